/*
 * Outcome of a background task; FileUtil.saveBitmapToFile calls at most one of the two methods per
 * write.
 */
package cn.lanlarex.www.utils;

public interface ResultCallback {
	void onSuccess();
	void onFailure();
}
