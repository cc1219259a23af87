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
        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 1 : 0;
        }

        @Override
        public BaseHolder createItemViewHolder(ViewGroup parent, int viewType) {
            TextView text = new TextView(parent.getContext());
            text.setMinHeight(100);
            if (viewType == 0) {
                return new BaseHolder(text);
            }
            RelativeLayout header = new RelativeLayout(parent.getContext());
            text.setId(ResourceIds.ViewIds.company_main_header_ll);
            header.addView(text, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new BaseHolder(header);
        }
    }

    @Test
    public void pullingTheListDownMovesTheHeaderAndReleasingPutsItBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CoordinatorLayout coordinator = new CoordinatorLayout(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new ABaseLinearLayoutManager(activity));
        CompanyAdapter adapter = new CompanyAdapter();
        adapter.setItems(Arrays.asList("header", "a", "b", "c"));
        list.setAdapter(adapter);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setBehavior(new CompanyScrollBehavior(activity, null));
        coordinator.addView(list, params);
        activity.setContentView(coordinator);
        shadowOf(Looper.getMainLooper()).idle();

        View header = list.getChildAt(0).findViewById(ResourceIds.ViewIds.company_main_header_ll);
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 50, 0));
        for (int y = 70; y <= 250; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        int pulled = ((RelativeLayout.LayoutParams) header.getLayoutParams()).topMargin;
        assertTrue("top margin " + pulled, pulled > 0);

        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, 50, 250, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, ((RelativeLayout.LayoutParams) header.getLayoutParams()).topMargin);
    }
}
