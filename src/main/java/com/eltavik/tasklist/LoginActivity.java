/*
 * Gesture-password entry screen. When LocusPassWordView reports a stored password, onStart shows
 * the pattern pad; otherwise it shows a link that opens SetPasswordActivity and finishes this
 * screen. A finished pattern is checked with verifyPassword: a match opens ChoiceActivity and
 * finishes, and a mismatch shows an error and clears the pad. If the "kaiguan" flag in the "open"
 * preferences is true, onCreate starts ChoiceActivity straight away.
 */
package com.eltavik.tasklist;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.lafonapps.common.base.BaseActivity;

public class LoginActivity extends BaseActivity {
    private LocusPassWordView lpwv;
    /**
     * One Toast is reused for every message, so a new message replaces the text shown instead of
     * queuing another toast.
     */
    private Toast toast;
    
    private void showToast(CharSequence message) {
        if (null == toast) {
            toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }
    
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        setContentView(R.layout.nine_activity);
        SharedPreferences share = getSharedPreferences("open",Activity.MODE_PRIVATE);
        // False when the key is absent, so without the flag the screen waits for the pattern.
        boolean isopen = share.getBoolean("kaiguan",false);
        if(isopen){
            Intent intent = new Intent();
            intent.setClass(LoginActivity.this,ChoiceActivity.class);
            startActivity(intent);
        }
        lpwv = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);
        lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
            @Override
            public void onComplete(String mPassword) {
                if (lpwv.verifyPassword(mPassword)) {
                    showToast(getResources().getString(R.string.loginsuccessful));
                    Intent intent = new Intent(LoginActivity.this, ChoiceActivity.class);
                    startActivity(intent);
                    // Finishing removes this screen from the back stack, so Back from
                    // ChoiceActivity does not return to the pad.
                    finish();
                } else {
                    showToast(getResources().getString(R.string.passworderror));
                    lpwv.clearPassword();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        //未设置手势密码时的设置入口
        final View noSetPassword = findViewById(R.id.tvNoSetPassword);
        /*提示文本*/
        final TextView toastTv = (TextView) findViewById(R.id.login_toast);
        // This runs on every start, so a password set or cleared while the screen was stopped
        // changes which view is shown.
        if (lpwv.isPasswordEmpty()) {
            lpwv.setVisibility(View.GONE);
            noSetPassword.setVisibility(View.VISIBLE);
            noSetPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LoginActivity.this,
                            SetPasswordActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            toastTv.setText(getResources().getString(R.string.inputpassword));
            lpwv.setVisibility(View.VISIBLE);
            noSetPassword.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
