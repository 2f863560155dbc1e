/*
 * Holds one photo or video item as a Medium subclass, adding a separate media URL, like data and
 * optional URL headers. All four constructors delegate to init and differ only in which values
 * they accept. The shorter ones default the type to photo, the video URL to null, the like count
 * to -1 and both like flags to false. The URL headers are never set by a constructor and stay null
 * until their setters are called.
 */
package com.htc.opensense.album.plugin;

import com.htc.opensense.social.data.Medium;

public class MediumData extends Medium {
    /**
     * Filled from init's videoUrl argument, so it is null for the three constructors that take no
     * video URL.
     */
    public String mediumUrl;
    protected String mUrlHeader = null;
    protected String mThumbnailUrlHeader = null;
    /**
     * The shorter constructors store -1 here, which keeps it apart from a real count of zero.
     */
    public int likeCount;
    public boolean canLike;
    public boolean userLiked;

    /**
     * Values stored in the inherited type field; the first constructor always uses
     * MEDIUM_TYPE_PHOTO.
     */
    public static final int MEDIUM_TYPE_PHOTO = 0;
    public static final int MEDIUM_TYPE_VIDEO = 1;

    public MediumData(String id, String name, String url, String thumbnail_url,
            String link, String description, long create_time) {
        super();
        init(id, name, url, null, thumbnail_url, link, description, create_time, MEDIUM_TYPE_PHOTO, -1, false, false);
    }

    public MediumData(String id, String name, String url, String thumbnail_url,
            String link, String description, long create_time, int type) {
        super();
        init(id, name, url, null, thumbnail_url, link, description, create_time, type, -1, false, false);
    }
    
    public MediumData(String id, String name, String url, String thumbnail_url,
            String link, String description, long create_time, int type, int likeCount, boolean canLike, boolean userLiked) {
        super();
        init(id, name, url, null, thumbnail_url, link, description, create_time, type, likeCount, canLike, userLiked);
    }
    
    public MediumData(String id, String name, String url, String videoUrl, String thumbnail_url,
            String link, String description, long create_time, int type, int likeCount, boolean canLike, boolean userLiked) {
        super();
        init(id, name, url, videoUrl, thumbnail_url, link, description, create_time, type, likeCount, canLike, userLiked);
    }
    
    /**
     * Every constructor calls this after super(), so all inherited and added fields are set in one
     * place; url fills the inherited url field, while videoUrl fills mediumUrl.
     */
    private void init(String id, String name, String url, String videoUrl, String thumbnail_url,
                      String link, String description, long create_time, int type, int likeCount, boolean canLike, boolean userLiked)
    {
        this.id = id;
        this.name = name;
        this.url = url;
        this.mediumUrl = videoUrl;
        this.thumbnailUrl = thumbnail_url;
        createTime = create_time;
        webLink = link;
        this.description = description;
        this.type = type;
        this.likeCount = likeCount;
        this.canLike = canLike;
        this.userLiked = userLiked;
    }
    
    public String getMediumUrl() {
        return mediumUrl;
    }

    public String getThumbnailUrlHeader() {
        return mThumbnailUrlHeader;
    }

    public String getUrlHeader() {
        return mUrlHeader;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public boolean isCanLike() {
        return canLike;
    }

    public boolean isUserLiked() {
        return userLiked;
    }

    public void setMediumUrl(String mediumUrl) {
        this.mediumUrl = mediumUrl;
    }

    public void setThumbnailUrlHeader(String thumbnailUrlHeader) {
        mThumbnailUrlHeader = thumbnailUrlHeader;
    }

    public void setUrlHeader(String urlHeader) {
        mUrlHeader = urlHeader;
    }
}

// vim:et:sw=4:ts=4:sts=4
