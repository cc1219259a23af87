/*
 * Thin gate over android.util.Log: every call checks enabled, which starts as true, and the
 * overloads without a tag use the LanlaRexLogger tag.
 */
package cn.lanlarex.www.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * Logger
 * 开关，统一管理Log的开关
 */
public class Logger {

	private static long lastStepTime;

	private static boolean enabled = true;

	public static boolean isEnabled() {
		return enabled;
	}

	public static void debug(String tag, String content) {
		if (enabled) {
			// Null or empty content is replaced with a placeholder so a line is still logged.
			if (TextUtils.isEmpty(content)) {
				content = "An empty message!";
			}
			Log.d(tag, content);
		}
	}

	public static void debug(String content) {
		debug("LanlaRexLogger", content);
	}

	public static void error(String tag, String content) {
		if (enabled) {
			if (TextUtils.isEmpty(content)) {
				content = "An empty message!";
			}
			Log.e(tag, content);
		}
	}

	public static void error(String content) {
		error("LanlaRexLogger", content);
	}

	public static void error(String tag, Throwable throwable) {
		if (enabled) {
			// A null throwable logs nothing.
			if (null != throwable) {
				Log.e(tag, throwable.getMessage(), throwable);
			}
		}
	}

	/**
	 * 统计代码执行步骤时间
	 * @param content 执行信息
	 */
	public static void logStep(String content) {
		// Prints the time since the previous call; for example, calls at 1000 and 1250 ms print
		// 250. lastStepTime starts at 0, so the first call prints the full epoch time. Output goes
		// through error, so nothing prints when logging is disabled, yet lastStepTime still
		// updates.
		long currentTime = System.currentTimeMillis();
		Logger.error("JStepLog", "[Step During : " + (currentTime - lastStepTime) + "] " + content);
		lastStepTime = currentTime;
	}
}
