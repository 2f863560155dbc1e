/*
 * Reaches the window and input system services through ServiceManager. The three broadcast methods
 * share one helper that looks up a boolean setter of IInputManager by name and invokes it on the
 * input service. The remaining public methods do nothing or return a fixed value.
 */
package com.htc.wrap.android.view;

import android.hardware.input.IInputManager;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.view.IWindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HtcWrapIWindowManager {

	/**
	 * Converts the binder registered under the name window into an IWindowManager proxy.
	 */
	private static IWindowManager getIWM() { 
		return IWindowManager.Stub.asInterface(


				ServiceManager.getService("window")); }
	
public static boolean isStatusBarVisible() throws RemoteException { 
	// Always reports false; no service is asked.
	return false;
} 
		
public static void setExternalRotation(boolean fullscreen) throws RemoteException {
} 

public static void setPenSetting(final String settingName, final String settingValue) throws RemoteException { 
} 


// Calls the named boolean setter on the input manager service via reflection
private static void setBroadcastInuptEvent(String apiName, boolean enabled) throws RemoteException {
	try {
		// getDeclaredMethod needs the exact name and a single primitive boolean parameter; any
		// other name or signature ends in NoSuchMethodException.
		Method method = IInputManager.class.getDeclaredMethod(apiName, boolean.class);
		IInputManager getIIM = IInputManager.Stub.asInterface(ServiceManager.getService("input"));
		method.invoke(getIIM, enabled);
	} catch (NoSuchMethodException e) {
		throw new RemoteException(e.getMessage());
	} catch (IllegalAccessException e) {
		throw new RemoteException(e.getMessage());
	} catch (IllegalArgumentException e) {
		throw new RemoteException(e.getMessage());
	} catch (InvocationTargetException e) {
		throw new RemoteException(e.getMessage());
	}
}
/**
 * An instance method, so callers need an object even though no field is read.
 */
public void broadcastKeyinEvent(boolean broadcast) throws RemoteException {	
	setBroadcastInuptEvent("setBroadcastKeyEventMode" ,broadcast);	
}

public void broadcastMotionEvent(boolean broadcast) throws RemoteException {
	setBroadcastInuptEvent("setBroadcastMotionEventMode" ,broadcast);
}

public void broadcastTrackballEvent(boolean broadcast) throws RemoteException {
	setBroadcastInuptEvent("setBroadcastTrackballEventMode" ,broadcast);
}

public void blockInputEvents(boolean enabled) throws RemoteException {

}
}
