/*
 * Checks PcmRecord's Java-side guards: the permission check, the state changes, the read bounds
 * checks and the constructor argument checks. sense_version is set to 6.0 in the System
 * customization reader during the test and cleared in tearDown.
 */
package android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import com.htc.customization.HtcCustomizationManager;
import com.htc.customization.HtcCustomizationReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * PCM capture from the mixer. Its natives are the framework's; under Robolectric they answer 0,
 * which the class reads as success, so the Java rules around them run.
 */
@RunWith(RobolectricTestRunner.class)
public class PcmRecordTest {
    private final HtcCustomizationReader mSystem =
            HtcCustomizationManager.getInstance().getCustomizationReader("System", 1, false);

    @After
    public void tearDown() {
        mSystem.put("sense_version", null);
    }

    @Test
    public void recordsAfterThePermissionCheckAndRejectsBadArguments() {
        mSystem.put("sense_version", "6.0");
        // Before the grant, construction must throw SecurityException; granting READ_PCM on the
        // application shadow then lets the same arguments through.
        try {
            new PcmRecord(48000, 4096);
            fail("capture without the READ_PCM permission");
        } catch (SecurityException expected) {
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("com.htc.permission.READ_PCM");

        PcmRecord record = new PcmRecord(48000, 4096);
        // With the permission held, a new record must be initialized and switch to recording after
        // startRecording.
        assertEquals(PcmRecord.STATE_INITIALIZED, record.getState());
        record.startRecording();
        assertEquals(PcmRecord.RECORDSTATE_RECORDING, record.getRecordingState());
        // Offset 8 plus size 16 needs 24 bytes but the array has 16, so read must return
        // ERROR_BAD_VALUE.
        assertEquals(PcmRecord.ERROR_BAD_VALUE, record.read(new byte[16], 8, 16));
        record.stop();
        record.release();
        // After release, read must fail as an invalid operation even though offset 0 and size 16
        // fit the array.
        assertEquals(PcmRecord.ERROR_INVALID_OPERATION, record.read(new byte[16], 0, 16));

        // Each pair changes one value from the accepted 48000 and 4096: first the rate to 96000,
        // then the buffer to 4098. Both must be rejected with IllegalArgumentException.
        for (int[] bad : new int[][] { { 96000, 4096 }, { 48000, 4098 } }) {
            try {
                new PcmRecord(bad[0], bad[1]);
                fail("accepted rate " + bad[0] + ", buffer " + bad[1]);
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
