/*
 * Resolves cache locations for the app, preferring the external cache directory when storage
 * allows it and otherwise using the internal cache. getCacheFile picks a base directory through
 * the storage checks and getAppCacheDir, then appends the relative resPath. getCacheFileFallback
 * decides only on whether getExternalCacheDir returns null.
 */
package cn.lanlarex.www.fix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import java.io.File;

import cn.lanlarex.www.fix.b.StorageCompat;

/**
 * 缓存文件夹路径
 */

@SuppressLint("NewApi")
public class CacheDirs {
    /**
     * 获取APP的缓存目录
     *
     * @return 缓存文件夹路径
     */
    public static File getAppCacheDir(Context context) {
        final File dir;
        // getExternalCacheDir returns null when external storage is unavailable; in that case the
        // "lanlarex" child of the internal cache is used instead.
        if (StorageCompat.supportsExternalCacheDir() && context.getExternalCacheDir() != null) {
            dir = context.getExternalCacheDir();
        } else {
            String cacheDir = context.getCacheDir().getAbsolutePath();
            StringBuffer sb = new StringBuffer().append(cacheDir);
            // The fallback is <cacheDir>/lanlarex; the directory is only named here and is not
            // created on disk.
            sb.append(File.separator + "lanlarex");
            dir = new File(sb.toString());
        }
        return dir;
    }

    /**
     * 外部存储分区是否可移除
     *
     * @return 如果<code>true</code>在系统中可移除SD卡被被视为外部存储，则可以删除(SD卡是可移动的)，
     * 否则<code>false</code> (公共设备组织部分是内置的，不能被删除)。
     */
    public static boolean isExternalStorageRemovable() {
        final boolean removable;
        if (StorageCompat.supportsExternalStorageRemovable()) {
            removable = Environment.isExternalStorageRemovable();
        } else {
            // When StorageCompat reports no support for the query, storage is treated as
            // removable, so getCacheFile then depends only on the mounted state.
            removable = true;
        }
        return removable;
    }

    /**
     * 获取当前可用的缓存目录。
     *
     * @return 无论是外部存储缓存目录{@link #getAppCacheDir(Context)}或内部存储缓存目录{@link Context#getCacheDir()} (API 7).
     */
    public static File getCacheFile(Context context, String resPath) {
        // Check if media is mounted or storage is built-in, if so, try and use external cache dir
        // otherwise use internal cache dir
        final String cachePath =
                Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                        || !isExternalStorageRemovable() ? getAppCacheDir(context).getPath()
                        : context.getCacheDir().getPath();
        // The base is getAppCacheDir when media is mounted or storage is built in, otherwise the
        // plain internal cache dir without the lanlarex child; only a File object is built and
        // nothing is created on disk.
        return new File(cachePath + File.separator + resPath);
    }

    /**
     * 获取当前可用的缓存目录。
     *
     * @return 无论是外部存储缓存目录{@link Context#getExternalCacheDir()} (API 8)或内部存储缓存目录{@link Context#getCacheDir()} (API 7).
     */
    public static File getCacheFileFallback(Context context, String resPath) {
        final File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir == null) {
            return new File(context.getCacheDir() + File.separator + resPath);
        } else {
            return new File(externalCacheDir + File.separator + resPath);
        }
    }
}
