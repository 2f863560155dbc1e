/*
 * Tests ItemViewProxy, which records setter calls keyed by view id and plays them onto a view tree
 * in apply. apply finds each id under the root. Given a HostListAdapter.ViewHolder, it keeps the
 * found views in mHeldViews by id; a null holder is also accepted. A proxy comes from obtain and
 * goes back with recycle, and a recorded id absent from the tree makes apply throw
 * ViewProxyException.
 */
package com.htc.people.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Recorded setter calls replayed onto an item view, through the host list's view holder. */
@RunWith(RobolectricTestRunner.class)
public class ItemViewProxyTest {

    @Test
    public void replaysTheRecordedCallsAndKeepsTheLookedUpViews() {
        Context context = RuntimeEnvironment.getApplication();
        TextView name = new TextView(context);
        FrameLayout root = rowHolding(name);
        ItemViewProxy proxy = ItemViewProxy.obtain();
        proxy.setTextViewText(11, "Ann");
        proxy.setTextColor(11, Color.RED);
        // setInt names the target method as a string, here setMaxLines with the value 2.
        proxy.setInt(11, "setMaxLines", 2);
        proxy.setViewVisibility(11, View.INVISIBLE);
        HostListAdapter.ViewHolder holder = new HostListAdapter.ViewHolder();

        proxy.apply(root, holder);

        assertEquals("Ann", name.getText().toString());
        assertEquals(Color.RED, name.getCurrentTextColor());
        assertEquals(2, name.getMaxLines());
        assertEquals(View.INVISIBLE, name.getVisibility());
        // The holder keeps the very view found for id 11, so later binds can skip the lookup.
        assertSame(name, holder.mHeldViews.get(11));

        // No view under root has id 12, so this apply must fail.
        proxy.setTextViewText(12, "missing");
        try {
            proxy.apply(root, holder);
            fail();
        } catch (ItemViewProxy.ViewProxyException expected) {
        }
    }

    @Test
    public void aTextAndThenATextResourceReachTheSameViewClass() {
        Context context = RuntimeEnvironment.getApplication();
        TextView name = new TextView(context);
        FrameLayout root = rowHolding(name);
        ItemViewProxy proxy = ItemViewProxy.obtain();
        proxy.setTextViewText(11, "Ann");
        // A null holder skips keeping the looked-up views.
        proxy.apply(root, null);
        proxy.recycle();

        proxy = ItemViewProxy.obtain();
        // After a string setText on this TextView, an int argument must still reach setText(int)
        // and show the resource's string.
        proxy.setInt(11, "setText", android.R.string.ok);
        proxy.apply(root, null);

        assertEquals(context.getString(android.R.string.ok), name.getText().toString());
    }

    /** A row whose one view, id 11, is the given name view. */
    private static FrameLayout rowHolding(TextView name) {
        // The id set here is what apply's lookup for 11 finds.
        FrameLayout root = new FrameLayout(name.getContext());
        name.setId(11);
        root.addView(name);
        return root;
    }
}
