/*
 * Derives a device identifier from the Android ID, upper-cased; getDeviceNumber returns the same
 * value.
 */
package com.lanlarex.pad.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * The device code, used both to bind a workstage and to log in.
 */
public class DeviceUtils {

    public static String getDeviceCode(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing ID yields "" rather than null; toUpperCase uses the default locale.
        return androidId == null ? "" : androidId.toUpperCase();
    }

    public static String getDeviceNumber(Context context) {
        return getDeviceCode(context);
    }
}
