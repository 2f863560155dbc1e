/*
 * Callbacks matching IFmRadio's asynchronous commands: power on, power off with a reason code,
 * frequency and signal changes, and RDS service name and text updates.
 */
package org.tordebex.libFmRadioInterface;

/**
 * Receives the events of an IFmRadio. Frequencies are in Hz, the signal strength is a level from
 * 0 to 3.
 */
public interface IRadioEventListener {
    void onRadioPoweredOn();

    void onRadioPoweredOff(int reason);

    void onRadioFrequencyChanged(int frequency);

    void onSignalStrengthChanged(int level);

    void onRadioRDSProgramServiceChanged(String programService);

    void onRadioRDSRadioTextChanged(String radioText);
}
