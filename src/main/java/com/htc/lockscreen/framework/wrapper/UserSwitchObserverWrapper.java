package com.htc.lockscreen.framework.wrapper;

import android.app.UserSwitchObserver;

/**
 * Observer of user switches for {@link ActivityManagerNativeWrapper#registerUserSwitchObserver}:
 * override the callbacks of {@link UserSwitchObserver} that matter.
 */
public class UserSwitchObserverWrapper extends UserSwitchObserver {
}
