/*
 * Abstract file-like Component that can carry two optional metadata objects, one for images and
 * one for songs, both null until a setter supplies them. Location, MediaMetadata and SongMetadata
 * are abstract non-static inner classes, so their concrete subclasses are created within an
 * enclosing Entity instance. MediaMetadata refers to a Location for position data. Entity itself
 * never assigns children, so isComposite is false unless a subclass sets the list.
 */
package com.htc.sdk.service.cloudstorage.model;

/**
 * An entity model class for the properties of media data.
 * 
 * <p>
 * We suggest developers who want to implement media data used
 * in HTC Cloud Storage SDK to extend this class.
 * 
 */
public abstract class Entity extends Component {
    
    /**
     * Null means the entity has no data of that kind, which toString reports as false.
     */
    protected SongMetadata songMetadata = null;
    protected MediaMetadata mediaMetadata = null;
    
    /**
     * Sets nothing; every field keeps its default until a setter runs.
     */
    public Entity() { 
    }

    /**
     * Get The object's MediaMetadata if exists. 
     * 
     * @return The object's MediaMetadata if exists.
     *         
     */
    public MediaMetadata getMediaMetadata() {
        // Returns the stored object itself, or null when none was set.
        return mediaMetadata;
    }
    
    /**
     * Get the object's SongMetadata if exists.
     * 
     * @return The object's song metadata
     *         
     */
    public SongMetadata getSongMetadata() {
        return songMetadata;
    }
    
    /**
     * Set The object's MediaMetadata. 
     * 
     * @param mediaMetadata
     *          The object's MediaMetadata
     *         
     */
    public void setMediaMetadata (MediaMetadata mediaMetadata) {
        // Public, unlike most Component setters; stores the given reference, and passing null
        // removes the metadata.
        this.mediaMetadata = mediaMetadata;
    }
    
    /**
     * Set the object's song metadata.
     * 
     * @param songMetadata
     *          The song metadata will be set
     *         
     */
    public void setSongMetadata (SongMetadata songMetadata) {
        this.songMetadata = songMetadata;
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder ("[Entity]");
        sb.append("\n\t ID:" + this.getId());
        sb.append("\n\t PID:" + this.getPid());
        sb.append("\n\t Etag:" + this.getEtag());
        sb.append("\n\t Bytes:" + this.getBytes());
        sb.append("\n\t Name:" + this.getName());
        sb.append("\n\t MIME:" + this.getMime());
        sb.append("\n\t Description:" + this.getDescription());
        sb.append("\n\t CloudCreate:" + this.getCloudCreate());
        sb.append("\n\t CloudModified:" + this.getCloudModified());
        sb.append("\n\t CloudPath:" + this.getCloudPath());
        sb.append("\n\t LocalModified:" + this.getLocalModified());
        sb.append("\n\t LocalPath:" + this.getLocalPath());
        sb.append("\n\t ShareUrl:" + this.getShareUrl());
        sb.append("\n\t DownloadUrl:" + this.getDownloadUrl());
        sb.append("\n\t ThumbnailUrl:" + this.getThumbnailUrl());
        // Only presence is printed, not the metadata contents; the image flag reflects
        // mediaMetadata.
        sb.append("\n\t Has image meta:" + (this.getMediaMetadata () != null));
        sb.append("\n\t Has song meta:" + (this.getSongMetadata () != null));
        return sb.toString();
    }

    /**
     * A normal class used for holding the location property such as altitude,
     * latitude and longitude.
     */
    public abstract class Location {
        /**
         * Boxed Double so each coordinate can stay null when unknown; all three start null.
         */
        private Double altitude;
        private Double latitude;
        private Double longitude;

        /**
         * Get The image's altitude information.
         * 
         * @return The image's altitude information
         * 
         */
        public Double getAltitude() {
            // Returns null until a subclass calls setAltitude.
            return altitude;
        }

        /**
         * Get The image's latitude information
         * 
         * @return The image's latitude information
         *         
         */
        public Double getLatitude() {
            return latitude;
        }

        /**
         * Get The image's longitude information
         * 
         * @return The image's longitude information
         *         
         */
        public Double getLongitude() {
            return longitude;
        }

        /**
         * Set The image's altitude information.
         * 
         * @param altitude
         *          The image's altitude information
         *         
         */
        protected void setAltitude(Double altitude) {
            // Setters are protected, so only Location subclasses or classes in this package fill
            // coordinates; other callers can only read them.
            this.altitude = altitude;
        }

        /**
         * Set The image's latitude information.
         * 
         * @param latitude
         *          The image's latitude information
         *         
         */
        protected void setLatitude(Double latitude) {
            this.latitude = latitude;
        }

        /**
         * Set The image's longitude information.
         * 
         * @param longitude
         *          The image's longitude information
         *         
         */
        protected void setLongitude(Double longitude) {
            this.longitude = longitude;
        }

    } // class Location

    /**
     * A normal class for holding the image metadata of the entity,
     * such as date, width, height and camera settings.
     *
     */
    public abstract class MediaMetadata {
        /**
         * Every property uses a reference type and starts null, so null tells an absent value
         * apart from zero or false.
         */
        private String date;
        private Integer height;
        private Integer width;

        /**
         * Held by reference; getLocation returns this same object, or null when no position was
         * set.
         */
        private Location location;

        private String cameraMake;
        private String cameraModel;

        private String exposureMode;
        private String whiteBalance;
        private Float exposureBias;

        private Float exposureTime;
        private Float focalLength;
        private Float aperture;

        private Boolean flashUsed;
        private String lens;

        private Float maxApertureValue;
        private Integer isoSpeed;
        private Integer subjectDistance;
        /**
         * Named with a capital letter unlike the other fields; getMeteringMode and setMeteringMode
         * are its only accessors.
         */
        private String MeteringMode;

        private Integer rotation;

        private String sensor;
        private String colorSpace;

        /**
         * Aperture, exposure and focal values are stored as given Floats; no unit conversion
         * happens here.
         */
        public Float getAperture() {
            return aperture;
        }

        public String getCameraMake() {
            return cameraMake;
        }

        public String getCameraModel() {
            return cameraModel;
        }

        public String getColorSpace() {
            return colorSpace;
        }

        /**
         * Get The date when the photo is taken.
         * 
         * @return The date when the photo is taken
         *         
         */
        public String getDate() {
            // Returned as the stored text; this class parses no date format.
            return date;
        }

        public Float getExposureBias() {
            return exposureBias;
        }

        public String getExposureMode() {
            return exposureMode;
        }

        public Float getExposureTime() {
            return exposureTime;
        }

        /**
         * Boolean rather than boolean, so an unknown flash state stays null instead of reading as
         * false.
         */
        public Boolean getFlashUsed() {
            return flashUsed;
        }

        public Float getFocalLength() {
            return focalLength;
        }

        public Integer getHeight() {
            return height;
        }

        public Integer getIsoSpeed() {
            return isoSpeed;
        }

        public String getLens() {
            return lens;
        }

        /**
         * Get The Location information about where the photo is taken.
         *
         * @return The Location information about where the photo is taken
         * @see Location
         *         
         */
        public Location getLocation() {
            return location;
        }

        public Float getMaxApertureValue() {
            return maxApertureValue;
        }

        public String getMeteringMode() {
            return MeteringMode;
        }

        public Integer getRotation() {
            return rotation;
        }

        public String getSensor() {
            return sensor;
        }

        public Integer getSubjectDistance() {
            return subjectDistance;
        }

        public String getWhiteBalance() {
            return whiteBalance;
        }

        public Integer getWidth() {
            return width;
        }

        /**
         * Setters are protected, plain assignments with no range checks; setAperture, for example,
         * stores a negative Float unchanged.
         */
        protected void setAperture(Float aperture) {
            this.aperture = aperture;
        }

        protected void setCameraMake(String cameraMake) {
            this.cameraMake = cameraMake;
        }

        protected void setCameraModel(String cameraModel) {
            this.cameraModel = cameraModel;
        }

        protected void setColorSpace(String colorSpace) {
            this.colorSpace = colorSpace;
        }

        protected void setDate(String date) {
            this.date = date;
        }

        protected void setExposureBias(Float exposureBias) {
            this.exposureBias = exposureBias;
        }

        protected void setExposureMode(String exposureMode) {
            this.exposureMode = exposureMode;
        }

        protected void setExposureTime(Float exposureTime) {
            this.exposureTime = exposureTime;
        }

        protected void setFlashUsed(Boolean flashUsed) {
            this.flashUsed = flashUsed;
        }

        protected void setFocalLength(Float focalLength) {
            this.focalLength = focalLength;
        }

        protected void setHeight(Integer height) {
            this.height = height;
        }

        protected void setIsoSpeed(Integer isoSpeed) {
            this.isoSpeed = isoSpeed;
        }

        protected void setLens(String lens) {
            this.lens = lens;
        }

        protected void setLocation(Location location) {
            this.location = location;
        }

        protected void setMaxApertureValue(Float maxApertureValue) {
            this.maxApertureValue = maxApertureValue;
        }

        protected void setMeteringMode(String meteringMode) {
            // Assigns the capitalized field without this., which works because the parameter name
            // differs in case.
            MeteringMode = meteringMode;
        }

        protected void setRotation(Integer rotation) {
            this.rotation = rotation;
        }

        protected void setSensor(String sensor) {
            this.sensor = sensor;
        }

        protected void setSubjectDistance(Integer subjectDistance) {
            this.subjectDistance = subjectDistance;
        }

        protected void setWhiteBalance(String whiteBalance) {
            this.whiteBalance = whiteBalance;
        }

        protected void setWidth(Integer width) {
            this.width = width;
        }

    } // class MediaMetadata

    /**
     * A normal class for holding song metadata.
     * User can get more information about the metadata
     * such as artistName, albumName, albumArtPath, trackFileName
     * 
     */
    public abstract class SongMetadata {
        /**
         * Protected so concrete subclasses can assign them from their own setter implementations.
         */
        protected String artistName;
        protected String albumName;
        protected String albumArtPath;
        protected String trackFileName;
        protected String url;

        /**
         * The getters return the fields directly, giving null until a subclass setter stores a
         * value.
         */
        public String getAlbumArtPath() {
            return albumArtPath;
        }

        public String getAlbumName() {
            return albumName;
        }

        public String getArtistName() {
            return artistName;
        }

        public String getTrackFileName() {
            return trackFileName;
        }

        public String getUrl() {
            return url;
        }

        /**
         * The setters are abstract, so every concrete SongMetadata must implement them. Because
         * the getters read the protected fields, an implementation that does not assign those
         * fields leaves the getters returning null.
         */
        protected abstract void setAlbumArtPath(String albumArtPath);

        protected abstract void setAlbumName(String albumName);

        protected abstract void setArtistName(String artistName);

        protected abstract void setTrackFileName(String trackFileName);

        protected abstract void setUrl(String url);

    } // class SongMetadata
}
