/*
 * Refresh header for a pull-to-refresh layout that draws one loading bitmap, centered
 * horizontally, offset from the top and rotated about its own center. While the user pulls, the
 * view's scale and the rotation both follow the pull fraction. Once refreshing begins, a linear
 * ValueAnimator spins the bitmap once per duration until refreshing completes. setMaxSize rescales
 * the bitmap itself, and the bitmap is recycled on detach and decoded again on attach.
 */
package com.lanlarex.pad.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.view.animation.LinearInterpolator;

import cn.lanlarex.www.recyclerview.refresh.BaseRefreshLayout;
import cn.lanlarex.www.recyclerview.refresh.MaterialRefreshLayout;
import cn.lanlarex.www.utils.DensityUtils;

import com.lanlarex.pad.R;

public class NBLayout extends BaseRefreshLayout {

    private static final String TAG = NBLayout.class.getSimpleName();

    private Paint paint;
    /**
     * updateBounds sets this on every draw to a maxSize square at the origin, while draw positions
     * the bitmap through the canvas.
     */
    private RectF bounds = new RectF();

    private Bitmap bitmap;

    private float maxSize;
    private int topPadding;

    /**
     * View scale: 0.001 after a reset, and up to 1 while pulling.
     */
    private float scale;
    /**
     * Degrees used by draw, set through updateRotation from the pull fraction or the animator's 0
     * to 1 value.
     */
    private float rotation;

    private ValueAnimator animator;

    private ValueAnimator.AnimatorUpdateListener updateListener;


    private void updateBounds() {
        Rect rect = new Rect(0, 0, (int)maxSize, (int)maxSize);
        bounds.set(rect);
    }

    public void setTopPadding(int topPadding){
        // The argument goes through DensityUtils.dpToPx before it is stored, and draw uses the
        // stored value as the top offset.
        this.topPadding = DensityUtils.dpToPx(getContext(), topPadding);
    }

    public void setMaxSize(int maxSize){
        this.maxSize = maxSize;
        // The bitmap must already be loaded. One factor scales both axes, so the aspect ratio is
        // kept; for example, a 120-pixel-wide bitmap with maxSize 60 uses a factor of 0.5. The
        // scaled bitmap replaces the current one, and any later call scales from it.
        float sacle = this.maxSize/bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.setScale(sacle, sacle);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    @Override
    public void setDuration(long duration){
        super.setDuration(duration);
    }

    protected void updateRotation(float fraction){
        this.rotation = fraction * 360;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        updateBounds();

        int saved = canvas.save();
        // Centers the bitmap by maxSize: a 400-pixel-wide view with maxSize 60 gives x = 170.
        float x = (getMeasuredWidth() - maxSize)/2;
        Matrix matrix = new Matrix();
        canvas.translate(x, topPadding);
        // Rotating about the bitmap's own center keeps it spinning in place instead of swinging
        // around its corner.
        matrix.setRotate(rotation, bitmap.getWidth()/2, bitmap.getHeight()/2);
        canvas.drawBitmap(bitmap, matrix, paint);
        canvas.restoreToCount(saved);
    }

    private void startAnimation(){
        // duration is the value given through setDuration on the base class. INFINITE repeat keeps
        // the 0 to 1 sweep looping until stopAnimation, and the running check avoids restarting a
        // spin already in progress.
        animator.addUpdateListener(updateListener);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(duration);
        if(!animator.isRunning()) animator.start();
    }

    private void stopAnimation(){
        // Removing the listener first stops further rotation updates before end jumps the animator
        // to its final value.
        animator.removeUpdateListener(updateListener);
        animator.setRepeatCount(0);
        animator.setDuration(0);
        animator.end();
    }

    @Override
    public void onRefreshReset(MaterialRefreshLayout layout) {
        // Shrinks the view to almost nothing until the next pull.
        scale = 0.001f;
        ViewCompat.setScaleX(this, scale);
        ViewCompat.setScaleY(this, scale);
    }


    @Override
    public void onPullProgress(MaterialRefreshLayout layout, float fraction) {
        // The fraction passes through DensityUtils.limitValue and is then capped at 1. The
        // rotation follows the same value, so a scale of 0.25 gives 90 degrees.
        scale = DensityUtils.limitValue(1.f, fraction);
        scale = Math.min(1.f, scale);
        updateRotation(scale);
        ViewCompat.setScaleX(this, scale);
        ViewCompat.setScaleY(this, scale);
    }

    @Override
    public void onRefreshBegin(MaterialRefreshLayout layout) {
        startAnimation();
    }

    @Override
    public void onRefreshComplete(MaterialRefreshLayout layout) {
        stopAnimation();
        // Resets the rotation so the next pull starts upright. There is no invalidate here, so the
        // change shows on the next draw.
        updateRotation(0);
    }

    /**
     * Loads the bitmap at its own width as maxSize, and the spin that turns once per duration.
     */
    protected NBLayout(Context context) {
        super(context);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nb_loading);
        maxSize = bitmap.getWidth();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setInterpolator(new LinearInterpolator());
        updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateRotation((Float) animation.getAnimatedValue());
                invalidate();
            }
        };
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animator is cancelled before the bitmap is recycled, so no update can redraw with a
        // recycled bitmap.
        if(animator != null) animator.cancel();
        if(bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        // reload the bitmap if it was recycled when the view was detached
        if(bitmap != null && bitmap.isRecycled()){
            bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.nb_loading);
            // Rescales the freshly decoded bitmap back to the size it had before it was recycled.
            setMaxSize((int)maxSize);
        }
        super.onAttachedToWindow();
    }
}
