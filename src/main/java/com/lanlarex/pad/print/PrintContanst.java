/*
 * Request codes the print status receiver compares with the broadcast's request code extra.
 */
package com.lanlarex.pad.print;

public class PrintContanst {
    public final static int MAIN_QUERY_PRINTER_STATUS = 0xfe;
    public static final int REQUEST_PRINT_LABEL = 0xfd;
    public static final int REQUEST_PRINT_RECEIPT = 0xfc;
}
