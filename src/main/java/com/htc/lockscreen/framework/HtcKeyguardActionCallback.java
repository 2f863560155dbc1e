/*
 * Callback base class whose one keyguard-done method has an empty body.
 */
package com.htc.lockscreen.framework;

public class HtcKeyguardActionCallback {
	public void onKeyguardDone(boolean tmpV, boolean tmpD) {
	}
}
