/*
 * Plain mutable holder of two public int fields, with no logic.
 */
package com.htc.fingerprintapi;

/**
 * A verified finger as HtcFingerprint.convertVerifyResult gives it.
 */
public class VerifyResult {
    public int userId;
    public int fingerIndex;
}
