/*
 * Lets the user pull a header down by raising its top margin while the list shows its first item,
 * then animates it back when the gesture ends. onStartNestedScroll finds the header and records
 * the starting and largest margin. onNestedPreScroll moves the header within that range, and
 * onStopNestedScroll springs it back. The fields carry this state between the three calls, so a
 * start must come first.
 */
package cn.lanlarex.www.recyclerview.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.lanlarex.www.recyclerview.ABaseLinearLayoutManager;
import cn.lanlarex.www.recyclerview.BaseHeaderFootRecyclerAdapter;
import cn.lanlarex.www.recyclerview.ResourceIds;
import cn.lanlarex.www.utils.DensityUtils;

import com.nineoldandroids.animation.ValueAnimator;

public class CompanyScrollBehavior extends CoordinatorLayout.Behavior<View> {
    private ValueAnimator topMarginAnimator = new ValueAnimator();
    private ValueAnimator spareAnimator = new ValueAnimator();
    /**
     * Set on each start that finds the header while the first item is visible; the upper bound is
     * the initial margin plus 100 dp.
     */
    private int initialTopMargin
            ,maxTopMargin;
    private View headerView;
    private RelativeLayout.LayoutParams headerParams;

    public CompanyScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // The casts assume the child is a RecyclerView using ABaseLinearLayoutManager; anything
        // else throws ClassCastException.
        RecyclerView rcv = (RecyclerView) child;
        ABaseLinearLayoutManager lmr = (ABaseLinearLayoutManager) rcv.getLayoutManager();

        // The header is searched only in the first laid-out child. If it or the child is absent,
        // headerView becomes null and the other callbacks skip their work, while headerParams
        // keeps its previous value.
        headerView = rcv.getChildCount() == 0 ? null : rcv.getChildAt(0).findViewById(ResourceIds.ViewIds.company_main_header_ll);
        if (headerView != null && lmr.isFirstItemVisible(rcv)) {
            headerParams = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
            initialTopMargin = headerParams.topMargin;  //顶部边距
            maxTopMargin = initialTopMargin + DensityUtils.dpToPx(headerView.getContext(), 100);  //100 为移动的最大距离
        }
        // Only vertical gestures are accepted, and none while the spring-back animation is still
        // running.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0
                && !topMarginAnimator.isRunning()
                && lmr.isFirstItemVisible(rcv);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        if (headerView != null && headerParams != null) {
            // Half of dy is applied, and a downward pull has negative dy. For example, with
            // initialTopMargin 0, maxTopMargin 300 and dy -20, the margin becomes 10. consumed is
            // left untouched, so the list still receives the whole dy.
            int topMargin = headerParams.topMargin - dy / 2;
            if (topMargin >= initialTopMargin) {
                topMargin = Math.max(topMargin, initialTopMargin);
                // Out-of-range values are dropped, not clamped. From margin 295, a dy of -20 gives
                // 305, which is above 300, so the margin stays at 295.
                if (topMargin <= maxTopMargin && topMargin>initialTopMargin){
                    headerParams.topMargin = topMargin;
                    headerView.setLayoutParams(headerParams);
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
        if (headerView != null && headerParams.topMargin != initialTopMargin && !topMarginAnimator.isRunning()) {
            RecyclerView rcv=(RecyclerView) child;
            BaseHeaderFootRecyclerAdapter adapter = (BaseHeaderFootRecyclerAdapter) rcv.getAdapter();

            // animate the header back to its initial top margin
            topMarginAnimator.setObjectValues(new Object[]{headerParams.topMargin, initialTopMargin});
            // The animator is reused on every release, so the previous release's listener is
            // removed first; otherwise both listeners would write margins.
            topMarginAnimator.removeAllUpdateListeners();
            topMarginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    headerParams.topMargin = (int) animation.getAnimatedValue();
                    headerView.setLayoutParams(headerParams);
                }
            });
            topMarginAnimator.setDuration(300L);
            topMarginAnimator.start();

        }
    }
}
