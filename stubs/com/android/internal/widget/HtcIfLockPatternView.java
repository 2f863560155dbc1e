/*
 * Stand-in for the maker's marker interface com.android.internal.widget.HtcIfLockPatternView,
 * which Android 15 lacks: implemented by a LockPatternView that is handed to the pattern wrappers.
 */
package com.android.internal.widget;

public interface HtcIfLockPatternView {
}
