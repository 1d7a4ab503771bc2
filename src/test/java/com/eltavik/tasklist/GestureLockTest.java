/*
 * Drives LoginActivity, SetPasswordActivity and SettingActivity under Robolectric and checks the
 * lock flow from end to end. With no pattern, only the set entry shows. A drawn pattern is saved
 * and then shows the lock. Only the exact stored pattern opens ChoiceActivity. The settings switch
 * makes LoginActivity go straight to ChoiceActivity.
 */
package com.eltavik.tasklist;

import static com.eltavik.tasklist.Ui.drawPattern;
import static com.eltavik.tasklist.Ui.next;
import static com.eltavik.tasklist.Ui.start;
import static com.eltavik.tasklist.Ui.tap;
import static com.eltavik.tasklist.Ui.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The lock screen, setting the pattern, unlocking, and the switch that skips the lock. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

    /** Also the start of the app: the launcher activity is shown. */
    @Test
    public void withNoPatternTheLockScreenLeadsToSettingOne() {
        // Started with no intent, as the launcher starts it.
        LoginActivity login = start(LoginActivity.class, null);
        assertEquals(View.GONE, login.findViewById(R.id.mLocusPassWordView).getVisibility());
        View setEntry = login.findViewById(R.id.tvNoSetPassword);
        assertEquals(View.VISIBLE, setEntry.getVisibility());
        tap(setEntry);
        // next gives the intent of the activity that login started.
        assertEquals(SetPasswordActivity.class.getName(), next(login).getComponent().getClassName());
    }

    /**
     * Draws the given points on a fresh SetPasswordActivity, which both stores them and hands over
     * to the lock screen.
     */
    private static void setPattern(int... points) {
        SetPasswordActivity set = start(SetPasswordActivity.class, null);
        drawPattern(set.findViewById(R.id.mLocusPassWordView), points);
        assertEquals(LoginActivity.class.getName(), next(set).getComponent().getClassName());
        assertTrue(set.isFinishing());
    }

    @Test
    public void aDrawnPatternIsStoredForTheNextLockScreen() {
        // Stored as "0125".
        setPattern(0, 1, 2, 5);
        LoginActivity login = start(LoginActivity.class, null);
        assertEquals(View.VISIBLE, login.findViewById(R.id.mLocusPassWordView).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.tvNoSetPassword).getVisibility());
        assertEquals(login.getString(R.string.inputpassword),
                ((TextView) login.findViewById(R.id.login_toast)).getText().toString());
    }

    @Test
    public void onlyTheStoredPatternUnlocks() {
        setPattern(0, 4, 8, 7);
        LoginActivity login = start(LoginActivity.class, null);
        View lock = login.findViewById(R.id.mLocusPassWordView);

        // "048" is a prefix of the stored "0487" and is still refused: the whole string must
        // match.
        drawPattern(lock, 0, 4, 8);
        assertEquals(login.getString(R.string.passworderror), toast());
        // After a wrong pattern nothing is started and the lock screen stays open for another try.
        assertNull(next(login));
        assertFalse(login.isFinishing());

        drawPattern(lock, 0, 4, 8, 7);
        assertEquals(login.getString(R.string.loginsuccessful), toast());
        assertEquals(ChoiceActivity.class.getName(), next(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    /**
     * entry picks which control on the lists screen opens settings. The switch is expected to
     * start in the opposite state to on, so the two calls below must run in this order.
     */
    private static void openSettingsAndSwitch(int entry, boolean on) {
        ChoiceActivity lists = start(ChoiceActivity.class, null);
        tap(lists.findViewById(entry));
        Activity settings = start(SettingActivity.class, next(lists));
        Switch kaiguan = settings.findViewById(R.id.sw_kaiguan);
        assertEquals(!on, kaiguan.isChecked());
        tap(kaiguan);
        // Reading with the default !on means a key that was never written fails the check.
        assertEquals(on, settings.getSharedPreferences("open", Activity.MODE_PRIVATE).getBoolean("kaiguan", !on));
    }

    @Test
    public void theSwitchInSettingsSkipsTheLock() {
        // tv_setting and lin10 are both expected to open SettingActivity.
        openSettingsAndSwitch(R.id.tv_setting, true);
        LoginActivity login = start(LoginActivity.class, null);
        assertEquals(ChoiceActivity.class.getName(), next(login).getComponent().getClassName());

        openSettingsAndSwitch(R.id.lin10, false);
        // With the switch off and no pattern set, the lock screen starts nothing by itself.
        assertNull(next(start(LoginActivity.class, null)));
    }
}
