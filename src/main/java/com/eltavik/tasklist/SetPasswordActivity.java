/*
 * Lets the user draw a new lock pattern and saves the first completed drawing as the stored one.
 * It then opens LoginActivity and finishes itself, so Back does not return here.
 */
package com.eltavik.tasklist;

import android.content.Intent;
import android.os.Bundle;

import com.lafonapps.common.base.BaseActivity;

/**
 * Stores the pattern drawn on its LocusPassWordView, then returns to the lock screen.
 */
public class SetPasswordActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setpassword_activity);
        final LocusPassWordView lpwv = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);
        lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
            @Override
            public void onComplete(String mPassword) {
                // Any non-empty drawing is stored, even a single point, with no second drawing to
                // confirm it.
                lpwv.resetPassWord(mPassword);
                startActivity(new Intent(SetPasswordActivity.this, LoginActivity.class));
                finish();
            }
        });
    }
}
