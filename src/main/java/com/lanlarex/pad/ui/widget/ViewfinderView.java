/*
 * Overlay for a barcode scan screen. The constructor fixes the geometry: a square frame of
 * scan_frame_size, centred on the screen width with its top at scan_frame_top, and an inner window
 * inset by a sixteenth of the frame size. Each onDraw starts the animator if it is idle. Animator
 * updates write lineY and request a redraw, and onDraw also schedules a redraw of the frame area.
 * While resultBitmap is non-null it is drawn at the frame's top-left in place of mask, line and
 * frame; clearResult switches back to scanning.
 */
package com.lanlarex.pad.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import cn.lanlarex.www.utils.DensityUtils;
import cn.lanlarex.zxing.activity.ResultPointListener;
import cn.lanlarex.zxing.view.FinderViewParent;

import com.nineoldandroids.animation.ValueAnimator;
import com.google.zxing.ResultPoint;
import com.lanlarex.pad.R;
import com.lanlarex.pad.utils.DisplayUtils;

/**
 * Draws the scan frame, a mask outside it and the animated scan line.
 */
public class ViewfinderView extends FinderViewParent implements ResultPointListener {

    private final Paint paint = new Paint();
    /**
     * 外框
     */
    private Bitmap frameBitmap;
    private Bitmap scanLineBitmap;
    private Rect frameSourceRect;
    private Rect frameRect;
    private Rect innerFrameRect;
    private Rect lineRect;

    /**
     * Horizontal inset of the scan line from each inner side, in dp, converted to pixels on every
     * draw.
     */
    private float margin = 10f;
    private Bitmap resultBitmap;

    private ValueAnimator animator;
    private float lineY;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources resources = getResources();

        frameBitmap = BitmapFactory.decodeResource(resources, R.drawable.qrcode_frame);
        scanLineBitmap = BitmapFactory.decodeResource(resources, R.drawable.qrcode_scan_line);
        frameSourceRect = new Rect(0, 0, frameBitmap.getWidth(), frameBitmap.getHeight());


        final int frameSize = getContext().getResources().getDimensionPixelSize(R.dimen.scan_frame_size);
        // Used as the inset between the outer frame and the inner window on all four sides; e.g.
        // frameSize 480 on a 1080-wide screen gives inset 30, frame 300..780, inner 330..750.
        final int scanLineWidth = frameSize / 16;
        final int screenWidth = DisplayUtils.getScreenWidth(getContext());
        final int frameTop = getContext().getResources().getDimensionPixelSize(R.dimen.scan_frame_top);
        final int frameBottom = frameTop + frameSize;

        // Centring uses the screen width, not this view's own width.
        final int frameLeft = (screenWidth - frameSize) / 2;
        final int frameRight = frameSize + frameLeft;
        frameRect = new Rect(frameLeft, frameTop, frameRight, frameBottom);
        innerFrameRect = new Rect(frameLeft + scanLineWidth, frameTop + scanLineWidth, frameRight - scanLineWidth, frameBottom - scanLineWidth);

        initAnimator();

    }

    private void initAnimator() {
        // Created bare; duration, range, interpolator and listener are set when startLineAnimation
        // first runs it.
        animator = new ValueAnimator();
    }

    /**
     * Guarded by animator.isRunning() because onDraw calls this on every draw. The line travels from the
     * inner top down to the inner bottom minus the line height, so it stays inside the frame.
     */
    private void startLineAnimation() {
        if (!animator.isRunning()) {
            // A single 3-second sweep with no repeat, so once it ends isRunning is false and the
            // next onDraw starts another pass.
            animator.setDuration(3000l);
            animator.setObjectValues(innerFrameRect.top, innerFrameRect.bottom - scanLineBitmap.getHeight());
            animator.setInterpolator(new AccelerateDecelerateInterpolator());

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Read through toString so the value becomes a float whether the animator
                    // yields an Integer or a Float.
                    float lineY = Float.valueOf(animation.getAnimatedValue().toString());
                    setLineY(lineY);
                }
            });
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            // Cancelling stops updates that would keep posting redraws after the view has left the
            // window.
            if (animator.isRunning()) {
                animator.cancel();
            }
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        startLineAnimation();
        // Starts as a copy of the frame; the scanning branch then overwrites all four sides.
        lineRect = new Rect(frameRect);

        if (resultBitmap != null) {
            paint.setAlpha(255);
            canvas.drawBitmap(resultBitmap, frameRect.left, frameRect.top, paint);

        } else {

            drawMask(canvas, innerFrameRect);
            lineRect.top = (int) getLineY();
            // Pulls the line in by margin dp on each side; e.g. 10 dp at density 2 is 20 px in
            // from the inner edges.
            lineRect.left = innerFrameRect.left + DensityUtils.dpToPx(getContext(), margin);

            lineRect.right = innerFrameRect.right - DensityUtils.dpToPx(getContext(), margin);
            // Height is the bitmap's own height; a null source rect draws the whole bitmap
            // stretched to lineRect's width.
            lineRect.bottom = lineRect.top + scanLineBitmap.getHeight();

            canvas.drawBitmap(scanLineBitmap, null, lineRect, paint);

            // Drawn last so the frame's border sits over the mask and the line.
            canvas.drawBitmap(frameBitmap, frameSourceRect, frameRect, paint);
            // Redraws only the frame area 100 ms later, which keeps the overlay repainting between
            // animator updates.
            postInvalidateDelayed(100, frameRect.left, frameRect.top, frameRect.right, frameRect.bottom);
        }
    }

    private void drawMask(Canvas canvas, Rect innerFrame) {
        canvas.save();
        // Leaves the area outside innerFrame as the clip, so the mask covers everything but the
        // scan window. DIFFERENCE rather than XOR: current Android ignores XOR clips.
        canvas.clipRect(innerFrame, Region.Op.DIFFERENCE);
        canvas.drawColor(getResources().getColor(R.color.qrcode_other_color));
        canvas.restore();
    }

    public void clearResult() {
        // Dropping the result makes the next draw show the scan overlay again.
        resultBitmap = null;
        invalidate();
    }

    @Override
    public void onResultPoint(ResultPoint point) {
        // no impl
    }

    @Override
    public Rect getFarmingRect() {
        // The parent class receives the outer frame, not the inner scan window.
        return frameRect;
    }

    private float getLineY() {
        return lineY;
    }

    /**
     * postInvalidate can be called from any thread; onDraw reads this value as the line's top
     * edge.
     */
    private void setLineY(float lineY) {
        this.lineY = lineY;
        postInvalidate();
    }
}
