/*
 * Stand-in for the ad library's base activity (com.lafonapps.common.base.BaseActivity), which no
 * registry here serves. It shows no ads: the screens get AppCompatActivity and the banner hook.
 */
package com.lafonapps.common.base;

import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

public class BaseActivity extends AppCompatActivity {
    /** Where a banner would go; this stand-in never asks for it. */
    protected ViewGroup getBannerViewContainer() {
        return null;
    }
}
