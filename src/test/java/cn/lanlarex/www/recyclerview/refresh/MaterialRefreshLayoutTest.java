/*
 * Checks MaterialRefreshLayout's pull to refresh with a URLayout header and a plain content view.
 * A short drag springs back with one reset and no refresh. A long drag calls onRefreshEnd and
 * holds the content down, and finishRefresh brings it back with a second reset. The counters are
 * instance fields so the anonymous listener can increment them. Each step idles the main looper
 * for a second so animations finish before the counts are read.
 */
package cn.lanlarex.www.recyclerview.refresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaterialRefreshLayoutTest {

    private int refreshes;
    private int resets;

    @Test
    public void pullPastTheHeaderRefreshesAndFinishRefreshPutsTheContentBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialRefreshLayout layout = new MaterialRefreshLayout(activity);
        layout.setRefreshStyle(new URLayout(activity));
        layout.setMaterialRefreshListener(new RefreshCallback() {
            @Override
            public void onRefreshEnd(MaterialRefreshLayout materialRefreshLaout) {
                refreshes++;
            }

            @Override
            public void onReset() {
                resets++;
            }
        });
        View content = new View(activity);
        layout.addContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idle();

        // a short pull springs back without refreshing
        drag(layout, 40);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, refreshes);
        assertEquals(1, resets);

        // a long pull refreshes and holds the content down until finishRefresh
        drag(layout, 600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, refreshes);
        // resets stays at 1, so entering a refresh is not counted as a reset.
        assertEquals(1, resets);
        // The held offset is 64 dp converted by the display density, with 1 px allowed for
        // rounding; at density 2 it would be 128 px.
        assertEquals(64 * activity.getResources().getDisplayMetrics().density, content.getTranslationY(), 1f);

        layout.finishRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, resets);
        assertEquals(0f, content.getTranslationY(), 0.01f);
    }

    /**
     * Sends a down at y 10, ten moves each a tenth of the distance further, and an up at 10 plus
     * distance. For 40 the moves step 4 px and for 600 they step 60 px. Move times advance 10 ms
     * each, and the up comes at 120 ms.
     */
    private static void drag(View view, float distance) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 10 + distance * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 10 + distance, 0));
    }
}
