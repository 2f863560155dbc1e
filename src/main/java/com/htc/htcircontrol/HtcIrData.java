/*
 * Holds one IR command in final fields that the constructor sets and the getters read. The fixed
 * serialVersionUID keeps its serialized form stable while the fields stay the same.
 */
package com.htc.htcircontrol;

import java.io.Serializable;

/**
 * One consumer-IR command as CIRControl hands it to the CIR service: the carrier frequency in
 * Hz, how often the frame is repeated, and the frame, a list of alternating on and off pulse
 * lengths.
 */
public class HtcIrData implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int mRepeatCount;
    private final int mFrequency;
    /**
     * Holds the same array the constructor received, and getFrame returns it without copying.
     */
    private final int[] mFrame;

    public HtcIrData(int repeatCount, int frequency, int[] frame) {
        mRepeatCount = repeatCount;
        mFrequency = frequency;
        mFrame = frame;
    }

    public int getRepeatCount() {
        return mRepeatCount;
    }

    public int getFrequency() {
        return mFrequency;
    }

    public int[] getFrame() {
        return mFrame;
    }
}
