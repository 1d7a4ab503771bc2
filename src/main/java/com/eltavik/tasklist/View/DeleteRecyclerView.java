/*
 * Adds swipe-to-reveal delete and tap handling to a RecyclerView. Every down records the touched
 * row and closes any other open row. A mostly sideways drag is taken from the row's children and
 * scrolls item_layout between 0 and the width of lin11; on release the row snaps fully open or
 * shut. A small-movement lift becomes either a delete click, when it lands on an open row's
 * button, or an item click.
 */
package com.eltavik.tasklist.View;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A RecyclerView of BaseViewHolder rows. A left swipe on a row slides its item_layout (the row's
 * root) to show the delete button lin11 beyond its right edge; a tap on that button calls
 * onDeleteClick, a tap on a row calls onItemClick, and a touch on another row closes the open one.
 */
public class DeleteRecyclerView extends RecyclerView {
    private final int touchSlop;
    private OnItemClickListener listener;
    /**
     * touched is the row under the latest down, or null over empty space; open is the one row
     * currently slid open, if any.
     */
    private BaseViewHolder touched, open;
    /**
     * downX and downY anchor the tap and swipe tests; lastX is the previous move's x, used for
     * incremental scrolling.
     */
    private float downX, downY, lastX;
    private boolean swiping;

    public DeleteRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = e.getX();
            downY = e.getY();
            swiping = false;
            // Over a gap between rows touched is null, so neither a swipe nor a click can follow
            // that down.
            View row = findChildViewUnder(e.getX(), e.getY());
            touched = row == null ? null : (BaseViewHolder) getChildViewHolder(row);
            if (open != touched) {
                close();
            }
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && startsSwipe(e)) {
            // Taken from the row's own views, which get a cancel.
            swiping = true;
            // Intercepting sends the rest of the gesture to onTouchEvent below and cancels the
            // children, so a swipe that starts on a row's edit button does not also press it.
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        // Needed as well as the intercept, because a drag over parts of a row that do not consume
        // touches arrives here directly.
        if (action == MotionEvent.ACTION_MOVE && startsSwipe(e)) {
            swiping = true;
        }
        if (swiping) {
            View item = touched.item_layout;
            int width = touched.lin11.getWidth();
            if (action == MotionEvent.ACTION_MOVE) {
                // The scroll moves by finger travel since the last move: scrollX 0, lastX 300 and
                // x 260 give 40. The result is clamped to 0..width, so a row never slides past the
                // button or to the right.
                int scroll = Math.round(item.getScrollX() + lastX - e.getX());
                item.scrollTo(Math.max(0, Math.min(width, scroll)), 0);
                lastX = e.getX();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                swiping = false;
                // The row is marked open before the check, so the close() below resets this very
                // row when the release falls short.
                open = touched;
                // Snaps at half the button's width: with a 200-pixel button, 120 opens fully and
                // 80 shuts.
                if (item.getScrollX() > width / 2) {
                    item.scrollTo(width, 0);
                } else {
                    close();
                }
            }
            return true;
        }
        // A tap must stay within the touch slop on both axes, measured from the down.
        if (action == MotionEvent.ACTION_UP && touched != null && listener != null
                && Math.abs(e.getX() - downX) < touchSlop && Math.abs(e.getY() - downY) < touchSlop) {
            int position = touched.getAdapterPosition();
            if (open == touched) {
                // Converts the lift to the row's content coordinates by adding the slide, so it
                // can be compared with lin11, which lies past the visible right edge when the row
                // is closed.
                float x = e.getX() - touched.itemView.getLeft() + touched.item_layout.getScrollX();
                close();
                // A tap on an open row always closes it, and only the part over the button
                // deletes. A tap beside the button neither deletes nor opens the row.
                if (x >= touched.lin11.getLeft()) {
                    listener.onDeleteClick(position);
                }
            } else {
                listener.onItemClick(touched.itemView, position);
            }
        }
        // Non-swipe events still reach RecyclerView, so vertical scrolling keeps working.
        return super.onTouchEvent(e);
    }

    /** A move of a row that is more sideways than up or down, and longer than a tap's slop. */
    private boolean startsSwipe(MotionEvent e) {
        float dx = Math.abs(e.getX() - downX);
        // Because of the !swiping test a swipe only starts once per gesture. Because of the dx >
        // |dy| test, vertical drags are left to scrolling.
        return !swiping && touched != null && dx > touchSlop && dx > Math.abs(e.getY() - downY);
    }

    private void close() {
        if (open != null) {
            open.item_layout.scrollTo(0, 0);
            open = null;
        }
    }
}
