package com.htc.videowidget.videoview.utilities.metadata;

/**
 * What is known about the clip being played: BaseMetaData and its local, DRM and stream
 * subclasses fill it in prepare() and tell the listener once it is ready.
 */
public interface IMetaData {

    interface IMetaDataListener {
        void onPrepared(IMetaData metadata);
    }

    boolean hasAudio();

    boolean hasVideo();

    boolean isReady();

    int getBitRate();

    String getDate();

    int getDuration();

    int getFileSize();

    double getLatitude();

    double getLongitude();

    String getMimeType();

    String getPath();

    String getTitle();

    int getTracks();

    int getVideoHeight();

    int getVideoWidth();

    void setListener(IMetaDataListener listener);

    void prepare();
}
