/*
 * Draws a tree of layers onto a Canvas, each carrying position, rotation, scale and alpha. draw()
 * wraps a subclass's onDraw in a saved canvas holding the layer's transform, so a Group's children
 * nest inside their parent's transform, while Sprite paints one Drawable. Every setter that
 * changes a value calls the single PropertyCListener, which lets an owner redraw when animators
 * move layers. XferDrawable and DstOutSprite blend one drawable over another with a Porter-Duff
 * mode.
 */
package com.htc.android.animation.timeline;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.renderscript.Float2;
import android.renderscript.Float3;
import android.view.Gravity;

import java.util.ArrayList;
import java.util.List;

public abstract class Layer {

     private PropertyCListener mListener;

     public static class DstOutSprite extends Layer.Group {

         /**
          * Children draw in insertion order, so dst is drawn first and the src sprite is blended
          * over it. Swapping these two calls changes the blend result.
          */
         public DstOutSprite(Drawable dst, XferDrawable src) {
             addChild(new Sprite(dst));
             addChild(new Sprite(src));
         }

     }

     public static class Group extends Layer {

         private List<Layer> mChildren;

         public boolean addChild(Layer all) {
             if (mChildren == null) {
                 mChildren = new ArrayList<Layer>();
             }

             // Null and repeated entries are accepted; onDraw skips nulls, and the child does not
             // get this group's listener until setPropertyListener is called on the group again.
             return mChildren.add(all);
         }

         public Layer getChildAt(int position) {
             if (mChildren == null) {
                 return null;
             }

             return mChildren.get(position);
         }

         public int getChildCount() {
             return mChildren == null ? 0 : mChildren.size();
         }

         @Override
         public void onDraw(Canvas canvas) {
             if (mChildren == null || mChildren.isEmpty()) {
                 return;
             }

             for (Layer child : mChildren) {
                 if (child == null) {
                     continue;
                 }

                 // The child's alpha is multiplied by this group's only while it draws, then
                 // restored, so the stored value stays the child's own and no listener fires.
                 // Factors multiply down the tree: 0.5 here and 0.8 on a Sprite draws it at 0.4,
                 // which becomes round(255 × 0.4) = 102.
                 final float backup = child.mAlpha;
                 child.mAlpha = backup * mAlpha;// layer's property will times

                 // parent layer's

                 child.draw(canvas);

                 child.mAlpha = backup;// restore
             }
         }

         public void removeAllChildren() {
             if (mChildren == null || mChildren.isEmpty()) {
                 return;
             }
             mChildren.clear();
         }

         public Layer removeChild(int position) {
             // An empty list returns null for any position; a non-empty one throws for a position
             // outside 0..getChildCount()-1.
             if (mChildren == null || mChildren.isEmpty()) {
                 return null;
             }
             Layer removed = mChildren.remove(position);
             if (removed != null) {
                 removed.setPropertyListener(null);
             }
             return removed;
         }

         @Override
         public void setPropertyListener(PropertyCListener listener) {
             // Only children present now receive the listener; nested groups repeat this, so the
             // whole current subtree is covered.
             super.setPropertyListener(listener);
             if (mChildren == null) {
                 return;
             }
             for (Layer child : mChildren) {
                 child.setPropertyListener(listener);
             }
         }

     }

     public static interface PropertyCListener {
         /**
          *
          * called when properties of this layer has been changed
          */
         void onPropertyChanged();
     }

     public static class Sprite extends Layer {

         private Drawable m_drawable;

         public Sprite(Drawable drawable) {
             m_drawable = drawable;
         }

         @Override
         protected void onDraw(Canvas canvas) {
             // Maps 0..1 to 0..255 and overwrites the Drawable's alpha on each draw; 0.5 gives
             // 128.
             m_drawable.setAlpha(Math.round(255.0f * mAlpha));
             m_drawable.draw(canvas);
         }

     }

     public static class XferDrawable extends BitmapDrawable {
         public XferDrawable(Resources res, Bitmap bitmap, PorterDuff.Mode mode) {
             // extractAlpha keeps only the alpha channel, so only the bitmap's shape, not its
             // colours, takes part in the blend.
             super(res, bitmap.extractAlpha());
             setMode(mode);
             setGravity(Gravity.CENTER);
         }

         @Override
         public void draw(Canvas canvas) {
             
             super.draw(canvas);
         }

         public void setMode(PorterDuff.Mode mode) {
             // The mode sits on the paint, so it decides how this bitmap combines with pixels
             // already on the canvas.
             getPaint().setXfermode(new PorterDuffXfermode(mode));
         }

     }

    protected Float3 mPosition = new Float3();

    protected Float3 mRotation = new Float3();

    protected Float3 mPivot = new Float3();

    protected Float2 mScale = new Float2(1.0f, 1.0f);

    protected float mAlpha = 1.0f;

    public void draw(Canvas canvas) {
        // An exact 0 skips the save, transform and onDraw, and for a Group its whole subtree.
        if (mAlpha == 0.0f) {
            return;
        }

        onPreDraw(canvas);

        onDraw(canvas);

        onPostDraw(canvas);
    }

    public float getAlpha() {
        return mAlpha;
    }

    public float getRotate() {
        return mRotation.z;
    }

    public float getScaleX() {
        return mScale.x;
    }

    public float getX() {
        return mPosition.x;
    }

    protected void notifyPropertyChange() {
        if (mListener == null) {
            return;
        }

        mListener.onPropertyChanged();
    }

    protected abstract void onDraw(Canvas canvas);

    protected void onPostDraw(Canvas canvas) {
        canvas.restore();
    }

    protected void onPreDraw(Canvas canvas) {
        // Order is translate, rotate, scale, so rotation and scaling happen about the layer's own
        // position: x=100, y=0 with rotation 90 turns the content about canvas point (100, 0).
        // onPostDraw's restore must pair with this save.
        canvas.save();
        canvas.translate(mPosition.x, mPosition.y);
        canvas.rotate(mRotation.z);
        canvas.scale(mScale.x, mScale.y);
    }

    public Layer setAlpha(float value) {
        // Notifies only on an actual change, so setting the same value again does not trigger a
        // redraw; returning this lets calls chain.
        if (mAlpha != value) {
            mAlpha = value;
            notifyPropertyChange();
        }
        return this;
    }

    protected void setPropertyListener(PropertyCListener listener) {
        mListener = listener;
    }

    public Layer setRotate(float degree) {
        if (mRotation.z != degree) {
            mRotation.z = degree;
            notifyPropertyChange();
        }
        return this;
    }

    public Layer setScaleX(float value) {
        if (mScale.x != value) {
            mScale.x = value;
            notifyPropertyChange();
        }
        return this;
    }

    public Layer setScaleY(float value) {
        if (mScale.y != value) {
            mScale.y = value;
            notifyPropertyChange();
        }
        return this;
    }

    public Layer setX(float value) {
        if (mPosition.x != value) {
            mPosition.x = value;
            notifyPropertyChange();
        }
        return this;
    }

    public Layer setY(float value) {
        if (mPosition.y != value) {
            mPosition.y = value;
            notifyPropertyChange();
        }
        return this;
    }

    public Layer setZ(float value) {
        if (mPosition.z != value) {
            mPosition.z = value;
            notifyPropertyChange();
        }
        return this;
    }

}
