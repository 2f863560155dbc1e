/*
 * Stores one string flag per app widget in a private shared preferences file, keyed by the widget
 * id given at construction. With a null or empty id, reads return an empty string and writes are
 * dropped.
 */
package com.htc.android.home.calculator;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PreferenceManager {

    private String mKey;
    private SharedPreferences mPref;

    public PreferenceManager(Context context, String appWidgetId) {
        mPref = context.getSharedPreferences(
                "com.htc.calculator.widget_preferences", Context.MODE_PRIVATE);
        mKey = appWidgetId;
    }

    String getInputAndResultFlag() {
        String flag = "";
        if (!TextUtils.isEmpty(mKey)) {
            flag = mPref.getString(mKey, "");
        }
        return flag;
    }

    void setInputAndResultFlag(String ir) {
        if (!TextUtils.isEmpty(mKey)) {
            SharedPreferences.Editor editor = mPref.edit();
            editor.putString(mKey, ir);
            // apply updates the in-memory value at once and writes to disk in the background.
            editor.apply();
        }
    }
}
