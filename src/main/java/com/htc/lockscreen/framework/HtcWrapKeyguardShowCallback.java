package com.htc.lockscreen.framework;

/**
 * Callback handed to {@link HtcKeyguardViewMediator#onScreenTurnedOn}; does nothing by default.
 */
public class HtcWrapKeyguardShowCallback {
}
