/*
 * Top-left corner plus size; the filter's crop and blur setters convert it into edge coordinates.
 */
package com.jalravik.lib.image_filter;

public class Rect {
    /**
     * 座標位置(X)
     */
    public int x;
    /**
     * 座標位置(Y)
     */
    public int y;
    /**
     * 幅
     */
    public int width;
    /**
     * 高さ
     */
    public int height;

    public Rect() {
        x = 0;
        y = 0;
        width = 0;
        height = 0;
    }
}
