/*
 * Checks how PeopleImageView picks its drawable and shows press feedback. Views built with the
 * same attribute set share one placeholder drawable. A loaded bitmap first arrives through a
 * TransitionDrawable, and a touch sets a background mask until release. releaseResource is static
 * and affects views created after it, so it comes last. The test uses one activity and real
 * measure and layout passes so touch handling sees real bounds.
 */
package com.htc.android.home.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The contact photo fades in over the shared placeholder and highlights while pressed. */
@RunWith(RobolectricTestRunner.class)
public class PeopleImageViewTest {

    @Test
    public void photoFadesInOverThePlaceholderAndPressShowsTheMask() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Both views get the same tag attribute. The test does not depend on what the tag string
        // means, only that both views receive it.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.tag, "1:0:0").build();
        PeopleImageView first = new PeopleImageView(activity, attrs);
        PeopleImageView second = new PeopleImageView(activity, attrs);
        first.setImageResource(com.htc.android.home.res.R.drawable.leaf);
        second.setImageResource(com.htc.android.home.res.R.drawable.moon);
        // The two views were given different resource ids yet return the very same drawable
        // object, which shows the placeholder is shared.
        assertSame(first.getDrawable(), second.getDrawable());

        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The first bitmap is wrapped in a TransitionDrawable, which gives the fade from the
        // placeholder.
        first.setImageBitmap(photo);
        assertTrue(first.getDrawable() instanceof TransitionDrawable);
        // Setting a bitmap again, once a photo is already shown, installs a plain BitmapDrawable
        // with no transition.
        first.setImageBitmap(photo);
        assertTrue(first.getDrawable() instanceof BitmapDrawable);

        // Measure and layout give the view 40-by-40 bounds, so the touch at (5, 5) lands inside
        // it.
        first.measure(40, 40);
        first.layout(0, 0, 40, 40);
        long t = SystemClock.uptimeMillis();
        // ACTION_DOWN sets a non-null background, the press mask.
        first.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertNotNull(first.getBackground());
        // ACTION_UP five milliseconds later clears the background back to null.
        first.onTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_UP, 5, 5, 0));
        assertNull(first.getBackground());

        // After the static release, a newly built view is no longer handed the shared placeholder.
        // The shadow reports that the drawable was created from the moon resource id itself.
        PeopleImageView.releaseResource();
        PeopleImageView third = new PeopleImageView(activity);
        third.setImageResource(com.htc.android.home.res.R.drawable.moon);
        assertEquals(com.htc.android.home.res.R.drawable.moon,
                org.robolectric.Shadows.shadowOf(third.getDrawable()).getCreatedFromResId());
    }
}
