/*
 * Stand-in for the maker's action bar extension (com.htc.widget), which no registry serves: puts
 * a custom container into the activity's or dialog's ActionBar, in place of its title.
 */
package com.htc.widget;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class ActionBarExt {

    /** The action bar's custom area; views added to it are centred. */
    public static class CustomContainer extends LinearLayout {
        public CustomContainer(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
        }

        public void addCenterView(View view) {
            addView(view);
        }
    }

    private final CustomContainer mContainer;

    public ActionBarExt(Activity activity, ActionBar actionBar) {
        this((Context) activity, actionBar);
    }

    public ActionBarExt(Dialog dialog, ActionBar actionBar) {
        this(dialog.getContext(), actionBar);
    }

    private ActionBarExt(Context context, ActionBar actionBar) {
        mContainer = new CustomContainer(actionBar != null ? actionBar.getThemedContext() : context);
        if (actionBar != null) {
            actionBar.setCustomView(mContainer, new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    public CustomContainer getCustomContainer() {
        return mContainer;
    }
}
