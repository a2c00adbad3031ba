/*
 * Adds swipe-left-to-delete to a RecyclerView that uses NotificationAdapter. ItemTouchHelper calls
 * onSwiped, which removes the row through the adapter, and calls onChildDraw, which paints a red
 * strip with a white trash icon in the space the sliding row uncovers. Dragging is disabled.
 */
package com.telnotix.forumixbt;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

class SwipeToDeleteCallback extends ItemTouchHelper.SimpleCallback {
    private static final String PREF = "LOG_PREFIX ";

    private NotificationAdapter mAdapter;
    private Drawable icon;
    private final ColorDrawable background;

    public SwipeToDeleteCallback(NotificationAdapter adapter) {
        // Drag directions are 0 and the only swipe direction is LEFT, so reordering and rightward
        // swipes are ignored.
        super(0, ItemTouchHelper.LEFT);
        mAdapter = adapter;
        icon = ContextCompat.getDrawable(mAdapter.getContext(),
                R.drawable.trash_icon);
        DrawableCompat.setTint(icon, Color.WHITE);
        background = new ColorDrawable(Color.RED);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        int position = viewHolder.getAdapterPosition();
        // The adapter removes the row itself; ItemTouchHelper does not drop it from the data.
        mAdapter.deleteItem(position);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // The base call moves the row by dX first. The background and icon are then painted onto
        // the same canvas.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        View itemView = viewHolder.itemView;
        int backgroundCornerOffset = 0;

        // The gap above the icon is reused as its right inset, so the icon sits as far from the
        // right edge as from the top. A 120 px row with a 48 px icon gives 36.
        int iconMargin = (itemView.getHeight() - icon.getIntrinsicHeight()) / 2;
        int iconTop = itemView.getTop() + (itemView.getHeight() - icon.getIntrinsicHeight()) / 2;
        int iconBottom = iconTop + icon.getIntrinsicHeight();

        if (dX < 0) { // Swiping to the left
            int iconLeft = itemView.getRight() - iconMargin - icon.getIntrinsicWidth();
            int iconRight = itemView.getRight() - iconMargin;
            icon.setBounds(iconLeft, iconTop, iconRight, iconBottom);

            // dX is negative here, so the strip runs from the row's moved right edge to its
            // resting right edge and widens as the row slides. It also reaches 10 px below the
            // row.
            background.setBounds(itemView.getRight() + (int) dX - backgroundCornerOffset, itemView.getTop(), itemView.getRight(), itemView.getBottom() + 10);
        } else { // view is unSwiped
            background.setBounds(0, 0, 0, 0);
        }

        background.draw(c);
        icon.draw(c);
    }
}
