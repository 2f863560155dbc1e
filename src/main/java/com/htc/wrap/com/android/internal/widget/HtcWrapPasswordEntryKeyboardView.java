package com.htc.wrap.com.android.internal.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.android.internal.widget.PasswordEntryKeyboardView;

public class HtcWrapPasswordEntryKeyboardView {

    /**
     * Created here from the caller's context and attrs. It is never handed out, so callers reach
     * it only through the methods below.
     */
    private PasswordEntryKeyboardView mPasswordEntryKeyboardView = null;
    /**
     * Instantiates a new password entry keyboard view.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public HtcWrapPasswordEntryKeyboardView(Context context, AttributeSet attrs) {
        mPasswordEntryKeyboardView = new PasswordEntryKeyboardView(context, attrs);
    }

    /**
     * Requests focus for the wrapped PasswordEntryKeyboardView.
     */
    public void requestFocusView() {
        // Forwards to View.requestFocus and drops its boolean result.
        mPasswordEntryKeyboardView.requestFocus();
    }

    public void setVisibility(int visibility) {
        mPasswordEntryKeyboardView.setVisibility(visibility);
    }

    public void setEnabled(boolean enabled) {
        mPasswordEntryKeyboardView.setEnabled(enabled);
    }
}
