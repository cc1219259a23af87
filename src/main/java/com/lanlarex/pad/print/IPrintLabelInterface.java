/*
 * Print job steps: send a label, send a receipt, or report an error text.
 */
package com.lanlarex.pad.print;

public interface IPrintLabelInterface {
    void sendLabel();
    void sendReceipt();
    void sendError(String error);

}
