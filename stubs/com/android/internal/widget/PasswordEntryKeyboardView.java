/*
 * Stand-in for com.android.internal.widget.PasswordEntryKeyboardView, the keyguard's password
 * keyboard, which Android 15 no longer has: a keyboard view as Android 15 still offers it.
 */
package com.android.internal.widget;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

public class PasswordEntryKeyboardView extends KeyboardView {
    public PasswordEntryKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
