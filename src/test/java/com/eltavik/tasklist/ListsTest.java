/*
 * Checks ChoiceActivity, the lists screen, and TimeActivty, the alarm screen, under Robolectric.
 * Rows are stored as DataBean through LitePal, and then taps, swipes and dialog presses are made.
 * Each test then compares the stored fields, the scheduled AlarmManager entries and the visible
 * rows, showing that every action writes through to the database and to the screen.
 */
package com.eltavik.tasklist;

import static com.eltavik.tasklist.Ui.alarms;
import static com.eltavik.tasklist.Ui.deleteMarked;
import static com.eltavik.tasklist.Ui.dialog;
import static com.eltavik.tasklist.Ui.dialogEdit;
import static com.eltavik.tasklist.Ui.list;
import static com.eltavik.tasklist.Ui.next;
import static com.eltavik.tasklist.Ui.pickTime;
import static com.eltavik.tasklist.Ui.press;
import static com.eltavik.tasklist.Ui.row;
import static com.eltavik.tasklist.Ui.rowCount;
import static com.eltavik.tasklist.Ui.rowText;
import static com.eltavik.tasklist.Ui.start;
import static com.eltavik.tasklist.Ui.stored;
import static com.eltavik.tasklist.Ui.swipeLeft;
import static com.eltavik.tasklist.Ui.tap;
import static com.eltavik.tasklist.Ui.toast;
import static com.eltavik.tasklist.Ui.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Calendar;

/** The lists screen, ChoiceActivity, and the alarm screen that its alarms open. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    /**
     * The DeleteRecyclerView that holds the list rows.
     */
    private static final int LIST = R.id.relistview;

    @Test
    public void showsTheListsThatExistNewestFirst() {
        list("old", 1000, 0);
        list("new", 2000, 0);
        // "gone" has iscunzai 1 and is expected to be hidden, and to be left out of the count in
        // the title.
        list("gone", 3000, 1);
        ChoiceActivity lists = start(ChoiceActivity.class, null);
        assertEquals(2, rowCount(lists, LIST));
        assertEquals("new", rowText(lists, LIST, 0));
        assertEquals("old", rowText(lists, LIST, 1));
        // The title is the mylist text followed by the number of visible lists in brackets.
        assertEquals(lists.getString(R.string.mylist) + "(2)", lists.tv_biaoti.getText().toString());
    }

    @Test
    public void addsAListFromTheInputRow() {
        list("old", 1000, 0);
        ChoiceActivity lists = start(ChoiceActivity.class, null);
        // lin6 is expected to swap itself for the input row lin5.
        tap(lists.findViewById(R.id.lin6));
        assertEquals(View.VISIBLE, lists.findViewById(R.id.lin5).getVisibility());
        assertEquals(View.GONE, lists.findViewById(R.id.lin6).getVisibility());

        tap(lists.findViewById(R.id.tv_qingdan));
        // An empty input shows the shurukong toast and adds no row.
        assertEquals(lists.getString(R.string.shurukong), toast());
        assertEquals(1, rowCount(lists, LIST));

        TextView input = lists.findViewById(R.id.etv_new);
        input.setText("milk");
        tap(lists.findViewById(R.id.tv_qingdan));
        // A new list is stored with iscunzai 0, shown at the top, and the input is cleared
        // afterwards.
        assertEquals(0, stored("milk").getIscunzai());
        assertEquals("milk", rowText(lists, LIST, 0));
        assertEquals(2, rowCount(lists, LIST));
        assertEquals("", input.getText().toString());

        // A name already listed is stored once more, not once for each entry that has it.
        input.setText("old");
        tap(lists.findViewById(R.id.tv_qingdan));
        assertEquals(2, DataSupport.where("name=?", "old").find(DataBean.class).size());
        // Quotes are left out of the stored name, and the entry is still stored.
        input.setText("Tom's");
        tap(lists.findViewById(R.id.tv_qingdan));
        assertEquals(0, stored("Toms").getIscunzai());
        // Four rows now show: Toms, old, milk and the first old.
        assertEquals(4, rowCount(lists, LIST));
    }

    @Test
    public void tickingAListStrikesItThrough() {
        list("bread", 1000, 0);
        ChoiceActivity lists = start(ChoiceActivity.class, null);
        // Ticking stores ischeck 1 and strikes the name through with one StrikethroughSpan;
        // unticking stores 0 and unchecks the box.
        tap(row(lists, LIST, 0, R.id.cx));
        assertEquals(1, stored("bread").getIscheck());
        Spanned name = (Spanned) ((TextView) row(lists, LIST, 0, R.id.tv1)).getText();
        assertEquals(1, name.getSpans(0, name.length(), StrikethroughSpan.class).length);

        tap(row(lists, LIST, 0, R.id.cx));
        assertEquals(0, stored("bread").getIscheck());
        assertFalse(((CheckBox) row(lists, LIST, 0, R.id.cx)).isChecked());
    }

    @Test
    public void renamesAListUnlessTheTextIsUnchanged() {
        list("bread", 1000, 0);
        ChoiceActivity lists = start(ChoiceActivity.class, null);
        tap(row(lists, LIST, 0, R.id.btn_bianji));
        dialogEdit().setText("butter");
        press(DialogInterface.BUTTON_POSITIVE);
        // The rename replaces the stored name rather than adding a second row.
        assertNull(stored("bread"));
        assertEquals(0, stored("butter").getIscunzai());
        assertEquals("butter", rowText(lists, LIST, 0));

        tap(row(lists, LIST, 0, R.id.btn_bianji));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(lists.getString(R.string.meiyoujiance), toast());
    }

    @Test
    public void aLeftSwipeShowsDeleteWhichAsksFirst() {
        list("keep", 1000, 0);
        // Rows run newest first: drop at 2000 is row 0, keep row 1, and twin, the other drop at
        // 500, row 2.
        DataBean drop = list("drop", 2000, 0);
        DataBean twin = list("drop", 500, 0);
        ChoiceActivity lists = start(ChoiceActivity.class, null);
        View listView = lists.findViewById(LIST);
        // The button is taken before the swipe, so its width can be compared with the slide.
        View button = row(lists, LIST, 0, R.id.lin11);
        swipeLeft(listView, row(lists, LIST, 0, R.id.tv1));
        // The swipe is expected to clamp and snap to exactly the button's width.
        assertEquals(button.getWidth(), row(lists, LIST, 0, R.id.item_layout).getScrollX());

        touch(listView, button);
        // Cancelling the confirmation keeps all three rows.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, rowCount(lists, LIST));

        // The earlier tap on the button also closed the row, so it has to be swiped open again.
        swipeLeft(listView, row(lists, LIST, 0, R.id.tv1));
        touch(listView, row(lists, LIST, 0, R.id.lin11));
        press(DialogInterface.BUTTON_POSITIVE);
        // Only the tapped row's id is deleted; twin keeps its name, and keep moves up to row 0.
        assertNull(DataSupport.find(DataBean.class, drop.getId()));
        assertEquals("drop", DataSupport.find(DataBean.class, twin.getId()).getName());
        assertEquals(2, rowCount(lists, LIST));
        assertEquals("keep", rowText(lists, LIST, 0));
    }

    @Test
    public void aTouchBesideTheDeleteButtonClosesTheOpenRow() {
        list("second", 1000, 0);
        list("first", 2000, 0);
        ChoiceActivity lists = start(ChoiceActivity.class, null);
        View listView = lists.findViewById(LIST);
        View open = row(lists, LIST, 0, R.id.item_layout);
        swipeLeft(listView, row(lists, LIST, 0, R.id.tv1));
        // A tap on an open row's name only closes it: it is left of lin11 and no item click is
        // sent.
        touch(listView, row(lists, LIST, 0, R.id.tv1));
        assertEquals(0, open.getScrollX());
        assertNull(next(lists));

        swipeLeft(listView, row(lists, LIST, 0, R.id.tv1));
        // A down on another row closes the open one, and the tap then opens that row's items.
        touch(listView, row(lists, LIST, 1, R.id.tv1));
        assertEquals(0, open.getScrollX());
        assertEquals(DetailsActivity.class.getName(), next(lists).getComponent().getClassName());
    }

    @Test
    public void editModeDeletesTheMarkedLists() {
        list("c", 1000, 0);
        list("b", 2000, 0);
        list("a", 3000, 0);
        ChoiceActivity lists = start(ChoiceActivity.class, null);
        TextView bianji = lists.findViewById(R.id.tv_bianji);
        // tv_bianji is expected to switch its text to wancheng and to show each row's cx2 box.
        tap(bianji);
        assertEquals(lists.getString(R.string.wancheng), bianji.getText().toString());
        assertEquals(View.VISIBLE, row(lists, LIST, 0, R.id.cx2).getVisibility());

        deleteMarked(lists, LIST, false);
        // Marked lists keep their rows with iscunzai 1 and leave the screen.
        assertEquals(1, stored("a").getIscunzai());
        assertEquals(0, stored("b").getIscunzai());
        assertEquals(2, rowCount(lists, LIST));

        deleteMarked(lists, LIST, true);
        assertEquals(1, stored("b").getIscunzai());
        assertEquals(1, stored("c").getIscunzai());
        assertEquals(0, rowCount(lists, LIST));

        // A second tap leaves edit mode, restores the bianji text and hides lin_dibu.
        tap(bianji);
        assertEquals(lists.getString(R.string.bianji), bianji.getText().toString());
        assertEquals(View.GONE, lists.findViewById(R.id.lin_dibu).getVisibility());
    }

    @Test
    public void anAlarmOnAListIsScheduledUntilCancelled() {
        list("call", 1000, 0);
        // call at 1000 is row 0 and meet at 500 is row 1.
        list("meet", 500, 0);
        ChoiceActivity lists = start(ChoiceActivity.class, null);
        tap(row(lists, LIST, 0, R.id.lin_naozhong));
        // Stored text pads to "07:05".
        pickTime(7, 5);

        DataBean call = stored("call");
        assertEquals(lists.getString(R.string.shezhinaozhongshijian) + "07:05", call.getAlarmclockxiaoshi());
        // The stored millisecond time is expected to fall at 07:05 local time.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(call.getAlarmclocktime());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(call.getAlarmclocktime(), alarm.getTriggerAtMs());
        assertEquals(TimeActivty.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // A row with an alarm is expected to show ic_clock_selected on btn_naozhong, and
        // ic_clock_nor again once it is cancelled.
        assertEquals(R.mipmap.ic_clock_selected,
                shadowOf(row(lists, LIST, 0, R.id.btn_naozhong).getBackground()).getCreatedFromResId());

        tap(row(lists, LIST, 0, R.id.lin_naozhong));
        assertEquals(call.getAlarmclockxiaoshi(), ((TextView) dialog().findViewById(R.id.tvtime)).getText().toString());
        // btntime1 only shows the toast; call's alarm stays scheduled, as the count of two below
        // shows.
        tap(dialog().findViewById(R.id.btntime1));
        assertEquals(lists.getString(R.string.quxiaonaozhongshezhi), toast());

        // Each list has its own alarm: a second one is scheduled beside the first, and stays
        // when the first is cancelled. The current minute has begun, so it rings the next day.
        Calendar now = Calendar.getInstance();
        tap(row(lists, LIST, 1, R.id.lin_naozhong));
        // The current minute has begun, so the alarm for it must land on the next day.
        pickTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        assertTrue(stored("meet").getAlarmclocktime() > System.currentTimeMillis());
        assertEquals(2, alarms().getScheduledAlarms().size());
        tap(row(lists, LIST, 0, R.id.lin_naozhong));
        // btntime3 cancels call's alarm and resets its stored fields, leaving only meet's alarm
        // scheduled.
        tap(dialog().findViewById(R.id.btntime3));
        assertEquals(stored("meet").getAlarmclocktime(), alarms().peekNextScheduledAlarm().getTriggerAtMs());
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals(0, stored("call").getAlarmclocktime());
        assertEquals("0", stored("call").getAlarmclockxiaoshi());
        assertEquals(R.mipmap.ic_clock_nor,
                shadowOf(row(lists, LIST, 0, R.id.btn_naozhong).getBackground()).getCreatedFromResId());
    }

    @Test
    public void theAlarmScreenSoundsUntilStopped() {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric's MediaPlayer only prepares a source it has media info for, so the default
        // alarm sound is registered with a duration of 1000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        final MediaPlayer[] player = new MediaPlayer[1];
        // Captures the MediaPlayer that TimeActivty creates; the one-element array lets the lambda
        // set it.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);

        TimeActivty alarm = start(TimeActivty.class, new Intent(context, TimeActivty.class));
        assertTrue(player[0].isPlaying());
        assertTrue(player[0].isLooping());
        tap(alarm.findViewById(R.id.btn_tingzhi));
        // The stop tap is expected to release the player, which leaves it in the END state, and to
        // finish the screen.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player[0]).getState());
        assertTrue(alarm.isFinishing());
    }

    @Test
    public void aTapOnARowOpensItsItemsUnlessInEditMode() throws Exception {
        DataBean first = list("first", 1000, 0);
        list("second", 2000, 0);
        // Rows run first (3000), second (2000), first (1000), so row 2 is the older "first", whose
        // id the intent must carry.
        list("first", 3000, 0);
        ChoiceActivity lists = start(ChoiceActivity.class, null);
        // The tapped list is sent, not another of the same name.
        touch(lists.findViewById(LIST), row(lists, LIST, 2, R.id.tv1));
        Intent details = next(lists);
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // The list is passed as JSON in the "data" extra, holding at least its name and id.
        JSONObject data = new JSONObject(details.getStringExtra("data"));
        assertEquals("first", data.getString("name"));
        assertEquals(first.getId(), data.getInt("id"));

        tap(lists.findViewById(R.id.tv_bianji));
        // In edit mode a tap on a row opens nothing.
        touch(lists.findViewById(LIST), row(lists, LIST, 2, R.id.tv1));
        assertNull(next(lists));
    }
}
