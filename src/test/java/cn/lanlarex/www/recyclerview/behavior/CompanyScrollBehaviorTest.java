/*
 * Exercises the pull-down header behaviors with real touch events. A RecyclerView is placed in a
 * CoordinatorLayout with CompanyScrollBehavior or GroupScrollBehavior on its layout params and
 * filled by CompanyAdapter, whose first row holds the header under a given id. drag sends a down
 * and a run of moves; release sends the up and runs the main looper for a second so any return
 * animation ends. The header's top margin or height is read between and after these calls. list
 * must run first, since idling the looper is what lays the rows out.
 */
package cn.lanlarex.www.recyclerview.behavior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanlarex.www.recyclerview.ABaseLinearLayoutManager;
import cn.lanlarex.www.recyclerview.BaseHeaderFootRecyclerAdapter;
import cn.lanlarex.www.recyclerview.BaseHolder;
import cn.lanlarex.www.recyclerview.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CompanyScrollBehaviorTest {

    /** First item: a company header (RelativeLayout holding the pinned header id); then plain rows. */
    static class CompanyAdapter extends BaseHeaderFootRecyclerAdapter<String> {
        /**
         * Id put on the header's inner TextView, so one adapter serves both behaviors, each
         * looking up its own header id.
         */
        final int headerId;

        CompanyAdapter(int headerId) {
            this.headerId = headerId;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 1 : 0;
        }

        @Override
        public BaseHolder createItemViewHolder(ViewGroup parent, int viewType) {
            TextView text = new TextView(parent.getContext());
            // Every row is at least 100 px high. The header text is laid out at a fixed 300 px
            // height, which is the value the group test expects it to keep.
            text.setMinHeight(100);
            if (viewType == 0) {
                return new BaseHolder(text);
            }
            RelativeLayout header = new RelativeLayout(parent.getContext());
            // The id goes on the inner TextView, not the RelativeLayout, so its params are
            // RelativeLayout.LayoutParams, which the topMargin cast in the first test depends on.
            text.setId(headerId);
            header.addView(text, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
            return new BaseHolder(header);
        }
    }

    /**
     * A 200 px drag from y 50 must push the header's top margin above 0. After release and a
     * second of looper time, the margin must be back at 0.
     */
    @Test
    public void pullingTheListDownMovesTheHeaderAndReleasingPutsItBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = list(activity, new CompanyScrollBehavior(activity, null), ResourceIds.ViewIds.company_main_header_ll, "header", "a", "b", "c");

        View header = list.getChildAt(0).findViewById(ResourceIds.ViewIds.company_main_header_ll);
        drag(list, 200);
        int pulled = ((RelativeLayout.LayoutParams) header.getLayoutParams()).topMargin;
        assertTrue("top margin " + pulled, pulled > 0);

        release(list);
        assertEquals(0, ((RelativeLayout.LayoutParams) header.getLayoutParams()).topMargin);
    }

    @Test
    public void aDragOnAnEmptyListOrAPartlyScrolledHeaderLeavesTheListAsItWas() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With no items there is no header row, so drag and release must leave the list with no
        // children.
        RecyclerView empty = list(activity, new CompanyScrollBehavior(activity, null), ResourceIds.ViewIds.company_main_header_ll);
        drag(empty, 200);
        release(empty);
        assertEquals(0, empty.getChildCount());

        RecyclerView group = list(activity, new GroupScrollBehavior(activity, null), ResourceIds.ViewIds.group_main_header_background, "header", "a", "b", "c", "d", "e");
        // Scrolling the group list 10 px first leaves the header partly scrolled. The drag must
        // then leave the header's height at the 300 px the adapter set.
        group.scrollBy(0, 10);
        drag(group, 200);
        release(group);
        assertEquals(300, group.getChildAt(0).findViewById(ResourceIds.ViewIds.group_main_header_background).getLayoutParams().height);
    }

    /**
     * Builds a new coordinator on each call and makes it the activity's content, replacing any
     * earlier list. The first item string fills the header row.
     */
    private static RecyclerView list(Activity activity, CoordinatorLayout.Behavior<View> behavior, int headerId, String... items) {
        CoordinatorLayout coordinator = new CoordinatorLayout(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new ABaseLinearLayoutManager(activity));
        CompanyAdapter adapter = new CompanyAdapter(headerId);
        adapter.setItems(Arrays.asList(items));
        list.setAdapter(adapter);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // CoordinatorLayout finds a child's behavior through the child's params, which is how the
        // list's scrolls reach the behavior under test.
        params.setBehavior(behavior);
        coordinator.addView(list, params);
        activity.setContentView(coordinator);
        // Idling the main looper runs layout, so getChildAt(0) returns a row when the tests read
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * Sends a down at y 50, then a move every 20 px from y 70 to 50 plus distance; for 200 that is
     * ten moves ending at 250. Event times grow with y, so each move is later than the one before.
     * No up is sent, so the gesture stays open until release.
     */
    private static void drag(RecyclerView list, int distance) {
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 50, 0));
        for (int y = 70; y <= 50 + distance; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
    }

    /**
     * The up is always sent at y 250, with a fresh time. A second of looper time lets any settle
     * animation finish before the asserts.
     */
    private static void release(RecyclerView list) {
        long up = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(up, up, MotionEvent.ACTION_UP, 50, 250, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
