/*
 * Static factories that each build a plain android.view.GestureDetector; the trailing int or
 * String arguments are ignored, and a boolean argument is passed to the four-argument
 * GestureDetector constructor.
 */
package com.htc.wrap.android.view;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;

/**
 * 
 * @see android.view.GestureDetector
 */
public class HtcWrapGestureDetector {
	
	/**
	 * Private constructor, so the class is used only through its static methods.
	 */
	private HtcWrapGestureDetector () {}
	
	@Deprecated
	public static GestureDetector getInstance(Context context, OnGestureListener listener, int abandoned){
		return new GestureDetector(context, listener);
	}
	
	@Deprecated
	public static GestureDetector getInstance(Context context, OnGestureListener listener, Handler handler, int abandoned){
		return new GestureDetector(context, listener, handler);
	}
	
	@Deprecated
	public static GestureDetector getInstance(Context context, OnGestureListener listener, Handler handler, String abandoned){
		return new GestureDetector(context, listener, handler);
	}
	
	/**
	 * The only overload not marked deprecated; the String is not used and no handler is given.
	 */
	public static GestureDetector getInstance(Context context, OnGestureListener listener, String abandoned){
		return new GestureDetector(context, listener);
	}
	
	@Deprecated
	public static GestureDetector getInstance(Context context, OnGestureListener listener, Handler handler, boolean abandoned1, int abandoned2){
		// The int after the boolean is dropped; only context, listener, handler and the boolean
		// reach the detector.
		return new GestureDetector(context, listener, handler, abandoned1);
	}
	
	@Deprecated
	public static GestureDetector getInstance(Context context, OnGestureListener listener, Handler handler, boolean abandoned1, String abandoned2){
		return new GestureDetector(context, listener, handler, abandoned1);
	}
}
