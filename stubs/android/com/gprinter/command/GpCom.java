// Stand-in for Gprinter's print SDK (com.gprinter.command.GpCom): the printer is a device, and
// its SDK is not served by any registry. Result codes of the print service and the names of the
// broadcasts it sends.
package com.gprinter.command;

public class GpCom {

    /**
     * Connection state broadcast: its int extra EXTRA_CONNECT_STATUS carries one of the STATE_*
     * values (PrinterStatusBroadcastReceiver reads them).
     */
    public static final String ACTION_CONNECT_STATUS = "action.connect.status";
    public static final String EXTRA_CONNECT_STATUS = "connect.status";

    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_VALID_PRINTER = 5;

    /**
     * Service results travel as ordinals, so SUCCESS must stay first.
     */
    public enum ERROR_CODE {
        SUCCESS, FAILED, INVALID_DEVICE_PARAMETERS, DEVICE_ALREADY_OPEN, PORT_IS_NOT_OPEN
    }

    public static String getErrorText(ERROR_CODE code) {
        switch (code) {
            case SUCCESS:
                return "success";
            case INVALID_DEVICE_PARAMETERS:
                return "invalid device parameters";
            case DEVICE_ALREADY_OPEN:
                return "device already open";
            case PORT_IS_NOT_OPEN:
                return "port is not open";
            case FAILED:
            default:
                return "failed";
        }
    }
}
