package com.htc.clientprofileservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The client-profile service's binder with its callback, and the profile's parcel and XML. */
@RunWith(RobolectricTestRunner.class)
public class ClientProfileTest {

    static IBinder remote(final Binder local) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return local.transact(code, data, reply, flags);
            }
        };
    }

    static class Service extends IClientProfileService.Stub {
        IClientProfileCallback callback;
        public void clearProfileData() { }
        public void modifyProfile(UserInputData userInputData) { }
        public void registerCallback(IClientProfileCallback cb) { callback = cb; }
        public void retrieveMyGroups(boolean cachedData) { }
        public void retrieveMyPhonebook(boolean cachedData) { }
        public void retrieveProfile(boolean cachedData) throws RemoteException {
            Profile profile = new Profile(2.0);
            profile.setSyncEnabled(true);
            callback.profileRetrieved(profile);
        }
        public void retrieveSncData(boolean cachedData) { }
        public void submitCapabilities() { }
        public void unregisterCallback(IClientProfileCallback cb) { callback = null; }
        public boolean isProfileDataCached() { return true; }
        public int getLastError() { return 7; }
    }

    static class Callback extends IClientProfileCallback.Stub {
        Profile profile;
        public void capabilitiesSubmitted(boolean successful) { }
        public void myGroupsRetrieved(List<Group> groups) { }
        public void myPhonebookRetrieved(MyPhonebook phonebook) { }
        public void profileModified(boolean successful) { }
        public void profileRetrieved(Profile p) { profile = p; }
        public void serverNotified(int operation, boolean proprietary) { }
        public void sncdataRetrieved(Sncdata sncdata) { }
    }

    @Test
    public void aRegisteredCallbackReceivesTheRetrievedProfile() throws Exception {
        Service service = new Service();
        IClientProfileService client = IClientProfileService.Stub.asInterface(remote(service));
        Callback callback = new Callback();

        client.registerCallback(callback);
        client.retrieveProfile(false);

        assertEquals(2.0, callback.profile.getVersion(), 0);
        assertTrue(callback.profile.isSyncEnabled());
        assertTrue(client.isProfileDataCached());
        assertEquals(7, client.getLastError());
    }

    @Test
    public void profileWritesItsXmlAndUserInputBecomesAnHttpEntity() throws Exception {
        Profile profile = new Profile(1.0);
        profile.setSyncEnabled(true);
        String xml = profile.toXmlInStream().toString("UTF-8");
        assertTrue(xml, xml.startsWith("<profile version=\"1.0\"><MyPhonebook>"));
        assertTrue(xml, xml.contains("<syncEnabled>true</syncEnabled>"));

        UserInputData input = new UserInputData();
        input.setCmtUiEnabled(true);
        HttpEntity entity = input.getHttpEntity();
        assertTrue(EntityUtils.toString(entity).contains("true"));
    }
}
