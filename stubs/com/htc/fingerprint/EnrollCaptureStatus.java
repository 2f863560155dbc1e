/*
 * Stand-in for the maker's fingerprint framework record of one enrolment swipe.
 */
package com.htc.fingerprint;

public class EnrollCaptureStatus {
    public int imageQuality;
    public int templateResult;
    public int totalSwipes;
    public int badSwipes;
    public int progress;
}
