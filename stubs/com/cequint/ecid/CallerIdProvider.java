/*
 * Stand-in for the caller-ID app's provider (content://com.cequint.ecid) that CityIdInfo reads:
 * lookup holds the entries it is given (cid_pNumber is a number or number prefix, with the
 * cid_pCityName, cid_pStateName, cid_pStateAbbr, cid_pCountryName, cid_pCompany, cid_pName,
 * cid_pFirstName, cid_pLastName, cid_pImage, cid_bSameNetwork, cid_bFriends, cid_bPreferCidImage and
 * cid_bIsNanp columns). Its columns are those of the entries given, as a provider's data set has
 * them, so an entry without cid_bIsNanp gives rows without that column. A lookup takes the number as
 * its selection and answers the entry with the longest matching prefix. options holds
 * add_contacts_override.
 */
package com.cequint.ecid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.htc.standin.TableProvider;

import java.util.ArrayList;
import java.util.List;

public class CallerIdProvider extends TableProvider {
    @Override
    protected String[] schema() {
        return new String[] {
            "CREATE TABLE lookup (_ID INTEGER PRIMARY KEY AUTOINCREMENT, cid_pNumber TEXT)",
            "CREATE TABLE options (add_contacts_override INTEGER)",
        };
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!uri.getPathSegments().get(0).equals("lookup")) {
            return super.query(uri, projection, selection, selectionArgs, sortOrder);
        }
        // The caller's arguments ("NANP", "system" or "user") only name its request's kind.
        return mHelper.getReadableDatabase().query("lookup", projection,
                "substr(?, 1, length(cid_pNumber)) = cid_pNumber", new String[] { selection },
                null, null, "length(cid_pNumber) DESC", "1");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        String table = uri.getPathSegments().get(0);
        List<String> columns = new ArrayList<String>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) {
                columns.add(c.getString(c.getColumnIndexOrThrow("name")));
            }
        }
        for (String key : values.keySet()) {
            if (!columns.contains(key)) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN \"" + key + "\"");
            }
        }
        return super.insert(uri, values);
    }
}
