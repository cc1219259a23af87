/*
 * Draws a cover bitmap scaled to the view's height and centred horizontally, then fills the bands
 * left and right of it with a background colour. setRotation also scales the whole view evenly, so
 * that as it turns toward 90° its width grows toward its height. The bitmap and its source
 * rectangle are loaded once, while the target rectangles are rebuilt on each draw from the
 * measured size.
 */
package com.lanlarex.pad.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import com.lanlarex.pad.R;

public class FaceCoverView extends View {

    private final Paint        paint            = new Paint();
    /**
     * Decoded during field setup so bitmapBounds on the next line can read its size; this field
     * must stay above that one.
     */
    private       Bitmap       coverBitmap      = BitmapFactory.decodeResource(getResources(), R.drawable
            .bg_face_plus_cover);
    private       Rect         bitmapBounds     = new Rect(0, 0, coverBitmap.getWidth(), coverBitmap.getHeight());
    private       Rect         viewBounds;
    private       Rect         coverRect;

    public FaceCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setRotation(float rotation) {
        super.setRotation(rotation);
        double radians = Math.PI * rotation / 180;

        // Width grows toward the height as |sin| of the angle rises. At 0° the scale is 1. At 90°
        // a 300x400 view scales by 400/300 ≈ 1.33. A view not yet measured keeps scale 1.
        double newWidth = (getMeasuredWidth() + Math.abs(Math.sin(radians)) * (getMeasuredHeight() - getMeasuredWidth()));
        float scale = getMeasuredWidth() == 0 ? 1 : (float) (newWidth / getMeasuredWidth());
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void onDraw(Canvas canvas) {
        viewBounds = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
        coverRect = new Rect();

        // Keeps the bitmap's aspect ratio at full view height; e.g. a 600x800 bitmap in a 900x400
        // view gives 400/800*600 = 300, left (900-300)/2 = 300, right 600.
        int targetWidth = (int) (1.0f * getMeasuredHeight() / bitmapBounds.height() * bitmapBounds.width());
        coverRect.left = (viewBounds.width() - targetWidth) / 2;
        coverRect.right = coverRect.left + targetWidth;
        coverRect.top = 0;
        coverRect.bottom = viewBounds.bottom;

        canvas.drawBitmap(coverBitmap, bitmapBounds, coverRect, paint);

        // When the scaled bitmap is as wide as the view or wider, there are no side bands to fill.
        if (coverRect.left > viewBounds.left) {
            drawCover(canvas, coverRect);
        }
    }

    /**
     * XOR of the inner frame with the view bounds is the view minus the frame, so the colour is
     * meant for the side bands only; save and restore keep that clip from reaching later drawing.
     */
    private void drawCover(Canvas canvas, Rect innerFrame) {
        canvas.save();
        canvas.clipRect(innerFrame);
        canvas.clipRect(viewBounds.left, viewBounds.top, viewBounds.right, viewBounds.bottom, Region.Op.XOR);
        canvas.drawColor(getResources().getColor(R.color.face_plus_cover_bg));
        canvas.restore();
    }
}
