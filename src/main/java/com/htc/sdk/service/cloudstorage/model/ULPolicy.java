/*
 * Holds a policy made of three network flags (mobile, wifi, wimax) and an int battery value, all
 * fixed once built. The constructor is private, so instances come only from Builder.build, which
 * copies the builder's current fields.
 */
package com.htc.sdk.service.cloudstorage.model;

public class ULPolicy {
    private boolean mobile;
    private boolean wifi;
    private boolean wimax;
    private int battery;

    private ULPolicy(Builder builder) {
        this.mobile = builder.mobile;
        this.wifi = builder.wifi;
        this.wimax = builder.wimax;
        this.battery = builder.battery;
    }

    public int getBattery() {
        return this.battery;
    }

    public boolean isMobile() {
        return this.mobile;
    }

    public boolean isWifi() {
        return this.wifi;
    }

    public boolean isWimax() {
        return this.wimax;
    }

    /**
     * Starts with every network flag true and battery 0, so options left unset keep those values.
     * Each setter returns the builder for chaining, and build may be called again later, each call
     * making a new ULPolicy from the values set so far.
     */
    public static class Builder {
        private boolean mobile = true;
        private boolean wifi = true;
        private boolean wimax = true;
        private int battery = 0;

        public Builder() {
        }

        public Builder mobile(boolean mobile) {
            this.mobile = mobile;
            return this;
        }

        public Builder wifi(boolean wifi) {
            this.wifi = wifi;
            return this;
        }

        public Builder wimax(boolean wimax) {
            this.wimax = wimax;
            return this;
        }

        public Builder battery(int battery) {
            this.battery = battery;
            return this;
        }

        public ULPolicy build() {
            return new ULPolicy(this);
        }
    }
}
