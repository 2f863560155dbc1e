/*
 * Tests the two fingerprint wrappers. Enrolling, verifying, cancelling and deleting fingers go
 * through the com.htc.fingerprintapi wrapper, which reports progress to a listener. Platform
 * result objects are converted into the API's own types, and a result of the wrong type converts
 * to null. The open wrapper reads the same enrolled fingers as the first one, so a finger enrolled
 * in one is verified through the other.
 */
package com.htc.fingerprintapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Fingerprint enroll/verify/delete/list through both wrappers, and event conversion. */
@RunWith(RobolectricTestRunner.class)
public class HtcFingerprintTest {

    /**
     * Filled by the listener in call order, so the tests read the newest event from the end of the
     * list.
     */
    private final List<HtcFingerprint.FingerprintEvent> events = new ArrayList<HtcFingerprint.FingerprintEvent>();

    private final HtcFingerprint fingerprint = new HtcFingerprint(RuntimeEnvironment.getApplication(),
            new HtcFingerprint.IFingerprintListener() {
                public void onEvent(HtcFingerprint.FingerprintEvent evt) {
                    events.add(evt);
                }
            });

    /**
     * Deletes both fingers the tests enroll, so each test starts with an empty finger list.
     */
    @After
    public void deleteFingers() {
        fingerprint.delete(HtcFingerprint.FP_FINGER_INDEX_LEFT_THUMB);
        fingerprint.delete(HtcFingerprint.FP_FINGER_INDEX_RIGHT_INDEX);
    }

    @Test
    public void enrollsVerifiesAndDeletes() {
        assertEquals(HtcFingerprint.FP_SENSOR_VALIDITY, HtcFingerprint.hasFingerprint());
        // With no finger enrolled, verify gives -1 instead of starting a capture.
        assertEquals(-1, fingerprint.verify());

        assertEquals(HtcFingerprint.FP_RESULT_OK, fingerprint.enroll(HtcFingerprint.FP_FINGER_INDEX_LEFT_THUMB));
        // Enrolling reports one event per capture, getEnrollTimes of them in all.
        assertEquals(fingerprint.getEnrollTimes(), events.size());
        HtcFingerprint.FingerprintEvent last = events.get(events.size() - 1);
        assertEquals(HtcFingerprint.FP_EVT_ENROLL_CAPTURE_STATUS, last.eventID);
        EnrollCaptureStatus status = (EnrollCaptureStatus) fingerprint.convertEnrollCaptureStatus(last.eventData);
        // The final capture status reports progress 100, which means the enrollment is complete.
        assertEquals(100, status.progress);

        fingerprint.enroll(HtcFingerprint.FP_FINGER_INDEX_RIGHT_INDEX);
        // Enroll takes a finger index constant, but the enrolled list is a bitmask built from the
        // FP_FINGER_* bits, so two fingers give both bits ORed.
        assertEquals(HtcFingerprint.FP_FINGER_LEFT_THUMB | HtcFingerprint.FP_FINGER_RIGHT_INDEX,
                fingerprint.getEnrolledFingerList());

        assertEquals(HtcFingerprint.FP_RESULT_OK, fingerprint.verify(HtcFingerprint.FP_VERIFY_PRIORITY_HIGH));
        // A verify that has started ends, for now, with the capture start event; cancel stops it
        // and returns true.
        assertEquals(HtcFingerprint.FP_EVT_SENSOR_FINGERPRINT_CAPTURE_START, events.get(events.size() - 1).eventID);
        assertTrue(fingerprint.cancel());

        assertTrue(fingerprint.delete(HtcFingerprint.FP_FINGER_INDEX_LEFT_THUMB));
        // Deleting clears only that finger's bit and leaves the right index.
        assertEquals(HtcFingerprint.FP_FINGER_RIGHT_INDEX, fingerprint.getEnrolledFingerList());
    }

    @Test
    public void resultsOfOtherTypesConvertToNull() {
        com.htc.fingerprint.VerifyResult platform = new com.htc.fingerprint.VerifyResult();
        platform.userId = 3;
        platform.fingerIndex = 7;

        // userId and fingerIndex are copied from the platform object into the API type.
        VerifyResult result = (VerifyResult) fingerprint.convertVerifyResult(platform);
        assertEquals(3, result.userId);
        assertEquals(7, result.fingerIndex);
        // Each converter checks the object's type; a status passed to the verify converter, or the
        // reverse, gives null.
        assertNull(fingerprint.convertVerifyResult(new com.htc.fingerprint.EnrollCaptureStatus()));
        assertNull(fingerprint.convertEnrollCaptureStatus(platform));

        // The open wrapper converts the same platform object into its own VerifyResult type.
        com.htc.fingerprintapi.open.VerifyResult open = (com.htc.fingerprintapi.open.VerifyResult)
                new com.htc.fingerprintapi.open.HtcFingerprint(RuntimeEnvironment.getApplication())
                        .convertVerifyResult(platform);
        assertEquals(7, open.fingerIndex);
    }

    @Test
    public void openWrapperReachesTheFramework() {
        final List<Integer> ids = new ArrayList<Integer>();
        com.htc.fingerprintapi.open.HtcFingerprint open = new com.htc.fingerprintapi.open.HtcFingerprint(
                RuntimeEnvironment.getApplication(),
                new com.htc.fingerprintapi.open.HtcFingerprint.IFingerprintListener() {
                    public void onEvent(com.htc.fingerprintapi.open.HtcFingerprint.FingerprintEvent event) {
                        ids.add(event.eventID);
                    }
                });
        // The open wrapper reports the sensor as 1, while the other wrapper compares against
        // FP_SENSOR_VALIDITY.
        assertEquals(1, com.htc.fingerprintapi.open.HtcFingerprint.hasFingerprint());
        assertEquals(-1, open.verify());

        // A finger enrolled through the first wrapper shows up in the open wrapper's list, since
        // both read the same enrollment.
        fingerprint.enroll(HtcFingerprint.FP_FINGER_INDEX_RIGHT_INDEX);
        assertEquals(HtcFingerprint.FP_FINGER_RIGHT_INDEX, open.getEnrolledFingerList());
        // With a finger present, verify returns 0, and the first event the listener sees is
        // capture start.
        assertEquals(0, open.verify());
        assertEquals(Integer.valueOf(HtcFingerprint.FP_EVT_SENSOR_FINGERPRINT_CAPTURE_START), ids.get(0));
        assertTrue(open.cancel());
    }
}
