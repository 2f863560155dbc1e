package com.htc.lockscreen.framework;

/**
 * Callback handed to {@link HtcKeyguardViewMediator#verifyUnlock}; does nothing by default.
 */
public class HtcWrapKeyguardExitCallback {
}
