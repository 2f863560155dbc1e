/*
 * Offers a framerate-monitor API that does no monitoring: the factory ignores its arguments,
 * startLogFps always returns false and stopLogFps does nothing. The never-assigned type constants
 * all read 0.
 */
package com.htc.wrap.com.htc.utils.perf;

import android.view.View;

public class HtcWrapFramerateMonitor {

	  public static int MONITOR_TYPE_VIEWROOT;
	  
	  public static int MONITOR_TYPE_GLSURFACEVIEW;
	  
	  public static int MONITOR_TYPE_SURFACEFLINGER;
	  
	  public static int ID_ANIMATION;
	  
	  private HtcWrapFramerateMonitor()
	  {
	  }
	  
	  public static HtcWrapFramerateMonitor newFramerateMonitor(int monitorType, View target, int id, String recName)
	  {
		  return new HtcWrapFramerateMonitor();
	  }
	  
	  public boolean startLogFps()
	  {
		  return false;
	  }
	  
	  public void stopLogFps()
	  {
	  }
	}
