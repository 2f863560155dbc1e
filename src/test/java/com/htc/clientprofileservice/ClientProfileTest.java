/*
 * Checks ClientProfileService through IClientProfileService, with an IClientProfileCallback
 * registered to receive results. The Profile, UserInputData, Group and Sncdata model classes are
 * checked through their XML and HTTP output. The client is built with asInterface on the binder
 * that IPeopleYouKnowServiceTest.remote gives back. The callback test depends on call order:
 * register, modify, then retrieve, followed by clear and unregister.
 */
package com.htc.clientprofileservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.htc.peopleyouknow.IPeopleYouKnowServiceTest;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The client-profile service (its app's stand-in) through the binder with a callback; the profile's XML. */
@RunWith(RobolectricTestRunner.class)
public class ClientProfileTest {

    /**
     * Counts only successful profileModified calls and keeps the last profile retrieved. Every
     * other callback method does nothing.
     */
    static class Callback extends IClientProfileCallback.Stub {
        Profile profile;
        int modified;
        public void capabilitiesSubmitted(boolean successful) { }
        public void myGroupsRetrieved(List<Group> groups) { }
        public void myPhonebookRetrieved(MyPhonebook phonebook) { }
        public void profileModified(boolean successful) { if (successful) modified++; }
        public void profileRetrieved(Profile p) { profile = p; }
        public void serverNotified(int operation, boolean proprietary) { }
        public void sncdataRetrieved(Sncdata sncdata) { }
    }

    @Test
    public void aRegisteredCallbackReceivesTheModifiedProfile() throws Exception {
        IClientProfileService client = IClientProfileService.Stub.asInterface(
                IPeopleYouKnowServiceTest.remote(new ClientProfileService().onBind(null)));
        Callback callback = new Callback();
        UserInputData input = new UserInputData();
        input.setSyncEnabled(true);

        // The callback is asserted right after these calls with no looper idle, so results must
        // arrive before the calls return.
        client.registerCallback(callback);
        client.modifyProfile(input);
        client.retrieveProfile(false);

        assertEquals(1, callback.modified);
        // The retrieved profile shows the sync flag that modifyProfile set.
        assertTrue(callback.profile.isSyncEnabled());
        assertTrue(client.isProfileDataCached());
        // Clearing the profile data makes isProfileDataCached false.
        client.clearProfileData();
        assertFalse(client.isProfileDataCached());
        client.unregisterCallback(callback);
        client.modifyProfile(input);
        // After unregistering, a further successful modify no longer reaches the callback, so the
        // count stays 1.
        assertEquals(1, callback.modified);
    }

    @Test
    public void profileWritesItsXmlAndUserInputBecomesAnHttpEntity() throws Exception {
        // The version given to the constructor becomes the version attribute of the root element,
        // as "1.0".
        Profile profile = new Profile(1.0);
        profile.setSyncEnabled(true);
        // toXmlInStream gives bytes, which are decoded as UTF-8 before the text checks. The XML
        // opens with profile followed directly by MyPhonebook.
        String xml = profile.toXmlInStream().toString("UTF-8");
        assertTrue(xml, xml.startsWith("<profile version=\"1.0\"><MyPhonebook>"));
        assertTrue(xml, xml.contains("<syncEnabled>true</syncEnabled>"));

        UserInputData input = new UserInputData();
        input.setCmtUiEnabled(true);
        HttpEntity entity = input.getHttpEntity();
        // Reading the whole entity body as a string shows the flag set to true.
        assertTrue(EntityUtils.toString(entity).contains("true"));
    }

    @Test
    public void unsetIconsAndFieldsStayEmpty() throws Exception {
        // A group created without an icon returns null for it, not an empty value.
        assertNull(new Group(1, "family").getGrpIcon());
        Sncdata data = new Sncdata();
        data.addSnc(new SncdataEntry(7));
        String xml = data.toXmlInStream().toString("UTF-8");
        // An entry with only an id writes empty name and url elements rather than leaving them
        // out.
        assertTrue(xml, xml.contains("<SNC id=\"7\"><name></name><url></url>"));
    }
}
