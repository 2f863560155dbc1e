/*
 * Package-private contract for one controller layout. It covers visibility, listener and
 * orientation wiring, and per-component control keyed by int component types: gray-out, icons with
 * optional descriptions, visibility and seek-bar values. invokeFunction passes a method id with
 * one boolean argument.
 */
package com.htc.videowidget.videoview.widget.controller;

/**
 * One transport controller layout (VpControllerFull, VpControllerMini) as ControllerHelperEx
 * drives it: showing, hiding, button icons and states, and the seek bar.
 */
interface IControllerInterface {

    void show();

    void hide();

    void simpleHide();

    boolean isShowing();

    void dismissPopWindows();

    void setListener(ControllerListener listener);

    void setOrientation(int orientation);

    void invokeFunction(int method, boolean parameter);

    void setGrayOut(int componentType, boolean active);

    boolean isGrayOut(int componentType);

    void setButtonIcon(int componentType, int resourceId);

    void setButtonIcon(int componentType, int resourceId, String contentDescription);

    void setButtonVisibility(int componentType, int visibility);

    void setSeekBarParam(int type, int progress);

    void setSeekBarParamVisibility(int componentType, int visibility);
}
