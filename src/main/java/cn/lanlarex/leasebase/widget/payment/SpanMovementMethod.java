/*
 * Routes taps on AuthorizationSpan text to the span, marking it pressed on touch down and clicking
 * it on touch up. A single shared instance is created lazily.
 */
package cn.lanlarex.leasebase.widget.payment;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class SpanMovementMethod extends ScrollingMovementMethod {

    private static SpanMovementMethod instance;

    public static SpanMovementMethod getInstance() {
        if (instance == null) {
            instance = new SpanMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts the touch point from view coordinates to layout coordinates by removing
            // padding and adding scroll.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            AuthorizationSpan[] linkSpans = buffer.getSpans(off, off, AuthorizationSpan.class);
            // The width check stops taps to the right of a line's end from hitting the span that
            // ends that line.
            if (linkSpans.length != 0 && x <= layout.getLineWidth(line)) {
                if (action == MotionEvent.ACTION_UP) {
                    linkSpans[0].performClick(widget);
                    linkSpans[0].setPressed(false);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    linkSpans[0].setPressed(true);
                }
                return true;
            } else {
                // Misses clear any selection and return false; other actions such as move or
                // cancel also return false and never reach the superclass's scrolling behavior.
                Selection.removeSelection(buffer);
                return false;
            }
        }

        return false;
    }

}
