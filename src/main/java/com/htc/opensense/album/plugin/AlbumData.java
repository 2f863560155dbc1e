/*
 * Holds one album from a social service as an Album subclass, filling the inherited fields from
 * the constructor and adding a plugin id and an optional cover URL header.
 */
package com.htc.opensense.album.plugin;

import com.htc.opensense.social.data.Album;

public class AlbumData extends Album {
    protected String mPid = null;
    /**
     * Null until setCoverUrlHeader is called, because the constructor never sets it.
     */
    protected String mCoverUrlHeader = null;

    public AlbumData(String id, String pid, int count, String name, String cover_url,
            String link, long create_time) {
        super();
        albumId = id;
        this.count = count;
        mPid = pid;
        this.name = name;
        coverUrl = cover_url;
        webLink = link;
        createTime = create_time;
    }

    public String getCoverUrlHeader() {
        return mCoverUrlHeader;
    }

    public String getPid() {
        return mPid;
    }
    public void setCoverUrlHeader(String coverUrlHeader) {
        mCoverUrlHeader = coverUrlHeader;
    }
}

// vim:et:sw=4:ts=4:sts=4
