package com.lanlarex.pad.Base;

import android.content.IntentFilter;

import cn.lanlarex.businessbase.base.BaseActivity;

import com.lanlarex.pad.print.IPringInterface;
import com.lanlarex.pad.print.PrintBroadcastReceiver;
import com.lanlarex.pad.print.PrintLabel;
import com.lanlarex.pad.print.PrinterStatusBroadcastReceiver;

/**
 * 打印页面的基类：收听打印服务的状态广播，页面销毁时注销
 */
public abstract class BasePrintActivity extends BaseActivity {
    private PrintBroadcastReceiver printReceiver;
    private PrinterStatusBroadcastReceiver statusReceiver;

    /**
     * 打印机实时状态交给 printLabel，连接状态交给 printLabel 和 callback
     */
    protected void registerReceivers(PrintLabel printLabel, IPringInterface callback) {
        printReceiver = new PrintBroadcastReceiver(printLabel);
        registerReceiver(printReceiver, new IntentFilter("action.device.real.status"));
        statusReceiver = new PrinterStatusBroadcastReceiver(printLabel, callback);
        registerReceiver(statusReceiver, new IntentFilter("action.connect.status"));
    }

    protected void bindHeaderListeners() {
        initHeadView();
    }

    @Override
    protected void onDestroy() {
        if (printReceiver != null) {
            unregisterReceiver(printReceiver);
            unregisterReceiver(statusReceiver);
        }
        super.onDestroy();
    }
}
