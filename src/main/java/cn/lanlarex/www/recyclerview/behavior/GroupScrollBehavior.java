/*
 * Stretches a header background, and an optional cover on it, while the user pulls down at the top
 * of the list. When the gesture ends it animates both back and may start a load through the
 * adapter. Start finds both views in the first child and records the base size, pre-scroll grows
 * them within limits, and stop runs two 300 ms animators: one for height and width, one for the
 * left margin. A pull that reaches midHeight makes the height animation call the adapter's load
 * listener once the header is back at its original height.
 */
package cn.lanlarex.www.recyclerview.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.lanlarex.www.recyclerview.ABaseLinearLayoutManager;
import cn.lanlarex.www.recyclerview.BaseHeaderFootRecyclerAdapter;
import cn.lanlarex.www.recyclerview.ResourceIds;
import cn.lanlarex.www.utils.DensityUtils;

import com.nineoldandroids.animation.ValueAnimator;

public class GroupScrollBehavior extends CoordinatorLayout.Behavior<View> {

    private View backgroundView;
    private View coverView;
    private RelativeLayout.LayoutParams backgroundParams;
    private ValueAnimator heightAnimator = new ValueAnimator();
    private ValueAnimator marginAnimator = new ValueAnimator();
    /**
     * Recorded at start with integer arithmetic: originalHeight 300 gives maxHeight 500 and
     * midHeight 400. These only make sense if the height is a fixed pixel size.
     */
    private int originalHeight,maxHeight,originalWidth,midHeight;
    /**
     * True from a release past midHeight until the frame where the height animation reaches
     * originalHeight.
     */
    boolean expanding;

    public GroupScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        RecyclerView rcv = (RecyclerView) child;
        ABaseLinearLayoutManager lmr = (ABaseLinearLayoutManager) rcv.getLayoutManager();
        // getChildAt returns null on an empty list. Both views are then null, so the other
        // callbacks do nothing.
        View first = rcv.getChildAt(0);
        backgroundView = first == null ? null : first.findViewById(ResourceIds.ViewIds.group_main_header_background);
        coverView = first == null ? null : first.findViewById(ResourceIds.ViewIds.group_main_header_cover);
        // Besides the first item being visible, its top must be exactly 0, so sizes are only
        // recorded when the list sits fully at the top.
        if (backgroundView != null && lmr.isFirstItemVisible(rcv) && rcv.getChildAt(0).getTop()==0) {
            backgroundParams = (RelativeLayout.LayoutParams) backgroundView.getLayoutParams();
            // MATCH_PARENT is replaced with the screen width in pixels so the width
            // arithmetic below works on a real size; this writes into the view's own params.
            backgroundParams.width=backgroundParams.width==RelativeLayout.LayoutParams.MATCH_PARENT? getScreenWidth(child.getContext()):backgroundParams.width;
            originalWidth=backgroundParams.width;
            originalHeight = backgroundParams.height;
            maxHeight=originalHeight*5/3;
            midHeight=originalHeight*4/3;
        }
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0
                && !heightAnimator.isRunning()
                && lmr.isFirstItemVisible(rcv);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        if (backgroundView != null && backgroundParams != null) {
            // Half of dy is used, so height 300 and dy -30 give 315. Heights below originalHeight
            // are raised to it, and only values strictly between originalHeight and maxHeight are
            // applied; an overshoot leaves the last size in place.
            int height = backgroundParams.height - dy / 2;
                height = Math.max(height, originalHeight);
                if (height <= maxHeight && height>originalHeight){
                    backgroundParams.height = height;
                    // Width grows by the full amount of dy but stays between originalWidth and the
                    // screen width. A negative left margin of half the growth keeps the view
                    // centred: originalWidth 600, screen 1080 and dy -30 give width 630 and
                    // leftMargin -15. A width that came from MATCH_PARENT already equals the
                    // screen width, so it does not change.
                    backgroundParams.width=Math.max(originalWidth,Math.min(backgroundParams.width-dy,getScreenWidth(child.getContext())));
                    backgroundParams.leftMargin=(originalWidth-backgroundParams.width)/2;
                    backgroundView.setLayoutParams(backgroundParams);
                    if(coverView!=null){
                        RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) coverView.getLayoutParams();
                        // The cover's height follows the background's ratio, multiplying before
                        // dividing to keep integer precision. If 103 dp is 309 px, a background at
                        // 400 out of 300 gives 412.
                        params.height=DensityUtils.dpToPx(coverView.getContext(),103)*backgroundParams.height/originalHeight;
                        params.width=backgroundParams.width;
                        params.leftMargin=backgroundParams.leftMargin;
                        coverView.setLayoutParams(params);
                    }
                }
        }
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        super.onStopNestedScroll(coordinatorLayout, child, target);
        // Read before the guard and captured as final for both listeners. It is null when there is
        // no cover, and the listeners check coverView before using it.
        final RelativeLayout.LayoutParams coverParams=coverView==null?null:(RelativeLayout.LayoutParams) coverView.getLayoutParams();
        if (backgroundView != null && backgroundParams != null && backgroundParams.height != originalHeight && !heightAnimator.isRunning()) {
            RecyclerView rcv=(RecyclerView) child;
            final BaseHeaderFootRecyclerAdapter adapter = (BaseHeaderFootRecyclerAdapter) rcv.getAdapter();
            // pulled far enough: trigger loading once the header has shrunk back
            expanding=backgroundParams.height>=midHeight && !adapter.isLoading;
            heightAnimator.setObjectValues(new Object[]{backgroundParams.height, originalHeight});
            heightAnimator.removeAllUpdateListeners();
            heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if(backgroundView!=null){
                        backgroundParams.height = (int) animation.getAnimatedValue();
                        backgroundParams.width=(int)(originalWidth+(backgroundParams.width-originalWidth)*animation.getAnimatedFraction());
                        backgroundView.setLayoutParams(backgroundParams);
                    }
                    if(coverView!=null){
                        coverParams.height=DensityUtils.dpToPx(coverView.getContext(),103)*backgroundParams.height/originalHeight;
                        coverParams.width=backgroundParams.width;
                        coverView.setLayoutParams(coverParams);
                    }
                    // Fires on the frame that lands on originalHeight. expanding is cleared first
                    // so the load starts once, and isLoading is set before onLoad so the next
                    // release does not request another load while it stays true.
                    if(expanding && backgroundParams.height==originalHeight){
                        expanding=false;
                        adapter.isLoading = true;
                        adapter.loadListener.onLoad();
                    }
                }
            });
            heightAnimator.setDuration(300L);
            heightAnimator.start();
            // Runs alongside the height animator over the same 300 ms, bringing the left margin
            // from its current negative value back to 0 for both views.
            marginAnimator.setObjectValues(new Object[]{backgroundParams.leftMargin, 0});
            marginAnimator.removeAllUpdateListeners();
            marginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    backgroundParams.leftMargin=(int)animation.getAnimatedValue();
                    if(backgroundView!=null)
                        backgroundView.setLayoutParams(backgroundParams);
                    if(coverView!=null){
                        coverParams.leftMargin=backgroundParams.leftMargin;
                        coverView.setLayoutParams(coverParams);
                    }
                }
            });
            marginAnimator.setDuration(300L);
            marginAnimator.start();
        }
    }

    /**
     * Returns the default display's width in pixels, used as the ceiling for the background width
     * and in place of MATCH_PARENT.
     */
    int getScreenWidth(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
}
