/*
 * Draws a pull-to-refresh indicator: a dark circle holding a lighter inner disc, a grey stroked
 * glyph once the circle reaches full size, and a black trail that keeps tracing that glyph while
 * refreshing. Pull callbacks set both the scale field and the view's own scale, and each draw
 * recomputes the circle, disc and glyph rectangles from that scale before painting. The glyph path
 * is built once and cached with its length in pathMeasure. Both draw and the animator's
 * updateTrail use it, and updateTrail cuts a growing segment from it on each frame. Refreshing
 * runs through startAnimator and stopAnimator, which reconfigure the same ValueAnimator each time.
 */
package cn.lanlarex.www.recyclerview.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import cn.lanlarex.www.utils.MathUtils;

/**
 * 刷新器
 */
public class URLayout extends BaseRefreshLayout {
    private static final String TAG = URLayout.class.getSimpleName();
    private final int shadowColor = Color.BLACK;
    private final int fillColor = Color.parseColor("#f5f5f5");
    private final int trailColor = Color.BLACK;
    private final int strokeColor = Color.parseColor("#bfbfbf");
    /**
     * Upper bound in pixels for the circle's top edge; computeOuterRect clamps to it.
     */
    private float topPadding;
    /**
     * Zero until computeArrowRect sets it to a fifth of the glyph rectangle's height, so the
     * widths set in initPaints are replaced at the first draw.
     */
    private float strokeWidth;
    private Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

    private final Paint outerPaint = new Paint();
    private final Paint fillPaint = new Paint();
    private final Paint strokePaint = new Paint();
    private final Paint trailPaint = new Paint();
    private final Path arcPath = new Path();
    private final Path segmentPath = new Path();
    private final PathMeasure pathMeasure = new PathMeasure();
    private boolean drawTrail = false; // 控制Trail绘制
    /**
     * When true, draw lays out against a maxSize square at the origin instead of the view's own
     * width and height.
     */
    private boolean useMaxSize = false;

    /**
     * Length of the cached glyph path; zero or less means the path must be rebuilt, which is what
     * detaching causes.
     */
    private float pathLength;
    /**
     * Half the stroke width; createArrowPath shrinks the glyph rectangle by it so the round-capped
     * stroke stays inside.
     */
    private float inset;

    /**
     * Outer circle bounds; fillRect holds the inner disc and arcRect the glyph, and all three are
     * rewritten on every draw.
     */
    private final RectF circleRect = new RectF();
    private final RectF fillRect = new RectF();
    private final RectF arcRect = new RectF();

    private float maxSize;
    private float innerSize;
    /**
     * Fraction of maxSize used for the circle, set by the pull and refresh callbacks.
     */
    private float scale;
    private ValueAnimator animator;

    public URLayout(Context context) {
        this(context, null);
    }

    public URLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public URLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Two-second cycle for one full trace of the glyph; it must be set before initAnimator
        // reads it.
        duration = 2000;
        // At density 2, 25 dp becomes 50 px, which makes innerSize 44 px.
        maxSize = dpToPx(getContext(), 25f);
        innerSize = maxSize * 0.88f;
        topPadding = dpToPx(getContext(), 15f);
        initPaints();
        initAnimator();
        // Clears the skip-drawing flag so draw is invoked for this view.
        setWillNotDraw(false);
    }

    private void initPaints() {
        outerPaint.setAntiAlias(true);
        outerPaint.setStyle(Paint.Style.FILL);
        outerPaint.setColor(shadowColor);

        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);


        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setColor(strokeColor);

        trailPaint.setAntiAlias(true);
        trailPaint.setStrokeWidth(strokeWidth);
        trailPaint.setStyle(Paint.Style.STROKE);
        trailPaint.setStrokeJoin(Paint.Join.ROUND);
        trailPaint.setStrokeCap(Paint.Cap.ROUND);
        trailPaint.setColor(Color.BLACK);
    }

    /**
     * 设置中间圆颜色
     */
    public void setInnerCircleColor(int colorStroke) {
        // Sets the glyph's stroke color; the inner disc keeps fillColor.
        strokePaint.setColor(colorStroke);
    }

    private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Each frame rebuilds segmentPath up to the animated fraction, then requests a redraw
            // to paint it.
            updateTrail((Float) animation.getAnimatedValue());
            invalidate();
        }
    };

    private void initAnimator() {
        // Runs linearly from 0 to 1 and restarts forever, so the trail grows at constant speed
        // along the glyph and snaps back to empty each cycle.
        animator = ValueAnimator.ofFloat(0f, 1.0f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(updateListener);
    }

    /**
     * 设置自定义View的最大宽高
     *
     * @param dp 传入的尺寸
     */
    public void setMaxSize(int dp) {
        this.maxSize = dp;
        this.innerSize = dp * 0.88f;
    }

    /**
     * 请求刷新的时候设置为最大 开启动画
     */
    public void startRefreshing() {
        // Forces full size without a pull: the maxSize bounds and scale 1 make the circle as wide
        // as maxSize, so draw shows the glyph at once.
        useMaxSize = true;
        drawTrail = true;
        scale = 1.0f;
        startAnimator();
    }

    /**
     * 设置View当前与顶部边界的距离
     */
    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    @Override
    public void setDuration(long duration) {
        super.setDuration(duration);
    }

    /**
     * 根据进度重置路径
     *
     * @param fraction 进度
     */
    protected void updateTrail(float fraction) {
        // Before the first draw arcRect is empty, so frames that arrive then leave segmentPath
        // unchanged.
        if (arcRect.isEmpty()) return;
        // First we create a path outlining the arrow head
        if (pathLength <= 0) {
            arcPath.reset();
            arcPath.set(createArrowPath(arcRect));
            pathMeasure.setPath(arcPath, false);
            pathLength = pathMeasure.getLength();
        }
        // Then we use the path to extract a section within the range provided
        segmentPath.reset();
        // Keeps the path from 0 to fraction times length, e.g. length 100 and fraction 0.25 keeps
        // the first 25 px, starting with a moveTo so the segment stands alone.
        pathMeasure.getSegment(0, pathLength * fraction, segmentPath, true);
    }

    /**
     * 根据Rect得出箭头路径
     */
    private Path createArrowPath(RectF arcRect) {
        Path path = new Path();
        RectF localArcRect = new RectF();
        // Inset by half the stroke so the round caps stay inside arcRect; e.g. a 25 by 18.75 rect
        // with a 3.75 stroke becomes 21.25 by 15.
        localArcRect.left = arcRect.left + inset;
        localArcRect.top = arcRect.top + inset;
        localArcRect.right = arcRect.right - inset;
        localArcRect.bottom = arcRect.bottom - inset;

        path.moveTo(localArcRect.left, localArcRect.top);
        // Down the left edge two thirds of the height; arcTo then joins to leftRect's left
        // midpoint at 0.65 of the height.
        path.lineTo(localArcRect.left, localArcRect.top + localArcRect.height() * 2 / 3);
        RectF leftRect = new RectF(localArcRect.left,
                localArcRect.top + localArcRect.height() * 0.3f,
                localArcRect.left + localArcRect.width() * .5f,
                localArcRect.bottom);
        // Sweeping -180 from 180 degrees runs counterclockwise through the bottom of leftRect to
        // its right side, closing a U shape.
        path.arcTo(leftRect, 180, -180);
        // Up the U's right side at half width, then across to 0.6 width.
        path.lineTo(localArcRect.left + localArcRect.width() * .5f, localArcRect.top);
        path.lineTo(localArcRect.left + localArcRect.width() * .6f, localArcRect.top);
        RectF rightRect = new RectF(localArcRect.left + localArcRect.width() * .6f,
                localArcRect.top,
                localArcRect.right,
                localArcRect.top + localArcRect.height() * .5f);
        // Clockwise half arc from the top of rightRect to its bottom, a bowl in the upper right
        // that ends at (0.8 width, 0.5 height).
        path.arcTo(rightRect, -90, 180);
        // A short drop, a diagonal to the bottom-right corner and back along it, so the path ends
        // mid-leg at (0.8 width, 0.625 height).
        path.lineTo(localArcRect.left + localArcRect.width() * .8f,
                localArcRect.top + localArcRect.height() * .625f);
        path.lineTo(localArcRect.right,
                localArcRect.bottom);
        path.lineTo(localArcRect.left + localArcRect.width() * .8f,
                localArcRect.top + localArcRect.height() * .625f);
        return path;
    }

    /**
     * 更新所有尺寸
     */
    private void updateLayout(Rect canvasBounds) {
        // The inner and glyph rects are derived from the circleRect this first call just wrote, so
        // the order matters.
        computeOuterRect(canvasBounds);
        computeInnerRect(circleRect);
        computeArrowRect(circleRect);
    }

    /**
     * 计算外坐标
     */
    private void computeOuterRect(Rect localRect) {
        // The circle is centered in the bounds, scaled by scale, with its top clamped to
        // topPadding; e.g. 50 px bounds at scale 0.5 give a 25 px circle at (12.5, 12.5).
        float size = maxSize * scale;
        RectF outerRect = new RectF();
        outerRect.left = localRect.left + (localRect.width() - size) / 2;
        outerRect.top = localRect.top + (localRect.height() - size) / 2;
        outerRect.top = outerRect.top > topPadding ? topPadding : outerRect.top;
        outerRect.right = outerRect.left + size;
        outerRect.bottom = outerRect.top + size;
        circleRect.set(outerRect);
    }

    /**
     * 计算内坐标
     */
    private void computeInnerRect(RectF outerRect) {
        fillRect.setEmpty();
        // Below half of maxSize the disc stays empty, and above it the disc grows linearly; with
        // maxSize 50, a 37.5 px circle gives rate 0.5 and a 22 px disc, while a 50 px circle gives
        // the full 44 px.
        if (outerRect.width() < maxSize / 2) return;
        float innerRate = (outerRect.width() - maxSize / 2) / (maxSize / 2);
        float size = innerRate * innerSize;
        RectF innerRect = new RectF();
        innerRect.left = outerRect.left + (outerRect.width() - size) / 2;
        innerRect.top = outerRect.top + (outerRect.height() - size) / 2;
        innerRect.right = outerRect.right - (outerRect.width() - size) / 2;
        innerRect.bottom = outerRect.bottom - (outerRect.height() - size) / 2;
        fillRect.set(innerRect);
    }

    /**
     * 计算箭头坐标
     */
    private void computeArrowRect(RectF outerRect) {
        // Takes the middle half of the width and the middle three eighths of the height; a 50 px
        // circle gives a 25 by 18.75 rect, a 3.75 px stroke and a 1.875 inset.
        arcRect.left = outerRect.left + (outerRect.width() / 4.0f);
        arcRect.top = outerRect.top + (outerRect.height() * 5.0f / 16.0f);
        arcRect.right = outerRect.right - (outerRect.width() / 4.0f);
        arcRect.bottom = outerRect.bottom - (outerRect.height() * 5.0f / 16.0f);
        strokeWidth = arcRect.height() / 5.0f;
        strokePaint.setStrokeWidth(strokeWidth);
        trailPaint.setStrokeWidth(strokeWidth);
        inset = strokeWidth / 2;
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // 根据参数更新View的所有维度
        if (useMaxSize)
            updateLayout(new Rect(0, 0, (int) maxSize, (int) maxSize));
        else
            updateLayout(new Rect(0, 0, getWidth(), getHeight()));

        int count = canvas.save();
        // The dark outer circle is drawn first, then the lighter disc; an empty fillRect gives
        // radius 0.
        canvas.drawCircle(circleRect.centerX(), circleRect.centerY(), Math.min(circleRect.height(), circleRect.width()) / 2, outerPaint);
        canvas.drawCircle(fillRect.centerX(), fillRect.centerY(), Math.min(fillRect.height(), fillRect.width()) / 2, fillPaint);
        canvas.restoreToCount(count);

        // The width equals maxSize times scale, so the grey glyph appears only once scale reaches
        // 1.
        if (circleRect.width() >= maxSize) {
            // The glyph is built from the arcRect of the first full-size draw and reused until
            // detach, even if later layouts differ.
            if (pathLength <= 0) {
                arcPath.reset();
                arcPath.set(createArrowPath(arcRect));
                pathMeasure.setPath(arcPath, false);
                pathLength = pathMeasure.getLength();
            }
            canvas.drawPath(arcPath, strokePaint);
        }

        // segmentPath holds whatever updateTrail last cut; it stays empty until the first animator
        // frame after layout.
        if (drawTrail) {
            canvas.drawPath(segmentPath, trailPaint);
        }
    }

    /**
     * 开启动画
     */
    private void startAnimator() {
        // Re-adds the listener and restores infinite repeat and duration, undoing what
        // stopAnimator changed; start is skipped if the animator is already running.
        animator.addUpdateListener(updateListener);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(duration);
        if (!animator.isRunning())
            animator.start();
    }

    /**
     * 结束动画
     */
    private void stopAnimator() {
        // The listener is removed first so end(), which jumps to the final value, no longer
        // reaches updateTrail; repeat and duration are zeroed so it finishes at once.
        animator.removeUpdateListener(updateListener);
        animator.setRepeatCount(0);
        animator.setDuration(0);
        animator.end();
    }

    @Override
    public void onPullReset(MaterialRefreshLayout materialRefreshLayout) {
        // Collapses to a tiny nonzero scale, both for the view and for the circle size computed in
        // draw.
        scale = 0.001f;
        ViewCompat.setScaleX(this, scale);
        ViewCompat.setScaleY(this, scale);
    }

    @Override
    public void onPullProgress(MaterialRefreshLayout materialRefreshLayout, float fraction) {
        // Scale follows the pull fraction through MathUtils.multiply, is capped at 1, and drives
        // the view's scale and alpha alike.
        scale = MathUtils.multiply(1.0f, fraction);
        scale = Math.min(1.0f, scale);
        ViewCompat.setScaleX(this, scale);
        ViewCompat.setScaleY(this, scale);
        ViewCompat.setAlpha(this, scale);
    }

    @Override
    public void onRefreshBegin(MaterialRefreshLayout materialRefreshLayout) {
        // Starts the trail at whatever scale the pull reached; unlike startRefreshing, it leaves
        // useMaxSize and scale as they are.
        drawTrail = true;
        startAnimator();
    }

    @Override
    public void onRefreshEnd(MaterialRefreshLayout materialRefreshLayout) {
        drawTrail = false;
        stopAnimator();
        // The view collapses to zero scale, but the scale field keeps its last value until the
        // next pull callback.
        ViewCompat.setScaleX(this, 0f);
        ViewCompat.setScaleY(this, 0f);
    }

    public static float dpToPx(Context ctx, float dp) {
        Resources r = ctx.getResources();
        // Multiplies by the display density, e.g. 15 dp at density 2 is 30 px.
        return (dp * r.getDisplayMetrics().density);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the length forces the glyph to be rebuilt from the next full-size layout after
        // reattachment.
        arcPath.reset();
        pathLength = 0;
        segmentPath.reset();
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
