/*
 * Stand-in for the maker's fingerprint framework record of a verified finger.
 */
package com.htc.fingerprint;

public class VerifyResult {
    public int userId;
    public int fingerIndex;
}
