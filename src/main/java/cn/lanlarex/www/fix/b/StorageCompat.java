/*
 * Tells whether the running platform is new enough for a storage call by comparing
 * Build.VERSION.SDK_INT with the named version code; both checks are true on any device at API 9
 * or higher.
 */
package cn.lanlarex.www.fix.b;

import android.os.Build;

/**
 * 各存储接口从哪个系统版本起可用
 */
public class StorageCompat {

    /**
     * Context.getExternalCacheDir 自 API 8 起
     */
    public static boolean supportsExternalCacheDir() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    /**
     * Environment.isExternalStorageRemovable 自 API 9 起
     */
    public static boolean supportsExternalStorageRemovable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }
}
