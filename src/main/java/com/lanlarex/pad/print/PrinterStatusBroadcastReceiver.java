/*
 * Tracks a printer's connection from connect-status broadcasts and turns its transitions into
 * callbacks. onReceive reads the status extra and remembers in status whether a connection was in
 * progress (2) or a usable printer was reached (3). When the connection later drops to none, it
 * reports linkfailed or success to the print interface based on that remembered value, then resets
 * it to 0. Reaching a usable printer also shows a toast and asks the label interface, if one was
 * given, to send its label.
 */
package com.lanlarex.pad.print;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.lanlarex.www.utils.ToastUtils;

import com.gprinter.command.GpCom;
import com.lanlarex.pad.R;
import com.lanlarex.pad.LanlaRexApp;
import com.lanlarex.pad.utils.LoadingDialog;

public class PrinterStatusBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "print";
    private IPrintLabelInterface iPrintLabelInterface;
    private final IPringInterface iPringInterface;
    /**
     * Holds 0 when idle, 2 while connecting and 3 after a valid printer; STATE_NONE and the
     * literal status 4 reset it to 0.
     */
    private int status = 0;

    public PrinterStatusBroadcastReceiver(IPrintLabelInterface iPrintLabelInterface, IPringInterface iPringInterface) {
        this.iPrintLabelInterface = iPrintLabelInterface;
        this.iPringInterface = iPringInterface;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (GpCom.ACTION_CONNECT_STATUS.equals(action)) {
            // A broadcast without the extra reads as 0.
            int connectStatus = intent.getIntExtra(
                    GpCom.EXTRA_CONNECT_STATUS,
                    0);
            Log.d(TAG, "connect status " + connectStatus);
            if (connectStatus == GpCom.STATE_CONNECTING) {//正在连接
                status = 2;
            } else if (connectStatus == GpCom.STATE_NONE) {
                // Dialogs are closed on every drop to none. A callback fires only when the
                // previous state was 2 or 3, so repeated STATE_NONE broadcasts call back once.
                LoadingDialog.dismissAll();
                if (status == 2) {
                    status = 0;
                    iPringInterface.linkfailed();
                } else if (status == 3) {
                    status = 0;
                    iPringInterface.success();
                }

            } else if (connectStatus == GpCom.STATE_VALID_PRINTER) {//已连接,可以打印
                ToastUtils.show(LanlaRexApp.getContext(), LanlaRexApp.getContext().getString(R.string.print_open_success));
                status = 3;
                if (iPrintLabelInterface != null) {
                    iPrintLabelInterface.sendLabel();
                }
            } else if (connectStatus == 4) {//链接失败
                status = 0;
                if (iPringInterface != null) {
                    iPringInterface.linkfailed();
                }
            }
        }
    }

}
