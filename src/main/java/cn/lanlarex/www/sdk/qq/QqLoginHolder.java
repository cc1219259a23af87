/*
 * Process-wide holder that hands out the shared QqShareListener singleton; SessionManager routes
 * the results for one request code to it.
 */
package cn.lanlarex.www.sdk.qq;

public class QqLoginHolder{
	private static QqLoginHolder instance = null;
	public static String ENCODING = "UTF-8";
	private int version = 1;
	private QqShareListener shareListener = QqShareListener.getInstance();
	
	private QqLoginHolder() {
		
	}
	
	public static QqLoginHolder getInstance() {
		if (instance == null) {
			instance = new QqLoginHolder();
		}
		return instance;
	}

	/**
	 * Re-fetches the singleton if the field is null, so the return value is never null.
	 */
	public QqShareListener getShareListener() {
		if (shareListener == null) {
			shareListener = QqShareListener.getInstance();
		}
		return shareListener;
	}
}
