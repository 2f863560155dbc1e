/*
 * Checks the text helpers that keep social-network links, a private flag and a favourite action
 * inside a contact's note string, and the cache of login ids read from the contacts provider. Each
 * edit returns a new note that the next call takes as input, so the tests chain appends, removals
 * and lookups on one string.
 */
package com.htc.util.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Data;

import com.android.providers.contacts.ContactsProvider2;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Social-network links and the favourite action kept in a contact's note. */
@RunWith(RobolectricTestRunner.class)
public class SNLinkUtilsTest {

    @Test
    public void linksAreAppendedFoundAndRemoved() {
        String note = SNLinkUtils.appendLinkData("my note", "1001", "2002", "com.htc.socialnetwork.facebook");
        // Both links share the account id and type and differ only in user id, so they are kept as
        // two entries.
        note = SNLinkUtils.appendLinkData(note, "1003", "2002", "com.htc.socialnetwork.facebook");

        List<SNLinkUtils.SNLinkData> links = SNLinkUtils.extractLinkData(note);
        assertEquals(2, links.size());
        assertEquals("1003", links.get(SNLinkUtils.findPositionByUserId(links, "1003")).userId);
        // findPositionByUserId returns an index into the list, or -1 when no entry has that user
        // id.
        assertEquals(-1, SNLinkUtils.findPositionByUserId(links, "9999"));

        note = SNLinkUtils.removeLinkData(note, "1001", "2002", "com.htc.socialnetwork.facebook");
        links = SNLinkUtils.extractLinkData(note);
        assertEquals(1, links.size());
        assertEquals("1003", links.get(0).userId);
        assertFalse(note.isEmpty());
    }

    @Test
    public void aPrivateContactStaysPrivateWhenItsLastLinkIsRemoved() {
        String note = SNLinkUtils.appendLinkData(PrivateNoteUtils.addPrivateNote("my note"), "1001", "2002",
                "com.htc.socialnetwork.facebook");

        note = SNLinkUtils.removeLinkData(note, "1001", "2002", "com.htc.socialnetwork.facebook");

        // The note is passed as the assertion message, so a failure shows its full text.
        assertTrue(note, PrivateNoteUtils.containPrivateSyncState(note));
    }

    @Test
    public void favouriteActionIsWrittenAndReadBack() {
        StringBuilder note = new StringBuilder("call me");
        DefaultActionUtils.appendDefaultAction(true, note, "PhoneMobile");

        assertEquals("PhoneMobile", DefaultActionUtils.extractDefaultActionString(note.toString()));
        assertEquals(null, DefaultActionUtils.extractDefaultActionString("call me"));
    }

    @Test
    public void loginIdsAreCachedFromTheContactsData() {
        Robolectric.setupContentProvider(ContactsProvider2.class, ContactsContract.AUTHORITY);
        ContentValues login = new ContentValues();
        // The login row is inserted without a raw contact; only its mimetype and DATA1 are set.
        login.put(Data.MIMETYPE, SNLinkUtils.TWITTER_LOGIN_MIMETYPE);
        login.put(Data.DATA1, "4242");
        RuntimeEnvironment.getApplication().getContentResolver().insert(Data.CONTENT_URI, login);

        SNLinkUtils.setLoginIdForSNAcoount(RuntimeEnvironment.getApplication());

        assertTrue(SNLinkUtils.isSNTwitterLogin());
        // The cached id is looked up by an account type string, not by the mimetype that was
        // inserted.
        assertEquals("4242", SNLinkUtils.getLoginIdOfSNAccount("com.twitter.android.auth.login"));
    }
}
