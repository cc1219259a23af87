/*
 * Checks that a vertical DividerItemDecoration leaves a gap under each row of a RecyclerView equal
 * to the intrinsic height of the theme's listDivider drawable. It uses two 40 px rows laid out at
 * 400×600.
 */
package com.lanlarex.pad.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DividerItemDecorationTest {

    @Test
    public void eachRowIsFollowedByTheThemesDivider() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        // The rows are plain TextViews with nothing bound, because only their positions are
        // measured.
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
                return new RecyclerView.ViewHolder(row) { };
            }
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            public int getItemCount() { return 2; }
        });
        // The list has no window, so measure and layout are called directly to place its children.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 600);
        // Drawing onto a bitmap also runs the decoration's drawing pass, not just its offsets.
        list.draw(new Canvas(Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888)));

        // The gap is the bottom offset given to row 0. With a 2 px divider, row 0 spans 0–40 and
        // row 1 starts at 42, so the gap is 2.
        int gap = list.getChildAt(1).getTop() - list.getChildAt(0).getBottom();
        assertTrue(gap > 0);
        assertEquals(gap, context.obtainStyledAttributes(new int[]{android.R.attr.listDivider}).getDrawable(0).getIntrinsicHeight());
    }
}
