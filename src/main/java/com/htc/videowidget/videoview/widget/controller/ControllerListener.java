/*
 * Abstract receiver for controller events: ControllerHelperEx calls onEvent with an event id and
 * either any object or a Bundle. Bundles carry values under BUNDLE_KEY_INT and BUNDLE_KEY_BOOLEAN,
 * and getStringFromEventId turns an id into the name of its constant.
 */
package com.htc.videowidget.videoview.widget.controller;

import android.os.Bundle;

public abstract class ControllerListener {
	
	/**
	 * Event ids run from 3001 to 3016 with no gaps.
	 */
	public static final int EVENT_ID_CLICK_PLAY 		= 3001;
	public static final int EVENT_ID_CLICK_FF	= 3002;
	public static final int EVENT_ID_CLICK_RR		= 3003;
	public static final int EVENT_ID_SEEK_START	= 3004;
	public static final int EVENT_ID_SEEK_DRAG	= 3005;
	public static final int EVENT_ID_SEEK_STOP	= 3006;
	public static final int EVENT_ID_MENU_ITEM_SELECT = 3007;
	public static final int EVENT_ID_CLICK_SLOW_MOTION 		= 3008;
	public static final int EVENT_ID_MORE_CLICK = 3009;
	public static final int EVENT_ID_ON_TOUCH = 3010;
	public static final int EVENT_ID_HIDE_CONTROLLER = 3011;
	public static final int EVENT_ID_CLICK_VOLUME_BTN = 3012;
	public static final int EVENT_ID_CLICK_CAPTURE_BTN = 3013;
	public static final int EVENT_ID_MENU_KEY_EVENT = 3014;
	public static final int EVENT_ID_CLICK_NEXT = 3015;
	public static final int EVENT_ID_CLICK_PREVIOUS = 3016;

	public static final String BUNDLE_KEY_INT 	= "key_int";
	public static final String BUNDLE_KEY_BOOLEAN  = "key_boolean";

	/**
	 * The return value tells whether the event was handled; ControllerHelperEx passes it back for
	 * menu key events.
	 */
	public abstract boolean onEvent(int eventId, Object arg);
	public abstract boolean onEvent(int eventId, Bundle bundle);
	
	/**
	 * Ids with no case here, such as EVENT_ID_MORE_CLICK, EVENT_ID_ON_TOUCH, EVENT_ID_CLICK_NEXT
	 * and EVENT_ID_CLICK_PREVIOUS, return UN_DEFINE, as any unknown value does.
	 */
	public static String getStringFromEventId(int nEventId)
	{
		String strEventName = "UN_DEFINE";
		switch(nEventId)
		{
		case EVENT_ID_CLICK_PLAY:
			strEventName = "EVENT_ID_CLICK_PLAY";
			break;
		case EVENT_ID_CLICK_FF:
			strEventName = "EVENT_ID_CLICK_FF";
			break;
		case EVENT_ID_CLICK_RR:
			strEventName = "EVENT_ID_CLICK_RR";
			break;
		case EVENT_ID_SEEK_START:
			strEventName = "EVENT_ID_SEEK_START";
			break;
		case EVENT_ID_SEEK_DRAG:
			strEventName = "EVENT_ID_SEEK_DRAG";
			break;
		case EVENT_ID_SEEK_STOP:
			strEventName = "EVENT_ID_SEEK_STOP";
			break;
		case EVENT_ID_MENU_ITEM_SELECT:
			strEventName = "EVENT_ID_MENU_ITEM_SELECT";
			break;
		case EVENT_ID_CLICK_SLOW_MOTION:
			strEventName = "EVENT_ID_CLICK_SLOW_MOTION";
			break;
		case EVENT_ID_HIDE_CONTROLLER:
			strEventName = "EVENT_ID_HIDE_CONTROLLER";
			break;
		case EVENT_ID_CLICK_VOLUME_BTN:
			strEventName = "EVENT_ID_CLICK_VOLUME_BTN";
			break;
		case EVENT_ID_CLICK_CAPTURE_BTN:
			strEventName = "EVENT_ID_CLICK_CAPTURE_BTN";
			break;
		case EVENT_ID_MENU_KEY_EVENT:
			strEventName = "EVENT_ID_MENU_KEY_EVENT";
			break;
		}
		
		return strEventName;
	}
	
}
