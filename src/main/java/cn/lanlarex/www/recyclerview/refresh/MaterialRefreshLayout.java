/*
 * FrameLayout that turns a downward drag on content already at its top into pull-to-refresh.
 * onInterceptTouchEvent waits for a pull past the touch slop and then takes over the gesture.
 * onTouchEvent moves the content by half the finger distance and reports progress to the header
 * style. On release, the content either parks at refreshHeight and starts refreshing, or animates
 * back. The refreshing and dragging flags are shared by these paths: nothing can be pulled while
 * refreshing, and finishRefresh clears the flag and runs the same slide-back as a short pull.
 */
package cn.lanlarex.www.recyclerview.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.lanlarex.www.utils.DensityUtils;

/**
 * 下拉刷新容器：内容 View 在上层，头部样式（BaseRefreshLayout）在下层。
 * 内容已在顶部时手指下拉，内容随手指下移露出头部；拉过 refreshHeight 松手即开始刷新，
 * 回调 RefreshCallback.onRefreshEnd，直到 finishRefresh 收起；拉得不够松手则直接收起并回调 onReset。
 */
public class MaterialRefreshLayout extends FrameLayout {

    /**
     * Content moves half as far as the finger: a 200 px drag gives a 100 px offset.
     */
    private static final float DRAG_RATE = 0.5f;
    private static final long ANIMATION_DURATION = 200;

    private final int touchSlop;
    /**
     * 64 dp in pixels, e.g. 128 px at density 2; it is also the resting offset while refreshing
     * and the divisor of the pull fraction.
     */
    private final int refreshHeight;
    /**
     * Twice refreshHeight and the largest offset a drag can reach, e.g. 256 px at density 2.
     */
    private final int maxPullHeight;

    private BaseRefreshLayout refreshStyle;
    private View contentView;
    private RefreshCallback refreshListener;

    private boolean refreshEnabled = true;
    private boolean canFingerRefresh = true;
    private boolean refreshing = false;
    private boolean dragging = false;
    private float downY;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = DensityUtils.dpToPx(context, 64);
        maxPullHeight = refreshHeight * 2;
    }

    /**
     * 放入被下拉的内容 View，替换之前的内容
     */
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        addView(view, params);
    }

    /**
     * 设置头部样式，放在内容下面、顶部对齐
     */
    public void setRefreshStyle(BaseRefreshLayout style) {
        if (refreshStyle != null) {
            removeView(refreshStyle);
        }
        refreshStyle = style;
        // Index 0 draws the header first, so the content, which FrameLayout draws later, sits on
        // top of it.
        addView(style, 0, new LayoutParams(LayoutParams.MATCH_PARENT, refreshHeight, Gravity.TOP));
        // A newly attached style starts in its reset state.
        style.onPullReset(this);
    }

    public void setMaterialRefreshListener(RefreshCallback listener) {
        this.refreshListener = listener;
    }

    /**
     * 总开关：false 时不能下拉刷新
     */
    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    /**
     * 是否允许手指下拉（比如横向滑动时临时关闭）
     */
    public void setCanFingerRefresh(boolean canFingerRefresh) {
        this.canFingerRefresh = canFingerRefresh;
    }

    /**
     * 结束刷新并收起头部；不在刷新时什么也不做
     */
    public void finishRefresh() {
        if (!refreshing) {
            return;
        }
        // Cleared before animateBack, because its end action skips the reset while refreshing is
        // still true.
        refreshing = false;
        if (refreshStyle != null) {
            // Only the style's end hook runs here; the listener hears onReset once the slide back
            // finishes.
            refreshStyle.onRefreshEnd(this);
        }
        animateBack();
    }

    private boolean canPull() {
        // contentView and refreshStyle are checked here, so the drag paths below use them without
        // null checks.
        return refreshEnabled && canFingerRefresh && !refreshing
                && refreshStyle != null && contentView != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture measures from its own down point and starts out not dragging.
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY() - downY);
                break;
            default:
                break;
        }
        // Returning true once dragging begins makes the framework cancel the child's gesture and
        // send the remaining events to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A drag already under way keeps being handled even if canPull turns false during it.
        if (!dragging && !canPull()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                startDragIfPulled(dy);
                if (dragging) {
                    // The offset is dy times 0.5, clamped to 0..maxPullHeight. At density 2, a 300
                    // px pull gives 150, which is past 128, so release refreshes. A 600 px pull
                    // gives 300, which is capped at 256. dy counts from the down point, so the
                    // content starts already half the slop down.
                    moveTo(Math.max(0, Math.min(dy * DRAG_RATE, maxPullHeight)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // dragging is cleared first so the next gesture starts fresh.
                    release();
                }
                break;
            default:
                break;
        }
        // Consuming every event keeps the rest of the gesture coming here.
        return true;
    }

    private void startDragIfPulled(float dy) {
        // Starts only on a downward move beyond the touch slop while the content cannot scroll
        // further up, that is, while it is at its top.
        if (!dragging && dy > touchSlop && !contentView.canScrollVertically(-1)) {
            dragging = true;
        }
    }

    private void moveTo(float offset) {
        contentView.setTranslationY(offset);
        // The fraction can exceed 1: offset 64 of 128 gives 0.5, and 256 gives 2.
        refreshStyle.onPullProgress(this, offset / refreshHeight);
    }

    private void release() {
        // Decided by the content's actual offset at release, so any pull of at least refreshHeight
        // starts a refresh.
        if (contentView.getTranslationY() >= refreshHeight) {
            refreshing = true;
            // The content settles at refreshHeight, keeping the whole header visible during the
            // refresh.
            contentView.animate().translationY(refreshHeight).setDuration(ANIMATION_DURATION);
            refreshStyle.onRefreshBegin(this);
            if (refreshListener != null) {
                // The listener's onRefreshEnd is the call that starts the caller's refresh work;
                // finishRefresh later collapses the header.
                refreshListener.onRefreshEnd(this);
            }
        } else {
            animateBack();
        }
    }

    private void animateBack() {
        contentView.animate().translationY(0).setDuration(ANIMATION_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                // A new refresh that began while this slide-back ran keeps the header from being
                // reset.
                if (refreshing) {
                    return;
                }
                refreshStyle.onPullReset(MaterialRefreshLayout.this);
                if (refreshListener != null) {
                    refreshListener.onReset();
                }
            }
        });
    }
}
