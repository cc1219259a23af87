// Stand-in for Gprinter's print service (the bound service of Gprinter's SDK): the printer is a
// device, and its SDK is not served by any registry. Binding gives the stand-in printer below.
package com.gprinter.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class GpPrintService extends Service {

    private GpPrinter printer;

    @Override
    public void onCreate() {
        super.onCreate();
        printer = new GpPrinter(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return printer;
    }
}
