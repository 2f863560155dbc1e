/*
 * Stand-in for the maker's list popup (com.htc.widget), which no registry serves: the platform
 * ListPopupWindow, whose list hands its keys to onKey while it is shown.
 */
package com.htc.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

public class ListPopupWindow extends android.widget.ListPopupWindow {

    public ListPopupWindow(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
        ListView list = getListView();
        if (list != null) {
            list.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    return ListPopupWindow.this.onKey(v, keyCode, event);
                }
            });
        }
    }

    /** Back and menu close the popup; other keys go to the popup's own key handling. */
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            if (event.getAction() == KeyEvent.ACTION_UP && isShowing()) {
                dismiss();
            }
            return true;
        }
        return event.getAction() == KeyEvent.ACTION_DOWN
                ? onKeyDown(keyCode, event) : onKeyUp(keyCode, event);
    }
}
