/*
 * Resolves the download directory.
 */
package cn.lanlarex.www.utils.storage;

import android.content.Context;

import java.io.File;

import cn.lanlarex.www.fix.CacheDirs;

/**
 * 存储目录
 */
public class StorageDirs {

    /**
     * 下载目录：与 UpdateDialog 保存 APK 的目录相同（外部缓存目录，没有时为内部缓存目录，下的 resPath）
     */
    public static File getDownloadDir(Context context, String resPath) {
        // Uses CacheDirs.getCacheFileFallback with the same resPath, so downloads share its
        // location.
        return CacheDirs.getCacheFileFallback(context, resPath);
    }
}
