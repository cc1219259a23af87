/*
 * Checks the NBLayout refresh header. Shown as 100×100 content with a max size of 24, it must draw
 * onto a bitmap without error. Its private rotation must move away from zero 250 ms after
 * onRefreshBegin and be exactly zero 250 ms after onRefreshComplete.
 */
package com.lanlarex.pad.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.ViewGroup;

import cn.lanlarex.www.recyclerview.refresh.MaterialRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NBLayoutTest {

    @Test
    public void theHeaderScalesAndDrawsItsBitmapAndSpinsOnlyWhileRefreshing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The refresh layout is only passed to the header's callbacks and is never attached.
        MaterialRefreshLayout layout = new MaterialRefreshLayout(activity);
        NBLayout header = new NBLayout(activity);
        header.setMaxSize(24);
        activity.setContentView(header, new ViewGroup.LayoutParams(100, 100));
        // Idling runs the pending layout pass, so the header has its size before it draws.
        shadowOf(Looper.getMainLooper()).idle();

        header.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));

        header.onRefreshBegin(layout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        // With a delta of 1, this passes only if the rotation differs from 0 by more than one
        // unit.
        assertNotEquals(0f, (float) ReflectionHelpers.getField(header, "rotation"), 1f);
        header.onRefreshComplete(layout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        // A delta of 0 requires the rotation to be reset exactly, not just slowed.
        assertEquals(0f, (float) ReflectionHelpers.getField(header, "rotation"), 0f);
    }
}
