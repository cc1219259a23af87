/*
 * Fans each nested-scroll callback out to a list of child behaviors, so one view in a
 * CoordinatorLayout can run the group header stretch and the company header pull together. The
 * constructor registers both, addBehavior can append more, and every callback walks the list in
 * insertion order.
 */
package cn.lanlarex.www.recyclerview.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class CombinaScrollBehavior extends CoordinatorLayout.Behavior<View> {

    private ArrayList<CoordinatorLayout.Behavior<View>> behaviors = new ArrayList<>();

    public CombinaScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Group is added before Company, so it is asked first on start and moves first on each
        // pre-scroll.
        addBehavior(new GroupScrollBehavior(context,attrs));
        addBehavior(new CompanyScrollBehavior(context,attrs));
    }

    public void addBehavior(CoordinatorLayout.Behavior<View> behavior) {
        behaviors.add(behavior);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        boolean ret = true;
        for (CoordinatorLayout.Behavior<View> behavior : behaviors) {
            // && short-circuits, so once one behavior refuses, later ones are not called;
            // CompanyScrollBehavior then keeps the header it found on an earlier start. The scroll
            // is accepted only if every behavior agrees.
            ret = ret && behavior.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
        }
        return ret;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        for (CoordinatorLayout.Behavior<View> behavior : behaviors) {
            behavior.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        }
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        // The children are not consulted; returning false leaves the fling to the scrolling view.
        return false;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        super.onStopNestedScroll(coordinatorLayout, child, target);
        for (CoordinatorLayout.Behavior<View> behavior : behaviors) {
            behavior.onStopNestedScroll(coordinatorLayout, child, target);
        }
    }
}
