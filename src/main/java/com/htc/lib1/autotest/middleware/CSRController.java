/*
 * Base class for controllers that inject events and build action strings through subclass hooks;
 * recordEvent passes each event to the callback registered by setCallback, and does nothing while
 * none is set.
 */
package com.htc.lib1.autotest.middleware;

import android.os.Handler;

public abstract class CSRController  {
	private ISRCallback mCallback;
	
	public CSRController(Object source, Handler handler) {
	}
	
	public abstract Handler getHandler();
	public abstract ISRSpy getSpy();
	public abstract void injectEvent(CSREvent event);
	public abstract String[] genActionString(CSREvent event);
	
	
	public void recordEvent(CSREvent event) {
		if (mCallback == null) {
			return;
		}
		mCallback.record(event);
	}
	
	public void setCallback(ISRCallback l) {
		mCallback = l;
	}
	
	public ISRCallback getCallback() {
		return mCallback;
	}
}
