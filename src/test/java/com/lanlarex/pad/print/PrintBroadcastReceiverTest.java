/*
 * Drives the print status receiver with broadcasts that pair a request code with a status bitmask,
 * and records which callback each one reaches. The two status queries answer through sendError
 * with a readable message. Label and receipt requests with a zero status call sendLabel or
 * sendReceipt. A label request with a non-zero status calls no callback.
 */
package com.lanlarex.pad.print;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.lanlarex.pad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrintBroadcastReceiverTest {

    @Test
    public void theRequestCodeSaysWhatTheStatusDoes() {
        final List<String> calls = new ArrayList<>();
        // The anonymous callback adds one marker per call to calls, so the final list shows both
        // which callbacks ran and in what order.
        PrintBroadcastReceiver receiver = new PrintBroadcastReceiver(new IPrintLabelInterface() {
            @Override
            public void sendLabel() {
                calls.add("label");
            }

            @Override
            public void sendReceipt() {
                calls.add("receipt");
            }

            @Override
            public void sendError(String error) {
                calls.add(error);
            }
        });
        Context context = RuntimeEnvironment.getApplication();
        // Each pair is {request code, status}. Status 0 counts as ready; 1 | 2 sets two bits that
        // the expected message reads as offline plus out of paper; 4 on a label request stops the
        // label callback.
        int[][] broadcasts = {{PrintContanst.MAIN_QUERY_PRINTER_STATUS, 0}, {PrintContanst.MAIN_QUERY_PRINTER_STATUS, 1 | 2},
                {PrintContanst.REQUEST_PRINT_LABEL, 0}, {PrintContanst.REQUEST_PRINT_RECEIPT, 0}, {PrintContanst.REQUEST_PRINT_LABEL, 4}};
        for (int[] b : broadcasts) {
            // Request code and status travel as int extras on the real-status action.
            receiver.onReceive(context, new Intent("action.device.real.status")
                    .putExtra("printer.request_code", b[0]).putExtra("action.printer.real.status", b[1]));
        }

        assertEquals(Arrays.asList(context.getString(R.string.gp_print_normal),
                context.getString(R.string.gp_print_printer) + context.getString(R.string.gp_printer_offline)
                        + context.getString(R.string.gp_printer_out_of_paper), "label", "receipt"), calls);
        // The last toast shown reads the query error text, while the stopped label request left
        // nothing in calls.
        assertEquals("query printer status error", ShadowToast.getTextOfLatestToast());
    }
}
