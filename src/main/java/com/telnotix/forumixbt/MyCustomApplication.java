/*
 * Sets the app-wide AppCompat night mode once at process start from the stored user preference,
 * before any activity is created. The other overrides only pass through to the base class.
 */
package com.telnotix.forumixbt;

import android.app.Application;
import android.content.res.Configuration;
import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;

public class MyCustomApplication extends Application {

    private static final String PREF = "LOG_PREFIX ";
    static final String LOG_TAG = "com.telnotix.forumixbt";

    @Override
    public void onCreate() {
        super.onCreate();

        UserDataManager userDataManager = new UserDataManager(this);
        // The choice is forced to YES or NO, so the system dark setting never decides the theme.
        if(userDataManager.getNightModeOn()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    public static void uodateTheme() {
    }
}
