/*
 * Process-wide holder for the shared QqShareListener; because that listener is a singleton, it
 * hands out the same object as QqLoginHolder.
 */
package cn.lanlarex.www.sdk.qq;

public class QqShareHolder{
	
	private static QqShareHolder instance = null;
	public static String ENCODING = "UTF-8";
	private int version = 1;
	private QqShareListener shareListener = QqShareListener.getInstance();
	
	private QqShareHolder() {
		
	}
	
	public static QqShareHolder getInstance() {
		if (instance == null) {
			instance = new QqShareHolder();
		}
		return instance;
	}

	/**
	 * A null field is refilled from QqShareListener.getInstance before returning.
	 */
	public QqShareListener getShareListener() {
		if (shareListener == null) {
			shareListener = QqShareListener.getInstance();
		}
		return shareListener;
	}

}
