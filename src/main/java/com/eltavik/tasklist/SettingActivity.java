/*
 * Shows one switch, backed by the boolean "kaiguan" in the private preferences "open". The switch
 * starts from the stored value and writes every change back at once. The return control only
 * finishes the screen.
 */
package com.eltavik.tasklist;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.lafonapps.common.base.BaseActivity;

/**
 * One switch, stored as "kaiguan" in the preferences "open": when on, LoginActivity opens
 * ChoiceActivity at once.
 */
public class SettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        final SharedPreferences share = getSharedPreferences("open", Activity.MODE_PRIVATE);
        Switch kaiguan = (Switch) findViewById(R.id.sw_kaiguan);
        // A key that was never written reads as false, so the switch starts off.
        kaiguan.setChecked(share.getBoolean("kaiguan", false));
        kaiguan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each change is written as it happens, so leaving by any route keeps the latest
                // state.
                share.edit().putBoolean("kaiguan", isChecked).apply();
            }
        });
        findViewById(R.id.tv_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
