/*
 * Keeps the GpService proxy of the bound printer service, set in onServiceConnected and cleared in
 * onServiceDisconnected. openPort opens port 0 to a network printer and turns the result into
 * toasts. An already-open port goes straight on to the callback's sendLabel; other failures also
 * dismiss loading dialogs.
 */
package com.lanlarex.pad.print;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import cn.lanlarex.www.utils.ToastUtils;

import com.gprinter.aidl.GpService;
import com.gprinter.command.GpCom;
import com.lanlarex.pad.R;
import com.lanlarex.pad.LanlaRexApp;
import com.lanlarex.pad.utils.LoadingDialog;

public class PrinterServiceConnection implements ServiceConnection {
    private static final String TAG = "Print";
    /**
     * Null until the service connects; openPort calls it directly, so the binding must be in place
     * first.
     */
    private GpService mGpService = null;
    private int openResult;

    public GpService getGpService() {
        return mGpService;
    }

    public void setmGpService(GpService mGpService) {
        this.mGpService = mGpService;
    }

    @Override
    public void onServiceDisconnected( ComponentName name) {
        Log.i("ServiceConnection", "onServiceDisconnected() called");
        mGpService = null;

    }


    @Override
    public void onServiceConnected( ComponentName name,  IBinder service) {
        mGpService = GpService.Stub.asInterface(service);

    }

    public void openPort(IPrintLabelInterface callback, String printerIp, int printerPort) {
        try {
            openResult = mGpService.openPort(0, 3, printerIp, printerPort);
        } catch (RemoteException e) {
            e.printStackTrace();
            // A RemoteException is mapped to the FAILED ordinal so the lookup below still yields a
            // code.
            openResult = GpCom.ERROR_CODE.FAILED.ordinal();
        }
        GpCom.ERROR_CODE errorCode = GpCom.ERROR_CODE.values()[openResult];
        Log.e(TAG, "result :" + errorCode);
        if (errorCode != GpCom.ERROR_CODE.SUCCESS) {
            if (errorCode == GpCom.ERROR_CODE.DEVICE_ALREADY_OPEN) {
                ToastUtils.showToast(LanlaRexApp.getContext(), LanlaRexApp.getContext().getString(R.string.print_already_open));
                // An already-open port is reused at once; a null callback just skips sending.
                if (callback != null) callback.sendLabel();
            } else {
                LoadingDialog.dismissAll();
                ToastUtils.showToast(LanlaRexApp.getContext(), LanlaRexApp.getContext().getString(R.string.print_open_failed));
            }
        } else {
            // On success only the opening toast is shown; no label is sent from here.
            ToastUtils.showToast(LanlaRexApp.getContext(), LanlaRexApp.getContext().getString(R.string.print_opening));
        }
    }
}
