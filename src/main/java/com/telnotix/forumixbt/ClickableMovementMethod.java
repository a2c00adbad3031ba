/*
 * Lets a TextView respond to ClickableSpans: a touch down on a span selects that span's text and a
 * touch up calls its onClick. Touches that miss every span, and all other actions, return false so
 * the view can handle them. One shared instance is created lazily by getInstance.
 */
package com.telnotix.forumixbt;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * By default TextView won't handle clicks on ClickableSpan's inside it and click will be passed to parent.
 * Custom MovementMethod that handles clicks on ClickableSpan's and calls it's onClick(), or selects this span on touch down.
 */
public class ClickableMovementMethod extends BaseMovementMethod {

    private static ClickableMovementMethod sInstance;

    public static ClickableMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new ClickableMovementMethod();
        }

        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

        int actionMasked = event.getActionMasked();
        if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_DOWN) {
            // Converts the touch point to text-layout coordinates by removing padding and adding
            // scroll; for example, a tap at x=120 with 16 px of left padding and no scroll gives
            // x=104.
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Querying an empty range at the offset returns the spans that cover that character;
            // only the first one is used.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
            if (link.length > 0) {
                if (actionMasked == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                } else if (actionMasked == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                }
                // Returning true consumes both the down and the up event, so the parent does not
                // also receive the click.
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean canSelectArbitrarily() {
        return false;
    }

    @Override
    public void initialize(TextView widget, Spannable text) {
        // Clears any selection left in the text when the method is attached to a view.
        Selection.removeSelection(text);
    }
}
