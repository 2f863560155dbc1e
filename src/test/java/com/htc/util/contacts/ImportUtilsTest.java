package com.htc.util.contacts;

import static org.junit.Assert.assertEquals;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SIM rows become one raw contact each with its name, numbers, emails and group. */
@RunWith(RobolectricTestRunner.class)
public class ImportUtilsTest {

    private static ContentValues values(ContentProviderOperation op) {
        return op.resolveValueBackReferences(new ContentProviderResult[] { new ContentProviderResult(Uri.parse("content://com.android.contacts/raw_contacts/42")) }, 1);
    }

    @Test
    public void simRowIsQueuedWithBackReferences() {
        MatrixCursor sim = new MatrixCursor(new String[] { "name", "number", "x", "y", "number1", "number2", "emails" });
        sim.addRow(new Object[] { "Ann/W", "5551", null, null, "5552", null, "a@x,b@y" });
        sim.moveToFirst();
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

        int last = ImportUtils.applyImportOneOperation(ops, sim, "g1", null, -1);

        assertEquals(ops.size() - 1, last);
        assertEquals(7, ops.size());
        assertEquals("Ann", values(ops.get(1)).getAsString(StructuredName.DISPLAY_NAME));
        assertEquals(Phone.TYPE_WORK, (int) values(ops.get(2)).getAsInteger(Phone.TYPE));
        assertEquals("5552", values(ops.get(3)).getAsString(Phone.NUMBER));
        assertEquals("b@y", values(ops.get(5)).getAsString(Email.DATA));
        assertEquals("g1", values(ops.get(6)).getAsString("group_sourceid"));
        assertEquals(42L, (long) values(ops.get(6)).getAsLong(Data.RAW_CONTACT_ID));
    }
}
