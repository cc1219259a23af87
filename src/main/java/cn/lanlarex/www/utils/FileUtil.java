/*
 * File helpers: saving a JPEG in the background and then requesting a media scan, removing a
 * downloaded APK that is not newer than the running app, and an Rx OnSubscribe that reads a whole
 * stream into one byte array. Bitmap writes run through ThreadUtil.execute, so results come back
 * through ResultCallback rather than a return value.
 */
package cn.lanlarex.www.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import cn.lanlarex.www.fix.TinkerPatchManager;
import cn.lanlarex.www.utils.storage.StorageDirs;

import rx.Observable;
import rx.Subscriber;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtil {
	
	private static final String TAG = FileUtil.class.getName();

	/**
	 * 保存bitmap到相册
	 */
	public static void saveImageToGallery(Context context, Bitmap bitmap) {
		// 首先保存图片
		File appDir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		// The name carries the current time in milliseconds, and no callback is passed, so the
		// caller is not told whether the save worked.
		String fileName = "urwrok_" + System.currentTimeMillis() + ".jpg";
		saveBitmapToFile(context, bitmap, appDir.getAbsolutePath(), fileName, null);
	}

	public static void saveBitmapToFile(final Context context, final Bitmap bitmap, final String dirPath, final String fileName, final ResultCallback callback) {
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				// A null or recycled bitmap is skipped silently, and neither callback method is
				// called.
				if (null != bitmap && !bitmap.isRecycled()) {
					File appDir = new File(dirPath);
					if (!appDir.exists()) {
						// mkdir creates only the last directory, so the parent of dirPath must
						// already exist.
						appDir.mkdir();
					}

					File file = new File(appDir, fileName);
					try (FileOutputStream fos = new FileOutputStream(file)) {
						// Quality 100 keeps the most detail; an existing file with the same name
						// is overwritten.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.flush();
					} catch (Exception e) {
						// On failure, onFailure is called and the method returns before the media
						// scan broadcast.
						if (null != callback) {
							callback.onFailure();
						}
						e.printStackTrace();
						return;
					}

					// 最后通知图库更新
					context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getPath())));

					// The callback runs on the thread ThreadUtil uses for the task, not on the
					// caller's thread.
					if (null != callback) {
						callback.onSuccess();
					}
				}
			}
		});
	}

	/**
	 * 删除低版本APK
	 */
	public static void deleteOldApk(Context context, String fileName) {
		File file = new File(StorageDirs.getDownloadDir(context, "download").getAbsolutePath(), fileName);
		if (file != null && file.exists()) {
			PackageInfo info = context.getPackageManager().getPackageArchiveInfo(file.getPath(), PackageManager.GET_ACTIVITIES );
			if (info != null) {
				int fileCode = info.versionCode;
				Logger.debug(TAG, "versionCode : versionCode=" + fileCode);
				int versionCode = TinkerPatchManager.getAppVersionCode(context);
				// Example: an archive with versionCode 5 is deleted when the app is at 5 or 6 and
				// kept when the app is at 4. An archive that cannot be parsed gives null info and
				// is kept.
				if (fileCode <= versionCode) {
					file.delete();
				}
			}
		}
	}

	public static Observable.OnSubscribe<byte[]> readStreamAsync(final InputStream inputStream) {
		return new Observable.OnSubscribe<byte[]>() {
			@Override
			public void call(Subscriber<? super byte[]> subscriber) {
				try {
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					int i;
					// Reads one byte per call until -1. The stream is not closed here, so the
					// caller owns it. Every subscription reads the same stream, so a second
					// subscription after the end emits an empty array.
					while ((i = inputStream.read()) != -1) {
						byteArrayOutputStream.write(i);
					}
					byte[] bytes = byteArrayOutputStream.toByteArray();
					byteArrayOutputStream.close();
					subscriber.onNext(bytes);
					subscriber.onCompleted();
				} catch (Exception e) {
					// Any read error goes to onError, and neither onNext nor onCompleted is sent.
					subscriber.onError(e);
				}
			}
		};
	}
}
