package com.gprinter.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Base64;

import com.gprinter.aidl.GpService;
import com.gprinter.command.GpCom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GpPrinterTest {

    @Test
    public void reportsTheConnectionAndKeepsTheLabelBytes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final List<Integer> states = new ArrayList<>();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                states.add(intent.getIntExtra(GpCom.EXTRA_CONNECT_STATUS, -1));
            }
        }, new IntentFilter(GpCom.ACTION_CONNECT_STATUS));
        GpPrintService service = Robolectric.setupService(GpPrintService.class);
        GpService printer = GpService.Stub.asInterface(service.onBind(new Intent()));
        byte[] job = "SIZE 70 mm,40 mm\r\nPRINT 1,2\r\n".getBytes("US-ASCII");

        assertEquals(GpCom.ERROR_CODE.PORT_IS_NOT_OPEN.ordinal(), printer.sendLabelCommand(0, "AA=="));
        assertEquals(GpCom.ERROR_CODE.SUCCESS.ordinal(), printer.openPort(0, 3, "192.168.1.50", 9100));
        assertEquals(GpCom.ERROR_CODE.DEVICE_ALREADY_OPEN.ordinal(), printer.openPort(0, 3, "192.168.1.50", 9100));
        assertEquals(GpCom.ERROR_CODE.SUCCESS.ordinal(), printer.sendLabelCommand(0, Base64.encodeToString(job, Base64.DEFAULT)));
        printer.closePort(0);
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList(GpCom.STATE_CONNECTING, GpCom.STATE_VALID_PRINTER, GpCom.STATE_NONE), states);
        GpPrinter.SentLabel sent = ((GpPrinter) printer).getSentLabels().get(0);
        assertEquals("192.168.1.50:9100", sent.address);
        assertArrayEquals(job, sent.bytes);
    }
}
