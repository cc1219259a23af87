/*
 * Helpers for Fresco image views. One builds an image URL with a resize query suffix. The other
 * two set placeholder and failure drawables before loading, and one of them also rounds the image
 * into a bordered circle.
 */
package com.lanlarex.pad.utils;

import android.content.Context;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanlarex.pad.R;

public class FrescoImages {

    private static String TAG = "UWImageProcessor";
    /**
     * Default sizes kept as mutable statics; the methods below take their sizes as arguments
     * instead.
     */
    public static int imageWidth = 300;
    public static int imageHeight = 300;
    public static int maxImageSize = 600;


    public static String buildResizedUrl(String original_url, int width,
                                         int height) {
        // A null URL yields an empty string rather than null.
        StringBuilder sb = new StringBuilder();

        if (original_url != null) {
            String url = original_url;
            if (original_url.indexOf("?") != -1
                    && original_url.indexOf("7xp26u") != -1) {
                // strip existing query parameters before appending new ones
                url = original_url.substring(0, original_url.indexOf("?"));
            }
            sb.append(url).append("?imageView2/1").append("/w/").append(width)
                    .append("/h/").append(height);
        }

        return sb.toString();
    }

    /**
     * A placeholder or failure id of 0 leaves that image unchanged.
     */
    public static void loadImage(Context context, SimpleDraweeView sdv, String url, int placeholder, int failure) {
        GenericDraweeHierarchy hierarchy = sdv.getHierarchy();
        if (placeholder != 0) hierarchy.setPlaceholderImage(context.getResources().getDrawable(placeholder));
        if (failure != 0) hierarchy.setFailureImage(context.getResources().getDrawable(failure));
        sdv.setImageURI(url);
    }

    public static void loadRoundImage(Context context, SimpleDraweeView sdv, String url, final int placeholder, int failure){
        GenericDraweeHierarchy hierarchy = sdv.getHierarchy();
        if(placeholder != 0) hierarchy.setPlaceholderImage(context.getResources().getDrawable(placeholder));
        if(failure != 0) hierarchy.setFailureImage(context.getResources().getDrawable(failure));
        RoundingParams roundingParams = new RoundingParams();
        // Draws a 2-pixel border in the color_666666 resource around the image, which
        // setRoundAsCircle crops to a circle.
        roundingParams.setBorder(context.getResources().getColor(R.color.color_666666), 2);
        roundingParams.setRoundAsCircle(true);
        hierarchy.setRoundingParams(roundingParams);
        sdv.setImageURI(url);
    }

}
