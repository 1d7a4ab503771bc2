/*
 * Stand-in for LitePal's Application class (LitePal is served by no registry here). Named in the
 * manifest, it hands the DataSupport stand-in the Context that it opens its database with.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static Context getContext() {
        return context;
    }
}
