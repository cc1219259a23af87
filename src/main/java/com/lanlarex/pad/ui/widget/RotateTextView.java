/*
 * Lays out a string as a row of one-character TextViews so each glyph can be rotated in place
 * while the row stays upright. Colour, size and rotation are kept in fields and applied only when
 * setText rebuilds the children, so setTextColor and setTextSize take effect at the next setText.
 * setRotation also updates children that already exist.
 */
package com.lanlarex.pad.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RotateTextView extends LinearLayout {

    private String text;

    private int textColor;

    private int textSize;

    /**
     * -99 stands for "no rotation set"; while it holds, new children are left unrotated.
     */
    private float rotation=-99;

    private Context context;

    public RotateTextView(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        this.context=context;
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        this.context=context;
    }

    public void setText(String text) {
        this.text = text;
        rebuildViews();
    }

    private void rebuildViews() {
        // Old children go first, so null text leaves an empty row.
        removeAllViews();
        if (text==null){
            return;
        }
        char[] chars = text.toCharArray();
        for (int i=0;i<chars.length;i++){
            TextView v = new TextView(context);
            v.setTextColor(textColor);
            v.setText(text.substring(i, i + 1));
            // A size of 0 or less keeps the TextView's default size; positive values are passed as
            // sp.
            if (textSize>0){
                v.setTextSize(textSize);
            }
            if (rotation!=-99){
                v.setRotation(rotation);
            }
            addView(v);
        }
    }

    public void setTextColor(int textColor){
        this.textColor=textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public void setRotation(float rotation) {
        // Does not call super, so the layout itself never turns; the angle is kept for children
        // built later and applied to each current child.
        this.rotation = rotation;
        if (getChildCount()!=0){
            for (int i=0;i<getChildCount();i++){
                View child = getChildAt(i);
                child.setRotation(rotation);
            }
        }
    }
}
