/*
 * Stand-in for the maker's combined-state members of android.telephony.ServiceState, which
 * Android 15 lacks: voice registration decides while voice is in service, data registration
 * otherwise.
 */
package android.telephony;

public final class ServiceStateVendor {
    private ServiceStateVendor() {
    }

    private static boolean voiceDecides(ServiceState ss) {
        return ss.getState() == ServiceState.STATE_IN_SERVICE
                || ss.getDataRegState() != ServiceState.STATE_IN_SERVICE;
    }

    public static int getCombinedRegState(ServiceState ss) {
        return voiceDecides(ss) ? ss.getState() : ss.getDataRegState();
    }

    public static int getCombinedRadioTechnology(ServiceState ss) {
        return voiceDecides(ss) ? ss.getRilVoiceRadioTechnology() : ss.getRilDataRadioTechnology();
    }

    public static boolean getCombinedRoaming(ServiceState ss) {
        return voiceDecides(ss) ? ss.getRoaming() : ss.getDataRoaming();
    }
}
