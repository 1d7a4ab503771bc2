package com.eltavik.tasklist;

import static com.eltavik.tasklist.Ui.drawPattern;
import static com.eltavik.tasklist.Ui.next;
import static com.eltavik.tasklist.Ui.start;
import static com.eltavik.tasklist.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1 to 4: the lock screen, setting the pattern, unlocking, and the switch that skips the lock. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

    /** Also the start of the app: the launcher activity is shown. */
    @Test
    public void withNoPatternTheLockScreenLeadsToSettingOne() {
        LoginActivity login = start(LoginActivity.class, null);
        assertEquals(View.GONE, login.findViewById(R.id.mLocusPassWordView).getVisibility());
        View setEntry = login.findViewById(R.id.tvNoSetPassword);
        assertEquals(View.VISIBLE, setEntry.getVisibility());
        tap(setEntry);
        assertEquals(SetPasswordActivity.class.getName(), next(login).getComponent().getClassName());
    }
}
