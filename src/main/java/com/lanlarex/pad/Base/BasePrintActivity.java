/*
 * Base activity for print screens. registerReceivers hooks two receivers to the print service's
 * broadcasts, and onDestroy unregisters both. A subclass must therefore call registerReceivers
 * before it is destroyed.
 */
package com.lanlarex.pad.Base;

import android.content.IntentFilter;

import cn.lanlarex.businessbase.base.BaseActivity;

import com.gprinter.command.GpCom;
import com.lanlarex.pad.print.IPringInterface;
import com.lanlarex.pad.print.PrintBroadcastReceiver;
import com.lanlarex.pad.print.PrintLabel;
import com.lanlarex.pad.print.PrinterStatusBroadcastReceiver;

/**
 * Base of the print screens: listens to the print service's status broadcasts until the screen is
 * destroyed.
 */
public abstract class BasePrintActivity extends BaseActivity {
    private PrintBroadcastReceiver printReceiver;
    private PrinterStatusBroadcastReceiver statusReceiver;

    /**
     * The printer's real-time status goes to printLabel, the connection state to printLabel and
     * callback.
     */
    protected void registerReceivers(PrintLabel printLabel, IPringInterface callback) {
        printReceiver = new PrintBroadcastReceiver(printLabel);
        // Real-time printer status goes to PrintBroadcastReceiver.
        registerReceiver(printReceiver, new IntentFilter("action.device.real.status"));
        statusReceiver = new PrinterStatusBroadcastReceiver(printLabel, callback);
        // Connection changes go to PrinterStatusBroadcastReceiver, which holds both printLabel and
        // callback.
        registerReceiver(statusReceiver, new IntentFilter(GpCom.ACTION_CONNECT_STATUS));
    }

    /**
     * Set-up hook for a print screen's views. Empty here; the header's listeners are already set
     * by setContentView.
     */
    protected void initViews() {
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(printReceiver);
        unregisterReceiver(statusReceiver);
        // Unregisters before the base class tears down.
        super.onDestroy();
    }
}
