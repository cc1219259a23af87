/*
 * Shows a simple titled alert with one dismiss button, and does nothing when the message is null.
 */
package cn.lanlarex.www.sdk.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import com.growingio.android.sdk.agent.VdsAgent;

public class DialogUtil {
	
	private static String HEX_DIGITS = "0123456789ABCDEF";
	
	public static String ACTION_OPEN_DOCUMENT = "android.intent.action.OPEN_DOCUMENT";
	
	public static int REQUEST_CODE = 19;
	
	public static final void showDialog(Context context, String message, String title){
		String msg;
		if (message != null) {
			// Commas become line breaks, so "a,b" displays on two lines; the converted text is
			// also written to the debug log.
			msg = message.replace(",", "\n");
			Log.d("Util", msg);
			// The negative button has no listener, so tapping it just closes the dialog.
			AlertDialog mAlertDialog = new AlertDialog.Builder(context).setTitle(title)
	                .setMessage(msg)
	                .setNegativeButton("知道了", null)
	                .create();
			if (!(mAlertDialog instanceof AlertDialog)) {
				mAlertDialog.show();
			} else {
				VdsAgent.showDialog(mAlertDialog);
			}
		}
	}
}
