// Stand-in for Gprinter's print SDK (com.gprinter.command.EscCommand): the printer is a device,
// and its SDK is not served by any registry. Only the switch values the label commands take.
package com.gprinter.command;

public class EscCommand {

    public enum ENABLE {
        OFF, ON
    }
}
