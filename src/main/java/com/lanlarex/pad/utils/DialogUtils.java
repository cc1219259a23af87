/*
 * Shows a modal single-button alert whose width is 60% of the screen. A click on the button goes
 * to an optional listener and then closes the dialog.
 */
package com.lanlarex.pad.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lanlarex.pad.R;

public class DialogUtils {

    /**
     * Resolves the string resource id and delegates to the String overload.
     */
    public static void showAlert(final Activity activity, int message, final View.OnClickListener listener){
        showAlert(activity, activity.getString(message), listener);
    }

    public static void showAlert(final Activity activity, String message, final View.OnClickListener listener){

        final Dialog dialog = new Dialog(activity, R.style.dialog2);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_alert, null);
        ((TextView)view.findViewById(R.id.tv_message)).setText(message);
        ((TextView)view.findViewById(R.id.tv_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The caller's listener may be null and runs first; the dialog is dismissed after
                // it either way.
                if(listener != null){
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // This second assignment is the width that stays: on a 1280-pixel-wide screen it is
        // (int)(1280 * 0.6) = 768.
        lp.width =  (int)(DisplayUtils.getScreenWidth(activity) * 0.6);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.shareDialogTrans);
        // Because the dialog is not cancelable, neither back nor an outside touch closes it; only
        // the OK button does.
        dialog.setCancelable(false);
        VdsAgent.showDialog(dialog);
    }

}
