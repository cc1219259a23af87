/*
 * ClickableSpan whose look depends on a pressed flag set from outside. setPressed only stores the
 * flag, and the new background appears the next time the text is drawn and updateDrawState runs.
 * Taps, whether through onClick or performClick, go to the listener set with setOnClickListener.
 */
package cn.lanlarex.leasebase.widget.payment;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.lanlarex.leasebase.R;

/**
 * The tappable "authorize" part of the zhima line; SpanMovementMethod delivers its touches. It is
 * drawn in the link colour without underline, with a light background while pressed.
 */
public class AuthorizationSpan extends ClickableSpan {
    private final int color;
    private final int pressedColor;
    private View.OnClickListener listener;
    private boolean pressed;

    public AuthorizationSpan(Context context, String text) {
        // The colours are resolved once here, so the span does not pick up resource changes made
        // later.
        this.color = context.getResources().getColor(R.color.payment_authorization_color);
        this.pressedColor = context.getResources().getColor(R.color.payment_authorization_pressed);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    /**
     * Lets code outside the span take the same path as a tap.
     */
    public void performClick(View widget) {
        onClick(widget);
    }

    @Override
    public void onClick(View widget) {
        // With no listener set, a tap does nothing.
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
        // The background is reset to transparent when not pressed, so a previous pressed state
        // does not linger.
        ds.bgColor = pressed ? pressedColor : Color.TRANSPARENT;
    }
}
