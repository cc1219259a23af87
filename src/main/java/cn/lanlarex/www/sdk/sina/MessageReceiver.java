/*
 * Broadcast receiver that acts only on an intent without extras: it logs an error and sends a
 * cancel status through SessionManager.
 */
package cn.lanlarex.www.sdk.sina;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.lanlarex.www.utils.Logger;
import cn.lanlarex.www.sdk.session.SessionManager;

public class MessageReceiver extends BroadcastReceiver{
	
	@Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // With extras, resultCode and actionCode default to -1 when absent, and both switches
            // fall to their empty default branches, so no status is sent.
            int resultCode = bundle.getInt("resultCode", -1);
            int actionCode = bundle.getInt("actionCode", -1);
            switch (resultCode) {
            default:
                switch (actionCode) {
                default:
                    break;
                }
                break;
             }
        }else {
            Logger.error("MessageReceiver", "sendToMessage(): 分享失败");
            SessionManager.getInstance().notifyCancel(null, context);
        }

    }
}
