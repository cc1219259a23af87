/*
 * Callback for a print outcome: success, failure with a message, or connection failure.
 */
package com.lanlarex.pad.print;

public interface IPringInterface {
    void success();
    void printFailed(String err);
    void linkfailed();

}
