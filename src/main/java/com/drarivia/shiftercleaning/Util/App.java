package com.drarivia.shiftercleaning.Util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The Application. It keeps the device-level preferences, where the push token is stored under
 * "TOKEN"; they outlive a logout, unlike the login kept by PreferenceFile.
 */
public class App extends Application {
    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static SharedPreferences getIdPref() {
        return instance.getSharedPreferences("device", Context.MODE_PRIVATE);
    }
}
