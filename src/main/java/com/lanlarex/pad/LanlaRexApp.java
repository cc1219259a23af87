/*
 * Tinker-based Application that sets up the app at start. The constructor names PadApplicationLike
 * for Tinker to build, and its constructor stores itself in applicationLike. onCreate then
 * initialises AppContext with it, along with the language, the HTTP client with cookie
 * interceptors, per-activity hooks, Fresco and the printer service binding. It also installs
 * Tinker, checks for a patch and registers page routes. A static instance gives global access to
 * the context and the printer connection.
 */
package com.lanlarex.pad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.lanlarex.businessbase.base.ActivityDelegate;
import cn.lanlarex.businessbase.base.AppContext;
import cn.lanlarex.businessbase.webview.BrowseActivity;
import cn.lanlarex.urhttp.HttpManager;
import cn.lanlarex.www.fix.TinkerPatchManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.gprinter.service.GpPrintService;
import com.lanlarex.pad.api.TinkerApi;
import com.lanlarex.pad.net.RequestCookieInterceptor;
import com.lanlarex.pad.net.ResponseCookieInterceptor;
import com.lanlarex.pad.print.PrinterServiceConnection;
import com.lanlarex.pad.ui.MainActivity;
import com.lanlarex.router.PageRouter;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.TinkerLoader;
import com.tencent.tinker.loader.app.ApplicationLike;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * The application: sets up the business modules, network, language and the screens' hooks.
 */
public class LanlaRexApp extends TinkerApplication {
    /**
     * Set in onCreate; getInstance and getContext return null before then.
     */
    private static LanlaRexApp instance;
    private ApplicationLike applicationLike;
    /**
     * One connection for the whole process, bound in onCreate and shared through
     * getPrinterServiceConnection.
     */
    private final PrinterServiceConnection printerServiceConnection = new PrinterServiceConnection();

    public LanlaRexApp() {
        // TINKER_ENABLE_ALL turns on every patch type; Tinker creates PadApplicationLike from this
        // class name.
        super(ShareConstants.TINKER_ENABLE_ALL, PadApplicationLike.class.getName(), TinkerLoader.class.getName(), false);
    }

    /**
     * The ApplicationLike that Tinker creates by class name after loading any patch; it hands itself
     * to the app.
     */
    public static class PadApplicationLike extends DefaultApplicationLike {
        /**
         * Runs before onCreate, so applicationLike is set by the time AppContext.init reads it.
         */
        public PadApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                  long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
            super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
            ((LanlaRexApp) application).applicationLike = this;
        }
    }

    public static LanlaRexApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        // The same object as getInstance, typed as Context.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Published right after super.onCreate so the code called below can use getInstance.
        instance = this;
        AppContext.getInstance().init(applicationLike);
        // The language is set after AppContext has the ApplicationLike.
        AppContext.getInstance().initLanguage();
        // The cookie interceptors are installed before any request, including the patch check
        // below.
        HttpManager.getInstance().init(new RequestCookieInterceptor(this), new ResponseCookieInterceptor(this));
        ActivityDelegate.getInstance().setFactory(new ActivityDelegate.ActivityHooksFactory() {
            @Override
            public ActivityDelegate.ActivityHooks createHooks(Activity activity) {
                // Each activity gets its own PadActivityHooks instance.
                return new PadActivityHooks(activity);
            }
        });
        // Network images such as avatars (SimpleDraweeView)
        Fresco.initialize(this);
        // BIND_AUTO_CREATE starts the print service if it is not running; the shared connection
        // receives it.
        bindService(new Intent(this, GpPrintService.class), printerServiceConnection, Context.BIND_AUTO_CREATE);

        // Hot patches: install Tinker, ask the server for patch info, and hand a newer patch to Tinker.
        // Tinker installs once per process (Robolectric creates the app many times in one process).
        if (!Tinker.isTinkerInstalled()) {
            // Installs with the same applicationLike that PadApplicationLike's constructor stored.
            TinkerInstaller.install(applicationLike);
        }
        TinkerApi tinkerApi = HttpManager.getInstance().commonRetrofit.create(TinkerApi.class);
        // Uses commonRetrofit from the HttpManager set up above, so that init must stay earlier in
        // onCreate.
        TinkerPatchManager.getInstance().init(this).checkUpdate(tinkerApi.getTinkerPathInfo());

        // Routes: the home page a closed web page returns to; the web page the pay authorization opens
        PageRouter.getInstance().register("homePage", MainActivity.class);
        // Routes are registered last, so navigation by name before this point would not find them.
        PageRouter.getInstance().register("webPage", BrowseActivity.class);
    }

    public PrinterServiceConnection getPrinterServiceConnection() {
        return printerServiceConnection;
    }

    public Application getApplication() {
        return this;
    }

    /**
     * The channel name, from the manifest's meta-data "channel".
     */
    public String getChannel() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // Empty string when the key is absent.
            return info.metaData.getString("channel", "");
        } catch (PackageManager.NameNotFoundException e) {
            // Empty string when the package cannot be found.
            return "";
        }
    }
}
