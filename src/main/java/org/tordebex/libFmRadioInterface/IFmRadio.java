/*
 * Tuner contract with synchronous getters for state and RDS data and fire-and-forget Async
 * commands. seek and tune take a direction int, and powerOn takes a frequency and a band. Results
 * come back only through the listener that was registered.
 */
package org.tordebex.libFmRadioInterface;

import android.content.Context;

/**
 * An FM radio. Frequencies are in Hz; the *Async calls report their outcome to the
 * IRadioEventListener given to setRadioCallback.
 */
public interface IFmRadio {
    int getCurrentFrequency();

    int[] getCurrentRDSAlternativeFrequencies();

    String getCurrentRDSProgramIdentification();

    String getCurrentRDSProgramService();

    String getCurrentRDSRadioText();

    boolean getIsMuted();

    boolean getIsPoweredOn();

    void init(Context context);

    void mute();

    void powerOffAsync();

    void powerOnAsync(int frequency, int band);

    void seekAsync(int direction);

    void setFrequencyAsync(int frequency);

    void setRadioCallback(IRadioEventListener listener);

    void toggleSpeaker(boolean useSpeaker);

    void tuneAsync(int direction);

    void unmute();
}
