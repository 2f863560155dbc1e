/*
 * Stand-in for the client profile service app, bound with the action
 * com.htc.clientprofileservice.IClientProfileService: keeps one profile (phonebook settings and
 * groups, added by addGroup) and its social network data (entries added by addSnc) in memory,
 * answers the retrieve calls through the registered callbacks and applies modifyProfile to the
 * profile. A test hands its binder to Robolectric
 * (ShadowApplication.setComponentNameAndServiceForBindService).
 */
package com.htc.clientprofileservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class ClientProfileService extends Service {
    private final List<IClientProfileCallback> mCallbacks = new ArrayList<IClientProfileCallback>();
    private Profile mProfile = new Profile(1.0);
    private Sncdata mSncdata = new Sncdata(1.0);
    private boolean mCached;

    private final IClientProfileService.Stub mBinder = new IClientProfileService.Stub() {
        public synchronized void registerCallback(IClientProfileCallback callback) {
            if (callback != null) {
                mCallbacks.add(callback);
            }
        }

        public synchronized void unregisterCallback(IClientProfileCallback callback) {
            for (int i = mCallbacks.size() - 1; i >= 0; i--) {
                if (callback != null && mCallbacks.get(i).asBinder() == callback.asBinder()) {
                    mCallbacks.remove(i);
                }
            }
        }

        public synchronized void submitCapabilities() throws RemoteException {
            for (IClientProfileCallback cb : mCallbacks) {
                cb.capabilitiesSubmitted(true);
            }
        }

        public synchronized void retrieveProfile(boolean cachedData) throws RemoteException {
            mCached = true;
            for (IClientProfileCallback cb : mCallbacks) {
                cb.profileRetrieved(new Profile(mProfile));
            }
        }

        public synchronized void retrieveMyPhonebook(boolean cachedData) throws RemoteException {
            for (IClientProfileCallback cb : mCallbacks) {
                cb.myPhonebookRetrieved(new MyPhonebook(mProfile.getMyPhonebook()));
            }
        }

        public synchronized void retrieveMyGroups(boolean cachedData) throws RemoteException {
            for (IClientProfileCallback cb : mCallbacks) {
                cb.myGroupsRetrieved(new ArrayList<Group>(mProfile.getMyGroups()));
            }
        }

        public synchronized void retrieveSncData(boolean cachedData) throws RemoteException {
            for (IClientProfileCallback cb : mCallbacks) {
                cb.sncdataRetrieved(new Sncdata(mSncdata));
            }
        }

        public synchronized void modifyProfile(UserInputData input) throws RemoteException {
            mProfile.setSyncEnabled(input.isSyncEnabled());
            mProfile.setSyncEnabledUserInfo(input.isSyncEnabledUserInfo());
            mProfile.setCmtUiEnabled(input.isCmtUiEnabled());
            for (IClientProfileCallback cb : mCallbacks) {
                cb.profileModified(true);
            }
        }

        public synchronized void clearProfileData() {
            mProfile = new Profile(1.0);
            mSncdata = new Sncdata(1.0);
            mCached = false;
        }

        public synchronized boolean isProfileDataCached() {
            return mCached;
        }

        public int getLastError() {
            return 0;
        }
    };

    public void addGroup(Group group) {
        synchronized (mBinder) {
            mProfile.addGroup(group);
        }
    }

    public void addSnc(SncdataEntry entry) {
        synchronized (mBinder) {
            mSncdata.addSnc(entry);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
