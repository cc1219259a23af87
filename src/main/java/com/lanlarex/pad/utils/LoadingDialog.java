/*
 * Keeps at most one loading dialog per activity, in a static map keyed by the activity's hash
 * code. showLoading inflates a spinning URLayout and passes it to showDialog. showDialog skips if
 * that activity already has an entry; otherwise it builds the Dialog on the parent activity when
 * there is one, shows it, stores it and schedules an automatic dismissal. dismiss, the back key
 * and the timeout all remove the entry through dismissByKey, and dismissAll empties the whole map.
 * Every synchronized method is static, so they all share the class lock that guards the map.
 */
package com.lanlarex.pad.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import cn.lanlarex.www.recyclerview.refresh.URLayout;
import cn.lanlarex.www.utils.DensityUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.lanlarex.pad.R;

import java.util.Collection;
import java.util.HashMap;

public class LoadingDialog {

    private static final String TAG = LoadingDialog.class.getSimpleName();
    /**
     * Maps keyOf(activity) to that activity's open Dialog; the presence of an entry is all that
     * isShowing checks.
     */
    private static final HashMap<String, Dialog> dialogs = new HashMap<>();
    /**
     * The no-argument Handler constructor binds the handler to the looper of the thread that first
     * loads this class. Each message's obj carries the key to dismiss.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            String key = (String) msg.obj;
            if (key != null) dismissByKey(key);
        };
    };

    public synchronized static void showLoading(Activity activity) {
        showLoading(activity, null);
    }

    public synchronized static void showLoading(Activity activity,
                                                DialogInterface.OnDismissListener listener) {
        // A null or finishing activity gets no dialog, so no window is attached to a screen that
        // is going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View parent = LayoutInflater.from(activity).inflate(R.layout.dialog_loading,
                null);
        URLayout lodingView = (URLayout) parent.findViewById(R.id.urlayout);
        lodingView.setMaxSize(DensityUtils.dpToPx(activity, 40));
        lodingView.setTopPadding(150000);
        lodingView.setInnerCircleColor(Color.WHITE);
        lodingView.startRefreshing();
        showDialog(activity, parent, false, listener);
    }

    public synchronized static boolean isShowing(Activity activity) {
        return dialogs.containsKey(keyOf(activity));
    }

    public synchronized static void showDialog(final Activity activity, View view,
                                               boolean cancelable, DialogInterface.OnDismissListener listener) {
        if (isShowing(activity)) {
            return;
        }

        // An activity embedded in a parent shows the dialog in the parent's window, but the map
        // still uses the child's key.
        Activity hostActivity = getRootActivity(activity);
        if (hostActivity == null) {
            return;
        }
        Dialog dialog = new Dialog(hostActivity, R.style.dialog2);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.shareDialogTrans);

        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogx, int keyCode,
                                 KeyEvent event) {
                // Only the first press of a held back key counts, since its repeat count is 0.
                // dismiss removes the entry and closes the dialog even though showLoading makes it
                // not cancelable.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    dismiss(activity);
                }
                return false;
            }
        });
        dialog.setOnDismissListener(listener);
        VdsAgent.showDialog(dialog);
        dialogs.put(keyOf(activity), dialog);
        scheduleTimeout(activity);
    }

    public synchronized static void dismiss(Activity activity) {
        dismissByKey(keyOf(activity));
    }

    private synchronized static void dismissByKey(String key) {
        Dialog dialog = dialogs.remove(key);
        if (dialog != null) {
            try {
                // dismiss can throw if the host window is already gone. The exception is ignored,
                // because the entry has already left the map.
                dialog.dismiss();
            } catch (Exception ignore) {
            }
        }
    }

    public synchronized static void dismissAll() {
        Collection<Dialog> values = dialogs.values();
        for (Dialog dialog : values) {
            if (dialog != null) {
                try {
                    dialog.dismiss();
                } catch (Exception ignore) {
                }

            }
        }
        // Clearing after the loop is needed because dismissing each Dialog does not remove it from
        // the map.
        dialogs.clear();
    }

    private static String keyOf(Activity activity) {
        return "" + (activity != null ? "" + activity.hashCode() : "");
    }

    public static Activity getRootActivity(Activity activity) {
        if (activity == null)
            return null;
        Activity host = activity;
        if (activity.getParent() != null) {
            host = activity.getParent();
        }
        return host;

    }

    // dismisses the dialog automatically after a delay
    private static void scheduleTimeout(Activity activity) {
        Message message = handler.obtainMessage();
        message.obj = keyOf(activity);
        // The delay is 2000 * 1000 = 2,000,000 ms, about 33 minutes. When it fires, dismissByKey
        // removes whatever dialog is stored under this key at that moment.
        handler.sendMessageDelayed(message, 2000 * 1000);
    }
}
