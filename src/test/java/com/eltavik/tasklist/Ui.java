/*
 * Drives Robolectric activities for the tests and reads back what they show. Every action that can
 * post work (start, tap, drag) ends by idling the main looper, so dialogs, toasts and list changes
 * exist before the test checks them. The touch helpers turn view positions into x,y pairs in the
 * coordinates of the view that receives the events, and all of them end in drag. Dialog helpers
 * always act on the latest shown dialog, so the order of taps decides which dialog they reach.
 * Stored lists are seeded and looked up through DataSupport.
 */
package com.eltavik.tasklist;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * What the tests do as a user (touches, taps, dialog buttons), what the screen shows, and the stored
 * lists they start from.
 */
final class Ui {
    private Ui() {
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible; the idle
        // afterwards runs whatever those steps posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Runs every task queued on the main looper, so work posted by a click or a lifecycle step
        // has finished when the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(View view) {
        view.performClick();
        idle();
    }

    /** A finger put down at the first point, moved through the others and lifted at the last. */
    static void drag(View view, float... xy) {
        // All events share this down time, and each event's time grows with its array index. With
        // six values, DOWN is at +0, the MOVEs are at +2 and +4, and UP is at +6, after every
        // move.
        long down = SystemClock.uptimeMillis();
        // xy must hold whole x,y pairs and at least one of them. A single pair gives a DOWN and
        // then an UP at the same point, which is how touch makes a tap.
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i, action, xy[i], xy[i + 1], 0));
        }
        // last is the index of the final pair's x, so UP lands where the last DOWN or MOVE was.
        int last = xy.length - 2;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + xy.length, MotionEvent.ACTION_UP, xy[last], xy[last + 1], 0));
        idle();
    }

    /** The middle of a view, in the coordinates of the one that takes the touches. */
    private static float[] middle(View in, View target) {
        int[] a = new int[2];
        int[] b = new int[2];
        in.getLocationInWindow(a);
        target.getLocationInWindow(b);
        // The difference of the two window positions is the target's offset inside in, and adding
        // half the size gives its centre. For example, in at (0,100) and a 40x20 target at
        // (20,160) give (40,70).
        return new float[]{b[0] - a[0] + target.getWidth() / 2f, b[1] - a[1] + target.getHeight() / 2f};
    }

    /** A tap, by touch, on a view inside the one that takes the touches. */
    static void touch(View in, View target) {
        float[] p = middle(in, target);
        drag(in, p[0], p[1]);
    }

    /** A left swipe across a row of a list, started on one of its views. */
    static void swipeLeft(View list, View from) {
        float[] p = middle(list, from);
        // The list gets DOWN at the row's middle, then MOVEs 30 and 150 pixels to the left, then
        // UP at the last point, all on the same y.
        drag(list, p[0], p[1], p[0] - 30, p[1], p[0] - 150, p[1]);
    }

    /** Draws a pattern of point numbers (0 to 8, row by row) on a LocusPassWordView. */
    static void drawPattern(View lock, int... points) {
        // The pattern sits in a square of the smaller side, centred in the view and split 3x3;
        // each point is the middle of its cell. For a 300x400 view, point 5 (row 1, column 2)
        // gives x = 0 + 300*5/6 = 250 and y = 50 + 300*3/6 = 200.
        float side = Math.min(lock.getWidth(), lock.getHeight());
        float[] xy = new float[points.length * 2];
        for (int i = 0; i < points.length; i++) {
            xy[2 * i] = (lock.getWidth() - side) / 2 + side * (2 * (points[i] % 3) + 1) / 6;
            xy[2 * i + 1] = (lock.getHeight() - side) / 2 + side * (2 * (points[i] / 3) + 1) / 6;
        }
        drag(lock, xy);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static <T extends View> T row(Activity activity, int list, int index, int id) {
        ViewGroup rows = activity.findViewById(list);
        // getChildAt counts the child views the list holds now and gives null past them, in which
        // case this call throws.
        return rows.getChildAt(index).findViewById(id);
    }

    static String rowText(Activity activity, int list, int index) {
        return ((TextView) row(activity, list, index, R.id.tv1)).getText().toString();
    }

    static int rowCount(Activity activity, int list) {
        return ((ViewGroup) activity.findViewById(list)).getChildCount();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void press(int button) {
        // The cast needs the latest dialog to be a support AlertDialog, not, for example, the
        // TimePickerDialog.
        tap(((AlertDialog) dialog()).getButton(button));
    }

    /**
     * In edit or batch mode: marks the first row (cx2, then lin9), or all rows (tv_quanxuan), and
     * deletes the marked ones (tv_shanchu, OK).
     */
    static void deleteMarked(Activity activity, int list, boolean all) {
        if (all) {
            tap(activity.findViewById(R.id.tv_quanxuan));
        } else {
            tap(row(activity, list, 0, R.id.cx2));
            // A tap on the row area turns the mark over: off, then on again.
            tap(row(activity, list, 0, R.id.lin9));
            tap(row(activity, list, 0, R.id.lin9));
            assertTrue(((CheckBox) row(activity, list, 0, R.id.cx2)).isChecked());
        }
        // The delete button opens a confirmation dialog, which becomes the latest one, so press
        // confirms that dialog.
        tap(activity.findViewById(R.id.tv_shanchu));
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** The first EditText of the latest dialog. */
    static EditText dialogEdit() {
        return firstEdit(dialog().getWindow().getDecorView());
    }

    /**
     * Searches depth first in child order, so the first EditText in layout order wins; returns
     * null when there is none.
     */
    private static EditText firstEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static DataBean list(String name, long time, int iscunzai) {
        DataBean list = new DataBean();
        list.setName(name);
        list.setTime(time);
        list.setIscunzai(iscunzai);
        // The record is saved at once, so it has its id when it is returned.
        list.save();
        return list;
    }

    static DataBean stored(String name) {
        // The name must match exactly. No order is asked for, so with duplicate names the row the
        // query happens to return first is taken; returns null when there is no match.
        List<DataBean> found = DataSupport.where("name=?", name).find(DataBean.class);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Picks a time in the alarm dialog's time picker; the alarm dialog must be the latest. */
    static void pickTime(int hour, int minute) {
        // btntime1 opens a TimePickerDialog that becomes the latest dialog after the idle in tap;
        // confirming it hands the time to the listener it was built with.
        tap(dialog().findViewById(R.id.btntime1));
        TimePickerDialog picker = (TimePickerDialog) dialog();
        picker.updateTime(hour, minute);
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    static ShadowAlarmManager alarms() {
        // The shadow of the app's AlarmManager lets a test read back the alarms the screens
        // scheduled.
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }
}
