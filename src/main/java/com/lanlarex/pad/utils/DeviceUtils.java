package com.lanlarex.pad.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备编号：绑定工位和登录都用它
 */
public class DeviceUtils {

    public static String getDeviceCode(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId.toUpperCase();
    }

    public static String getDeviceNumber(Context context) {
        return getDeviceCode(context);
    }
}
