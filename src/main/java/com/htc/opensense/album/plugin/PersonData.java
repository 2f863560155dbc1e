/*
 * Builds a Person from a user id and names, copying the username to fullname and, when the
 * inherited profile exists, the username, display name and avatar URL into it.
 */
package com.htc.opensense.album.plugin;

import com.htc.opensense.social.data.Person;
import com.htc.opensense.social.data.Profile;

public class PersonData extends Person {
    protected String mAvatarUrlHeader = null;
    
    public PersonData(String uId, String username, String displayName, String avatarUrl) {
        super(uId);
        fullname = username;
        Profile p = getProfile();
        // When getProfile returns null, only fullname keeps the username.
        if (p != null) {
            p.user_name = username;
            p.display_name = displayName;
            p.user_avatar = avatarUrl;
        }
    }
    
    public String getAvatarUrlHeader() {
        return mAvatarUrlHeader;
    }

    public void setAvatarUrlHeader(String coverUrlHeader) {
        mAvatarUrlHeader = coverUrlHeader;
    }
}

// vim:et:sw=4:ts=4:sts=4
