/*
 * Stand-in for the people-you-know service app: a directory of social network members (added by
 * addMember) is matched against the caller's contacts by email and mobile number to suggest
 * friends; friend requests from members (added by addIncomingRequest) are listed until confirmed
 * or ignored; requestFriend records an outgoing request. A test hands its binder to Robolectric
 * (ShadowApplication.setComponentNameAndServiceForBindService).
 */
package com.htc.peopleyouknow;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PeopleYouKnowService extends Service {
    /** 0 for a call that was carried out, -1 for an unknown member. */
    public static final int RESULT_OK = 0;
    public static final int RESULT_UNKNOWN = -1;

    private static class Member {
        String uid, name, email, mobile;
    }

    private final Map<String, Member> mMembers = new LinkedHashMap<String, Member>();
    private final Set<String> mIncoming = new LinkedHashSet<String>();
    private final Set<String> mOutgoing = new LinkedHashSet<String>();
    private final Set<String> mFriends = new LinkedHashSet<String>();

    public synchronized void addMember(String uid, String name, String email, String mobile) {
        Member m = new Member();
        m.uid = uid;
        m.name = name;
        m.email = email;
        m.mobile = mobile;
        mMembers.put(uid, m);
    }

    public synchronized void addIncomingRequest(String uid) {
        mIncoming.add(uid);
    }

    public synchronized boolean isRequested(String uid) {
        return mOutgoing.contains(uid);
    }

    private static void fill(int[] count, int n) {
        if (count != null && count.length > 0) {
            count[0] = n;
        }
    }

    private final IPeopleYouKnowService.Stub mBinder = new IPeopleYouKnowService.Stub() {
        public FriendRequest[] getFriendRequest(int[] countArray) {
            synchronized (PeopleYouKnowService.this) {
                List<FriendRequest> list = new ArrayList<FriendRequest>();
                for (String uid : mIncoming) {
                    Member m = mMembers.get(uid);
                    Parcel p = Parcel.obtain();
                    p.writeString(uid);
                    p.writeString(m == null ? null : m.name);
                    p.writeLong(0);
                    p.writeBundle(new Bundle());
                    p.setDataPosition(0);
                    list.add(FriendRequest.CREATOR.createFromParcel(p));
                    p.recycle();
                }
                fill(countArray, list.size());
                return list.toArray(new FriendRequest[list.size()]);
            }
        }

        public FriendSuggestion[] getFriendSuggestion(ContactData[] contacts, int[] countArray) {
            synchronized (PeopleYouKnowService.this) {
                List<FriendSuggestion> list = new ArrayList<FriendSuggestion>();
                for (Member m : mMembers.values()) {
                    if (mFriends.contains(m.uid) || contacts == null) {
                        continue;
                    }
                    for (ContactData c : contacts) {
                        boolean byEmail = m.email != null && c.emailsList.contains(m.email);
                        boolean byMobile = m.mobile != null && c.mobilesList.contains(m.mobile);
                        if (byEmail || byMobile) {
                            FriendSuggestion s = new FriendSuggestion();
                            s.friendUID = m.uid;
                            s.friendName = m.name;
                            s.matchedRawContactID = c.rawContactID;
                            s.matchedEmail = byEmail ? m.email : null;
                            s.matchedMobile = byMobile ? m.mobile : null;
                            list.add(s);
                            break;
                        }
                    }
                }
                fill(countArray, list.size());
                return list.toArray(new FriendSuggestion[list.size()]);
            }
        }

        public int requestFriend(String friendOID) {
            synchronized (PeopleYouKnowService.this) {
                if (!mMembers.containsKey(friendOID)) {
                    return RESULT_UNKNOWN;
                }
                mOutgoing.add(friendOID);
                return RESULT_OK;
            }
        }

        public int confirmFriendRequest(String friendOID) {
            synchronized (PeopleYouKnowService.this) {
                if (!mIncoming.remove(friendOID)) {
                    return RESULT_UNKNOWN;
                }
                mFriends.add(friendOID);
                return RESULT_OK;
            }
        }

        public int IgnoreFriendRequest(String friendOID) {
            synchronized (PeopleYouKnowService.this) {
                return mIncoming.remove(friendOID) ? RESULT_OK : RESULT_UNKNOWN;
            }
        }

        public int openProfile(String friendOID) {
            synchronized (PeopleYouKnowService.this) {
                return mMembers.containsKey(friendOID) ? RESULT_OK : RESULT_UNKNOWN;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
