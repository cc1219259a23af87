/*
 * Handles printer status broadcasts and routes them by request code to an IPrintLabelInterface: a
 * plain status query becomes a readable message passed to sendError, while label and receipt
 * requests go ahead only when the printer reports status 0.
 */
package com.lanlarex.pad.print;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lanlarex.pad.R;

public class PrintBroadcastReceiver extends BroadcastReceiver {

    /**
     * May be null; each call on it is guarded, leaving only the error toasts visible.
     */
    private  IPrintLabelInterface iPrintLabelInterface;
    public PrintBroadcastReceiver(IPrintLabelInterface iPrintLabelInterface){
        this.iPrintLabelInterface=iPrintLabelInterface;
    }

    @Override
    public void onReceive( Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts with any other action are ignored.
        if (action.equals("action.device.real.status")) {

            // 业务逻辑的请求码，对应哪里查询做什么操作
            int requestCode = intent.getIntExtra("printer.request_code", -1);
            // 判断请求码，是则进行业务操作
            if (requestCode == PrintContanst.MAIN_QUERY_PRINTER_STATUS) {

                // A missing status extra defaults to 16, which takes the error branch and, since
                // 16 & 0x10 is set, appends the times-out text.
                int status = intent.getIntExtra("action.printer.real.status", 16);
                StringBuilder sb= new StringBuilder();
                if (status == 0) {
                    sb.append(context.getString(R.string.gp_print_normal));
                } else {

                    // Each set bit appends its own text after the printer prefix, so conditions
                    // combine; status 3 yields both the offline and the out-of-paper text.
                    sb.append(context.getString(R.string.gp_print_printer));
                    if ((byte) (status & 1) > 0) {
                        sb.append(context.getString(R.string.gp_printer_offline));
                    }
                    if ((byte) (status & 2) > 0) {
                        sb.append(context.getString(R.string.gp_printer_out_of_paper));
                    }
                    if ((byte) (status & 4) > 0) {
                        sb.append(context.getString(R.string.gp_printer_cover_opensr));
                    }
                    if ((byte) (status & 8) > 0) {
                        sb.append(context.getString(R.string.gp_printer_error));
                    }
                    if ((byte) (status & 0x10) > 0) {
                        sb.append(context.getString(R.string.gp_printer_times_out));
                    }
                }
                // The status text is passed to sendError even when it reports a normal printer.
                if(iPrintLabelInterface!=null)
                    iPrintLabelInterface.sendError(sb.toString());
            } else if (requestCode == PrintContanst.REQUEST_PRINT_LABEL) {

                // Only status 0 lets the label be sent; any other value shows a toast and skips
                // the callback.
                int status = intent.getIntExtra("action.printer.real.status", 16);
                if (status == 0) {
                    if(iPrintLabelInterface!=null)
                        iPrintLabelInterface.sendLabel();
                } else {
                    Toast.makeText(context, "query printer status error", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == PrintContanst.REQUEST_PRINT_RECEIPT) {
                // Receipt requests follow the same rule, calling sendReceipt on status 0.
                int status = intent.getIntExtra("action.printer.real.status", 16);
                if (status == 0){
                    if(iPrintLabelInterface!=null)
                        iPrintLabelInterface.sendReceipt();
                }else {
                    Toast.makeText(context, "query printer status error", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
