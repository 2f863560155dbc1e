/*
 * A list popup whose key handling first asks an optional listener and falls back to the base
 * class's handling when there is no listener or the listener returns false.
 */
package com.htc.video.videowidget.videoview.widget;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;

import com.htc.widget.ListPopupWindow;

public class MoreListPopupWindow extends ListPopupWindow {
	private static final String TAG = "MoreListPopupWindow";
	private OnMoreListPopupWindowListener mListener;

	public MoreListPopupWindow(Context context) {
		// The cast throws ClassCastException for any context that is not a ContextThemeWrapper.
		super((ContextThemeWrapper) context);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean ret = false;
		if (mListener != null) {
			ret = mListener.onKey(v, keyCode, event);
		}
		if (ret) {
			return true;
		}
		return super.onKey(v, keyCode, event);
	}

	public void setListener(OnMoreListPopupWindowListener l) {
		mListener = l;
	}

	public interface OnMoreListPopupWindowListener {
		boolean onKey(View v, int keyCode, KeyEvent event);
	}

}
