/*
 * Tests FmRadio by reading back the intents it starts for the FM service and by sending the
 * callback broadcasts that service would send. Each callback is delivered on the main looper
 * before the checks run. The listener records every event as a string in order, so one assertion
 * covers a whole sequence. Frequencies travel to and from the service in kHz, while FmRadio takes
 * and reports them in Hz.
 */
package org.tordebex.libFmRadioImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.tordebex.libFmRadioInterface.IRadioEventListener;

import java.util.ArrayList;
import java.util.List;

/** FM radio: commands go to the FM service as started intents, its callbacks reach the listener. */
@RunWith(RobolectricTestRunner.class)
public class FmRadioTest {
    private Application mContext;
    private ShadowApplication mShadow;
    private FmRadio mRadio;
    /**
     * Events in arrival order, for example "freq 80100000" for a frequency change.
     */
    private final List<String> mEvents = new ArrayList<String>();

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        mShadow = shadowOf(mContext);
        mRadio = new FmRadio();
        mRadio.init(mContext);
        mRadio.setRadioCallback(new IRadioEventListener() {
            public void onRadioPoweredOn() {
                mEvents.add("on");
            }

            public void onRadioPoweredOff(int reason) {
                mEvents.add("off " + reason);
            }

            public void onRadioFrequencyChanged(int frequency) {
                mEvents.add("freq " + frequency);
            }

            public void onSignalStrengthChanged(int level) {
                mEvents.add("signal " + level);
            }

            public void onRadioRDSProgramServiceChanged(String programService) {
                mEvents.add("ps " + programService);
            }

            public void onRadioRDSRadioTextChanged(String radioText) {
                mEvents.add("rt " + radioText);
            }
        });
    }

    /**
     * Takes the next started service intent and checks that it targets the FM service; every
     * FmRadio command, mute included, leaves one, so the tests consume them in order.
     */
    private Intent nextCommand() {
        Intent intent = mShadow.getNextStartedService();
        assertEquals("com.htc.fmservice.FMRadioService", intent.getComponent().getClassName());
        return intent;
    }

    private void callback(int command, String key, Object value) {
        // A callback broadcast: "command" names the event, and at most one extra carries its value
        // as an int or a String.
        Intent intent = new Intent("com.htc.fmservice.callback").putExtra("command", command);
        if (value instanceof Integer) {
            intent.putExtra(key, (Integer) value);
        } else if (value != null) {
            intent.putExtra(key, (String) value);
        }
        mContext.sendBroadcast(intent);
        // Runs the pending main-looper work so the broadcast has reached the listener before the
        // assertions.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void powersOnInTheBandAndReportsTheService() {
        // 80000000 Hz goes out as freq 80000 in kHz, and band 2 goes out as band 1.
        mRadio.powerOnAsync(80000000, 2);
        Intent on = nextCommand();
        assertEquals(1, on.getIntExtra("command", 0));
        assertEquals(80000, on.getIntExtra("freq", 0));
        assertEquals(1, on.getIntExtra("band", 0));

        // Commands 1, 5, 11 and 13 report power on, a new frequency in kHz, the RSSI and the RDS
        // program service.
        callback(1, null, null);
        callback(5, "freq", 80100);
        callback(11, "rssi", -70);
        callback(13, "rds", "RADIO 1");
        // 80100 kHz is reported as 80100000 Hz, and RSSI -70 becomes signal level 2.
        assertEquals("[on, freq 80100000, signal 2, ps RADIO 1]", mEvents.toString());
        assertEquals(80100000, mRadio.getCurrentFrequency());
        assertTrue(mRadio.getIsPoweredOn());
    }

    @Test
    public void tuningWrapsAroundTheBandEdges() {
        mRadio.powerOnAsync(87500000, 1);
        nextCommand();
        // The service reports the top of the band, 108000 kHz.
        callback(5, "freq", 108000);
        mRadio.mute();
        // mute also starts the service, so its intent is consumed before the tune command is read.
        nextCommand();
        mRadio.tuneAsync(1);
        // Tuning up from the top wraps to the bottom, 87500 kHz; tuning down from there wraps back
        // to 108000.
        assertEquals(87500, nextCommand().getIntExtra("freq", 0));

        callback(5, "freq", 87500);
        mRadio.tuneAsync(-1);
        assertEquals(108000, nextCommand().getIntExtra("freq", 0));
    }

    @Test
    public void restoredRadioTunesInTheDefaultBandBeforePowerOn() {
        mRadio.mute();
        nextCommand();
        mRadio.tuneAsync(1);
        // With no power-on and no frequency reported, tuning up still works and sends 87700 kHz.
        assertEquals(87700, nextCommand().getIntExtra("freq", 0));

        mRadio.setFrequencyAsync(100000000);
        // A direct frequency is passed on as 100000 kHz.
        assertEquals(100000, nextCommand().getIntExtra("freq", 0));
    }
}
