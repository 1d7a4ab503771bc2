/*
 * Checks DetailsActivity, the items of one list, under Robolectric. Rows are stored with LitePal
 * and linked to their list, and the screen is opened the way a user opens it, through a tap on
 * ChoiceActivity's row. The checks compare the visible rows with the stored fields after adding,
 * ticking, renaming, swiping, batch deleting and setting alarms.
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

/** The items of one list, DetailsActivity, opened from its row on the lists screen. */
@RunWith(RobolectricTestRunner.class)
public class ItemsTest {
    /**
     * The RecyclerView that holds the item rows.
     */
    private static final int LIST = R.id.dlistview;

    /**
     * Saves the item first and then the list with the item added to its datas, which writes the
     * databean_id link that DetailsActivity filters on.
     */
    private static DataBeanTwo item(DataBean list, String name, long time, int iscunzai) {
        DataBeanTwo item = new DataBeanTwo();
        item.setName(name);
        item.setTime(time);
        item.setIscunzai(iscunzai);
        item.save();
        list.getDatas().add(item);
        list.save();
        return item;
    }

    private static DataBeanTwo storedItem(String name) {
        // Takes the first match, since item names are not unique across lists.
        List<DataBeanTwo> found = DataSupport.where("name=?", name).find(DataBeanTwo.class);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Opens a list's items as a user does: a tap on its row on the lists screen. */
    private static DetailsActivity open(String name) {
        // The ChoiceActivity it starts supplies the intent that DetailsActivity is started with.
        return start(DetailsActivity.class, opening(start(ChoiceActivity.class, null), name));
    }

    /** The intent that a tap on the list's row sends. */
    private static Intent opening(ChoiceActivity lists, String name) {
        int index = 0;
        // Finds the first row whose text is the name; the name must be listed.
        while (!rowText(lists, R.id.relistview, index).equals(name)) {
            index++;
        }
        // A touch on the name passes through DeleteRecyclerView as a tap, which opens the list.
        touch(lists.findViewById(R.id.relistview), row(lists, R.id.relistview, index, R.id.tv1));
        return next(lists);
    }

    @Test
    public void showsTheListsOwnItemsNewestFirst() {
        // Expected on screen: only shop's items with iscunzai 0, newest time first. That gives
        // "new" at 2000 and then "old" at 1000; "gone" at 3000 is hidden and "report" belongs to
        // work.
        DataBean shop = list("shop", 1000, 0);
        DataBean work = list("work", 2000, 0);
        item(shop, "old", 1000, 0);
        item(shop, "new", 2000, 0);
        item(shop, "gone", 3000, 1);
        item(work, "report", 4000, 0);
        DetailsActivity details = open("shop");
        assertEquals("shop", ((TextView) details.findViewById(R.id.tv_xianshiwenben)).getText().toString());
        assertEquals(2, rowCount(details, LIST));
        assertEquals("new", rowText(details, LIST, 0));
        assertEquals("old", rowText(details, LIST, 1));
    }

    @Test
    public void addsAnItemToTheList() {
        DataBean shop = list("shop", 1000, 0);
        item(shop, "old", 1000, 0);
        DetailsActivity details = open("shop");
        // lin6 is expected to reveal the input row lin5.
        tap(details.findViewById(R.id.lin6));
        assertEquals(View.VISIBLE, details.findViewById(R.id.lin5).getVisibility());

        tap(details.findViewById(R.id.tv_qingdan));
        // Submitting an empty input only shows the shurukong toast.
        assertEquals(details.getString(R.string.shurukong), toast());

        TextView input = details.findViewById(R.id.etv_new);
        input.setText("eggs");
        tap(details.findViewById(R.id.tv_qingdan));
        // The new item is stored against shop's id and shown at the top, being the newest.
        assertEquals(1, DataSupport.where("databean_id=? and name=?", String.valueOf(shop.getId()), "eggs")
                .find(DataBeanTwo.class).size());
        assertEquals("eggs", rowText(details, LIST, 0));
        assertEquals(2, rowCount(details, LIST));
        assertEquals("", input.getText().toString());
    }

    @Test
    public void anItemIsTickedRenamedAndSwipedAway() {
        DataBean shop = list("shop", 1000, 0);
        // twin shares the name y but sits in work, to prove that deleting goes by id and not by
        // name.
        DataBeanTwo y = item(shop, "y", 1000, 0);
        item(shop, "x", 2000, 0);
        DataBeanTwo twin = item(list("work", 2000, 0), "y", 3000, 0);
        DetailsActivity details = open("shop");
        // x (time 2000) is row 0; a second tap unticks it again.
        tap(row(details, LIST, 0, R.id.cx));
        assertEquals(1, storedItem("x").getIscheck());
        tap(row(details, LIST, 0, R.id.cx));
        assertEquals(0, storedItem("x").getIscheck());

        tap(row(details, LIST, 0, R.id.btn_bianji));
        dialogEdit().setText("z");
        press(DialogInterface.BUTTON_POSITIVE);
        // The rename replaces the stored name, so nothing named x is left.
        assertNull(storedItem("x"));
        assertEquals("z", rowText(details, LIST, 0));
        tap(row(details, LIST, 0, R.id.btn_bianji));
        // Confirming the unchanged text gives the meiyoujiance toast.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(details.getString(R.string.meiyoujiance), toast());

        // Started on the row's edit button, which the swipe takes over.
        swipeLeft(details.findViewById(LIST), row(details, LIST, 1, R.id.btn_bianji));
        // y (time 1000) is row 1; after the swipe its lin11 delete button is showing.
        touch(details.findViewById(LIST), row(details, LIST, 1, R.id.lin11));
        press(DialogInterface.BUTTON_POSITIVE);
        assertNull(DataSupport.find(DataBeanTwo.class, y.getId()));
        // The other list's item named y is untouched.
        assertEquals("y", DataSupport.find(DataBeanTwo.class, twin.getId()).getName());
        assertEquals(1, rowCount(details, LIST));
    }

    @Test
    public void batchModeDeletesTheMarkedItems() {
        DataBean shop = list("shop", 1000, 0);
        item(shop, "c", 1000, 0);
        item(shop, "b", 2000, 0);
        item(shop, "a", 3000, 0);
        DetailsActivity details = open("shop");
        // lin25 is expected to turn on batch mode and show the lin_dibu bar.
        tap(details.findViewById(R.id.lin25));
        assertEquals(View.VISIBLE, details.findViewById(R.id.lin_dibu).getVisibility());

        deleteMarked(details, LIST, false);
        // A deleted item keeps its row with iscunzai 1 and drops off the screen; the first pass
        // takes only "a" and the second takes the rest.
        assertEquals(1, storedItem("a").getIscunzai());
        assertEquals(0, storedItem("b").getIscunzai());
        assertEquals(2, rowCount(details, LIST));

        deleteMarked(details, LIST, true);
        assertEquals(1, storedItem("b").getIscunzai());
        assertEquals(1, storedItem("c").getIscunzai());
        assertEquals(0, rowCount(details, LIST));
    }

    @Test
    public void anAlarmForTheListIsSetAndCancelledAndBackCloses() {
        list("shop", 1000, 0);
        list("work", 2000, 0);
        ChoiceActivity lists = start(ChoiceActivity.class, null);
        // Both intents come from the same lists screen, and the one for work is taken before any
        // dialog opens.
        DetailsActivity details = start(DetailsActivity.class, opening(lists, "shop"));
        Intent openWork = opening(lists, "work");
        tap(details.findViewById(R.id.iv_naozhong));
        // Hours and minutes are zero-padded after the shezhinaozhongshijian text, so 8:30 shows as
        // "08:30".
        pickTime(8, 30);
        DataBean shop = stored("shop");
        assertEquals(details.getString(R.string.shezhinaozhongshijian) + "08:30", shop.getAlarmclockxiaoshi());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // The scheduled trigger time equals the stored alarmclocktime, and firing it opens
        // TimeActivty.
        assertEquals(shop.getAlarmclocktime(), alarm.getTriggerAtMs());
        assertEquals(TimeActivty.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        tap(details.findViewById(R.id.iv_naozhong));
        assertEquals(shop.getAlarmclockxiaoshi(), ((TextView) dialog().findViewById(R.id.tvtime)).getText().toString());
        // btntime1 shows the quxiaonaozhongshezhi toast but leaves the alarm scheduled, as the
        // count of two further down shows.
        tap(dialog().findViewById(R.id.btntime1));
        assertEquals(details.getString(R.string.quxiaonaozhongshezhi), toast());

        // Another list's alarm is scheduled beside this one, and stays when this one is cancelled.
        // The current minute has begun, so an alarm for it rings the next day.
        Calendar now = Calendar.getInstance();
        DetailsActivity work = start(DetailsActivity.class, openWork);
        tap(work.findViewById(R.id.iv_naozhong));
        // Picking the minute already under way must give a time tomorrow, so the stored time is
        // still in the future.
        pickTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        assertTrue(stored("work").getAlarmclocktime() > System.currentTimeMillis());
        assertEquals(2, alarms().getScheduledAlarms().size());
        tap(details.findViewById(R.id.iv_naozhong));
        // btntime3 removes this list's alarm and resets its stored fields to 0 and "0", leaving
        // work's alarm as the only one.
        tap(dialog().findViewById(R.id.btntime3));
        assertEquals(stored("work").getAlarmclocktime(), alarms().peekNextScheduledAlarm().getTriggerAtMs());
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals(0, stored("shop").getAlarmclocktime());
        assertEquals("0", stored("shop").getAlarmclockxiaoshi());

        tap(details.findViewById(R.id.tv_return));
        assertTrue(details.isFinishing());
        DetailsActivity again = open("shop");
        // findViewById returns the first lin11 in the view tree; here it is expected to be one
        // that closes the screen, not a row's delete button.
        tap(again.findViewById(R.id.lin11));
        assertTrue(again.isFinishing());
    }
}
