/*
 * Plain mutable holder of five public int fields with no logic; the code that fills it sets each
 * field directly.
 */
package com.htc.fingerprintapi;

/**
 * One enrolment swipe as HtcFingerprint.convertEnrollCaptureStatus gives it.
 */
public class EnrollCaptureStatus {
    public int imageQuality;
    public int templateResult;
    public int totalSwipes;
    public int badSwipes;
    public int progress;
}
