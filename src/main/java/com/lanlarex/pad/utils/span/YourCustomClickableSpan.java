/*
 * A span that hands both its look and its clicks to other objects: updateDrawState applies the
 * LinkSpanStyle, and onClick passes the stored URL to the listener. SpanUtil creates these in
 * place of URL spans.
 */
package com.lanlarex.pad.utils.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable link drawn in a LinkSpanStyle; a click hands its URL to the ClickListener.
 */
public class YourCustomClickableSpan extends ClickableSpan {

    private final String url;
    private final LinkSpanStyle style;
    private final ClickListener listener;

    public interface ClickListener {
        /**
         * Receives the link's URL string, despite the parameter name.
         */
        void onClick(String span);
    }

    public YourCustomClickableSpan(String url, LinkSpanStyle style, ClickListener listener) {
        this.url = url;
        this.style = style;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        // The clicked View is not passed on, and a null listener throws NullPointerException here.
        listener.onClick(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so the look comes only from the style.
        style.apply(ds);
    }
}
