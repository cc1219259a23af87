/*
 * Runs setup that must come before LanlaRexApp's own onCreate, in this order: register the print
 * service binder, drop the cached API singletons, and give the app a native library folder. Only
 * then does the real start run.
 */
package com.lanlarex.pad;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.File;

import com.gprinter.service.GpPrintService;
import com.lanlarex.pad.net.api.CommonService;
import com.lanlarex.pad.net.api.PadService;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * LanlaRexApp as Robolectric starts it (it takes "Test" + the manifest's application class): the
 * host answers the app's bind of GpPrintService with the stand-in printer's binder and gets a
 * native library folder before the real start runs. Each test starts as a fresh process: the API singletons built on the last test's
 * app (whose cookie interceptor saves the session there) are dropped.
 */
public class TestLanlaRexApp extends LanlaRexApp {

    @Override
    public void onCreate() {
        Intent intent = new Intent(this, GpPrintService.class);
        // Robolectric answers bindService for this component with the binder of a GpPrintService
        // set up here, so the app's bind succeeds during its start.
        shadowOf(this).setComponentNameAndServiceForBindService(intent.getComponent(),
                Robolectric.setupService(GpPrintService.class).onBind(intent));
        ReflectionHelpers.setStaticField(PadService.class, "instance", null);
        ReflectionHelpers.setStaticField(CommonService.class, "instance", null);
        // Fresco's SoLoader reads the app's native library folder, which the host leaves unset.
        File nativeLibraries = new File(getCacheDir(), "lib");
        nativeLibraries.mkdirs();
        getApplicationInfo().nativeLibraryDir = nativeLibraries.getPath();
        super.onCreate();
    }
}
