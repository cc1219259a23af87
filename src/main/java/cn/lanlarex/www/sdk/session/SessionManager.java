/*
 * Relays login and share outcomes to one registered SessionListener through broadcasts inside the
 * app. Callers send a status with notifyComplete, notifyException or notifyCancel. setListener
 * registers a single static receiver once, and that receiver maps each action to the matching
 * listener method. The sessionListener action instead carries requestCode and resultCode extras
 * and is passed to Tencent.onActivityResultData with the QQ listener chosen by request code. The
 * receiver, listener and registration flag are static, so every caller shares them.
 */
package cn.lanlarex.www.sdk.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.lanlarex.www.sdk.qq.QqAuthManager;
import cn.lanlarex.www.sdk.qq.QqLoginHolder;
import cn.lanlarex.www.sdk.qq.QqShareHolder;

import com.tencent.tauth.Tencent;

public class SessionManager {
	
	private static SessionManager instance;
    /**
     * Replaced on every setListener call; while it is null, status broadcasts are still received
     * but dropped.
     */
    private static SessionListener listener;
    /**
     * Stops the receiver from being registered twice; it is never reset, so the registration lasts
     * for the life of the process.
     */
    private static boolean registered;
	
	private SessionManager() {
	}
	
	public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }
	
	public interface SessionListener {
		void onComplete();
		void onException();
		void onCancel();
		void onNotFound();
	}
	
	private static final BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
            // Actions are compared ignoring case.
            if (action.equalsIgnoreCase("cn.lanlarex.www.sdk.open.req.action.BroadcastReceiver.sessionListener")) {
            	// Missing extras read as 0, which matches none of the request codes below, so such
            	// an intent is ignored.
            	int requestCode = intent.getIntExtra("requestCode", 0);
            	int resultCode = intent.getIntExtra("resultCode", 0);
            	// Request codes 10104 and 10103 both reach the same QqShareListener singleton
            	// through the two holders; 11101 reaches QqAuthManager.listener.
            	if (requestCode == 10104) {
            		Tencent.onActivityResultData(requestCode, 
                    		resultCode, 
                    		intent,
                    		QqLoginHolder.getInstance().getShareListener());
            	}else if (requestCode == 11101) {
            		Tencent.onActivityResultData(requestCode, 
            				resultCode, 
            				intent,
            				QqAuthManager.getInstance().listener);
            	}else if (requestCode == 10103) {
            		Tencent.onActivityResultData(requestCode, 
                    		resultCode, 
                    		intent,
                    		QqShareHolder.getInstance().getShareListener());
            	}
            }else if (action.equalsIgnoreCase("cn.lanlarex.www.sdk.open.req.action.BroadcastReceiver.onCompleteListener")) {
            	if (listener != null) {
            		listener.onComplete();
            	}
            }else if (action.equalsIgnoreCase("cn.lanlarex.www.sdk.open.req.action.BroadcastReceiver.onCancelListener")) {
            	if (listener != null) {
            		listener.onCancel();
            	}
            }else if (action.equalsIgnoreCase("cn.lanlarex.www.sdk.open.req.action.BroadcastReceiver.onNotFoundListener")) {
            	if (listener != null) {
            		listener.onNotFound();
            	}
            }else {
            	// Of the actions in the filter, only onExceptionListener lands here, and it is
            	// reported as an exception.
            	if (listener != null) {
            		listener.onException();
            	}
            }
		}
		
	};
	
	/**
	 * Sets the listener that status broadcasts reach, and registers the receiver on the
	 * application context the first time.
	 */
	public void setListener(Context context, SessionListener sessionListener) {
		// The receiver goes on the application context so its registration does not depend on the
		// Context passed in.
		if (!registered) {
			registered = true;
			IntentFilter filter = new IntentFilter("cn.lanlarex.www.sdk.open.req.action.BroadcastReceiver.sessionListener");
			filter.addAction("cn.lanlarex.www.sdk.open.req.action.BroadcastReceiver.onCompleteListener");
			filter.addAction("cn.lanlarex.www.sdk.open.req.action.BroadcastReceiver.onCancelListener");
			filter.addAction("cn.lanlarex.www.sdk.open.req.action.BroadcastReceiver.onNotFoundListener");
			filter.addAction("cn.lanlarex.www.sdk.open.req.action.BroadcastReceiver.onExceptionListener");
			context.getApplicationContext().registerReceiver(receiver, filter);
		}
		listener = sessionListener;
	}

	public void notifyComplete(Intent intent, Context context) {
    	// A null intent is replaced by a fresh one; an intent that is passed in is changed in
    	// place and keeps its extras.
    	if (intent == null) {
    		intent = new Intent();
    	}
        // setPackage limits delivery to this app, FLAG_RECEIVER_REGISTERED_ONLY skips receivers
        // declared in the manifest, and FLAG_RECEIVER_REPLACE_PENDING lets a newer status replace
        // a matching one still queued.
        intent.setPackage(context.getPackageName());
        intent.setAction("cn.lanlarex.www.sdk.open.req.action.BroadcastReceiver.onCompleteListener");
        intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY | Intent.FLAG_RECEIVER_REPLACE_PENDING);
        context.sendBroadcast(intent);
    }
    
    public void notifyException(Intent intent, Context context) {
    	// Same steps as notifyComplete, but with the onExceptionListener action.
    	if (intent == null) {
    		intent = new Intent();
    	}
        intent.setPackage(context.getPackageName());
        intent.setAction("cn.lanlarex.www.sdk.open.req.action.BroadcastReceiver.onExceptionListener");
        intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY | Intent.FLAG_RECEIVER_REPLACE_PENDING);
        context.sendBroadcast(intent);
    }
    
    public void notifyCancel(Intent intent, Context context) {
    	// Same steps as notifyComplete, but with the onCancelListener action.
    	if (intent == null) {
    		intent = new Intent();
    	}
        intent.setPackage(context.getPackageName());
        intent.setAction("cn.lanlarex.www.sdk.open.req.action.BroadcastReceiver.onCancelListener");
        intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY | Intent.FLAG_RECEIVER_REPLACE_PENDING);
        context.sendBroadcast(intent);
    }


}
