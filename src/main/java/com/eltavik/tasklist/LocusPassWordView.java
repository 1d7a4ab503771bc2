/*
 * Draws nine points in a square and collects the points a finger drags through into an ordered
 * list. On lift it joins that list into a digit string and passes it to the listener. The host
 * decides what the string means: it either stores it with resetPassWord or compares it with
 * verifyPassword. Touch handling and drawing share the selected list, so what is drawn is always
 * the pattern being collected.
 */
package com.eltavik.tasklist;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3x3 gesture pattern view. Points are numbered 0 to 8, row by row, in a square centred in the
 * view. Dragging through points and lifting the finger hands the pattern, the numbers of the points
 * in the order they were touched, to the OnCompleteListener. The stored pattern is kept in
 * SharedPreferences, so it outlasts a restart.
 */
public class LocusPassWordView extends View {
    private static final String PREFERENCES = "locus";
    private static final String KEY = "password";
    /**
     * One paint is shared by the lines and the circles, so onDraw sets its colour before each kind
     * of shape.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds each point at most once, in touch order; it is cleared on a new down or by
     * clearPassword, and not on lift, so a finished pattern stays drawn.
     */
    private final List<Integer> selected = new ArrayList<>();
    private OnCompleteListener onCompleteListener;

    public interface OnCompleteListener {
        void onComplete(String mPassword);
    }

    public LocusPassWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(8);
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    private float side() {
        return Math.min(getWidth(), getHeight());
    }

    private float centerX(int point) {
        // Worked example: a 600x900 view has a side of 600 and a top offset of 150, so point 5
        // (column 2, row 1) sits at x = 0 + 600*5/6 = 500 and y = 150 + 600*3/6 = 450.
        return (getWidth() - side()) / 2 + side() * (2 * (point % 3) + 1) / 6;
    }

    private float centerY(int point) {
        return (getHeight() - side()) / 2 + side() * (2 * (point / 3) + 1) / 6;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                selected.clear();
                // A down starts the pattern at the point under the finger, like a move.
            case MotionEvent.ACTION_MOVE:
                // A point joins when a sample falls inside its drawn circle of radius side/8. With
                // a side of 600 the radius is 75 and the centres are 200 apart, so a sample is
                // within reach of at most one point.
                for (int point = 0; point < 9; point++) {
                    if (!selected.contains(point) && Math.hypot(event.getX() - centerX(point),
                            event.getY() - centerY(point)) < side() / 8) {
                        selected.add(point);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!selected.isEmpty() && onCompleteListener != null) {
                    // Points are single digits, so the joined string is unambiguous: touching 0,
                    // 4, 8 and 7 gives "0487". A lift with nothing selected sends nothing.
                    onCompleteListener.onComplete(TextUtils.join("", selected));
                }
                break;
        }
        invalidate();
        // Returning true for every action, ACTION_DOWN included, keeps the following move and up
        // events coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(getResources().getColor(R.color.orange));
        // Lines are drawn before the circles, so each circle paints over the ends of its lines.
        for (int i = 1; i < selected.size(); i++) {
            canvas.drawLine(centerX(selected.get(i - 1)), centerY(selected.get(i - 1)),
                    centerX(selected.get(i)), centerY(selected.get(i)), paint);
        }
        for (int point = 0; point < 9; point++) {
            paint.setColor(selected.contains(point) ? getResources().getColor(R.color.orange) : Color.LTGRAY);
            canvas.drawCircle(centerX(point), centerY(point), side() / 8, paint);
        }
    }

    private SharedPreferences preferences() {
        return getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** Whether the drawn pattern is the stored one. */
    public boolean verifyPassword(String password) {
        // With no stored pattern getString returns null and equals fails, so nothing unlocks; a
        // null argument throws.
        return password.equals(preferences().getString(KEY, null));
    }

    /** Clears the drawing. */
    public void clearPassword() {
        selected.clear();
        invalidate();
    }

    public boolean isPasswordEmpty() {
        // True both when no pattern was ever stored and when an empty string was stored.
        return TextUtils.isEmpty(preferences().getString(KEY, null));
    }

    /** Stores a new pattern. */
    public void resetPassWord(String password) {
        // apply() updates the in-memory preferences at once, so a verifyPassword right after this
        // sees the new pattern even before the disk write ends.
        preferences().edit().putString(KEY, password).apply();
    }
}
