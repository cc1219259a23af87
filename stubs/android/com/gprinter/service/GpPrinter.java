// Stand-in for a Gprinter label printer behind Gprinter's print service: the printer is a device,
// and its SDK is not served by any registry. Opening a port records the address and reports the
// connection by broadcast; label jobs are decoded and kept so a run or test can read what was
// sent.
package com.gprinter.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.gprinter.aidl.GpService;
import com.gprinter.command.GpCom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GpPrinter extends GpService.Stub {

    /**
     * One label job as the printer received it.
     */
    public static class SentLabel {
        public final String address;
        public final byte[] bytes;

        SentLabel(String address, byte[] bytes) {
            this.address = address;
            this.bytes = bytes;
        }
    }

    private final Context context;
    /**
     * Open ports: port id to "address:portNumber".
     */
    private final Map<Integer, String> openPorts = new HashMap<>();
    private final List<SentLabel> sentLabels = new ArrayList<>();

    public GpPrinter(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public synchronized int openPort(int port, int type, String address, int portNumber) {
        if (openPorts.containsKey(port)) {
            return GpCom.ERROR_CODE.DEVICE_ALREADY_OPEN.ordinal();
        }
        if (TextUtils.isEmpty(address) || portNumber <= 0 || portNumber > 65535) {
            return GpCom.ERROR_CODE.INVALID_DEVICE_PARAMETERS.ordinal();
        }
        openPorts.put(port, address + ":" + portNumber);
        // Both states are broadcast at once, without contacting any device, so listeners see a
        // valid printer before openPort returns. Gprinter's service reports them as the network
        // connection proceeds.
        sendConnectStatus(port, GpCom.STATE_CONNECTING);
        sendConnectStatus(port, GpCom.STATE_VALID_PRINTER);
        return GpCom.ERROR_CODE.SUCCESS.ordinal();
    }

    @Override
    public synchronized int sendLabelCommand(int port, String command) {
        String address = openPorts.get(port);
        if (address == null) {
            return GpCom.ERROR_CODE.PORT_IS_NOT_OPEN.ordinal();
        }
        byte[] bytes;
        try {
            bytes = Base64.decode(command, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return GpCom.ERROR_CODE.FAILED.ordinal();
        }
        sentLabels.add(new SentLabel(address, bytes));
        return GpCom.ERROR_CODE.SUCCESS.ordinal();
    }

    @Override
    public synchronized void closePort(int port) {
        if (openPorts.remove(port) != null) {
            sendConnectStatus(port, GpCom.STATE_NONE);
        }
    }

    public synchronized List<SentLabel> getSentLabels() {
        return new ArrayList<>(sentLabels);
    }

    private void sendConnectStatus(int port, int state) {
        Intent intent = new Intent(GpCom.ACTION_CONNECT_STATUS);
        intent.putExtra(GpCom.EXTRA_CONNECT_STATUS, state);
        context.sendBroadcast(intent);
    }
}
