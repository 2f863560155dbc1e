/*
 * An abstract photo item that extends HtcCloudStorageFileItem with tags, a caption and comments
 * held in protected fields. Subclasses supply their getters and setters, along with getLink.
 */
package com.htc.sdk.service.cloudstorage;

import java.util.List;

public abstract class HtcPhoto extends HtcCloudStorageFileItem
{
    protected List<Tag> tags;
    protected String caption;
    protected List<Comment> comments;

    /**
     * Each size carries an int equal to its ordinal, from 0 for SMALL to 4 for XXLARGE; getLink
     * takes one of these sizes to choose which link to return.
     */
    public enum ImageSize
    {
        SMALL(0), MEDIUM(1), LARGE(2), XLARGE(3), XXLARGE(4);
        private ImageSize(int s)
        {
            size = s;
        }

        private int size;
    }

    public static class Tag
    {
        public long x;
        public long y;
        public String uid;
    };

    public static class Comment
    {
        public String uid;
        public String content;
    };

    public abstract void setTags(List<Tag> tags);
    public abstract void setCaption(String aCaption);
    public abstract void setComments(List<Comment> aComments);

    public abstract List<Tag> getTags();
    public abstract String getCaption();
    public abstract List<Comment> getComments();

    //- Abstract Methods --------------------------------------------------------------------------

    public abstract String getLink(ImageSize aImg);
}
