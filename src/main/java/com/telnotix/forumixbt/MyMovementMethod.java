/*
 * A text movement method that makes clickable spans under a touch respond while keeping arrow-key
 * cursor and selection handling for everything else. A single shared instance is handed out by
 * getInstance.
 */
package com.telnotix.forumixbt;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class MyMovementMethod extends ArrowKeyMovementMethod {
    private static MyMovementMethod sInstance;

    public static MovementMethod getInstance() {
        // The instance is created lazily on first use and shared by every TextView that asks for
        // one.
        if (sInstance == null)
            sInstance = new MyMovementMethod();

        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Touch coordinates are moved from view space into layout space: padding is taken off
            // and scroll is added. At x = 120 with left padding 20 and scrollX 0, the point lies
            // 100 px into the text layout.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-width range at off finds the spans that cover that character offset. Only the
            // first one found is used.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    // On press the link text is selected so it shows as pressed, and the click
                    // fires on release.
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                }
                // Link touches are consumed here, so the base class never moves the cursor for
                // them.
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
