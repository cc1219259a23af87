/*
 * Subclasses SimpleDraweeView without adding behaviour; each constructor passes its arguments
 * straight to the matching superclass constructor, so it can stand wherever a SimpleDraweeView is
 * expected.
 */
package com.lanlarex.pad.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public class UWImageView extends SimpleDraweeView {

    /**
     * Takes a prebuilt drawee hierarchy instead of building one from XML attributes.
     */
    public UWImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public UWImageView(Context context) {
        super(context);
    }

    public UWImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UWImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UWImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
