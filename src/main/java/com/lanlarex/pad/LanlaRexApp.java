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
 * 应用入口：初始化业务模块、网络、语言和页面的扩展
 */
public class LanlaRexApp extends TinkerApplication {
    private static LanlaRexApp instance;
    private ApplicationLike applicationLike;
    private final PrinterServiceConnection printerServiceConnection = new PrinterServiceConnection();

    public LanlaRexApp() {
        super(ShareConstants.TINKER_ENABLE_ALL, PadApplicationLike.class.getName(), TinkerLoader.class.getName(), false);
    }

    /**
     * Tinker 装载补丁后按类名创建的 ApplicationLike，交给应用
     */
    public static class PadApplicationLike extends DefaultApplicationLike {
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
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContext.getInstance().init(applicationLike);
        AppContext.getInstance().initLanguage();
        HttpManager.getInstance().init(new RequestCookieInterceptor(this), new ResponseCookieInterceptor(this));
        ActivityDelegate.getInstance().setFactory(new ActivityDelegate.ActivityHooksFactory() {
            @Override
            public ActivityDelegate.ActivityHooks createHooks(Activity activity) {
                return new PadActivityHooks(activity);
            }
        });
        // 头像等网络图片（SimpleDraweeView）
        Fresco.initialize(this);
        bindService(new Intent(this, GpPrintService.class), printerServiceConnection, Context.BIND_AUTO_CREATE);

        // 热更新：安装 Tinker，从服务器取补丁信息，需要时下载补丁交给 Tinker。
        // Tinker 每个进程只装一次（Robolectric 在同一进程里多次创建应用）
        if (!Tinker.isTinkerInstalled()) {
            TinkerInstaller.install(applicationLike);
        }
        TinkerApi tinkerApi = HttpManager.getInstance().commonRetrofit.create(TinkerApi.class);
        TinkerPatchManager.getInstance().init(this).checkUpdate(tinkerApi.getTinkerPathInfo());

        // 路由：网页关闭时回到的首页；支付页的授权链接打开的网页
        PageRouter.getInstance().register("homePage", MainActivity.class);
        PageRouter.getInstance().register("webPage", BrowseActivity.class);
    }

    public PrinterServiceConnection getPrinterServiceConnection() {
        return printerServiceConnection;
    }

    public Application getApplication() {
        return this;
    }

    /**
     * 渠道名，来自清单的 meta-data "channel"
     */
    public String getChannel() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? "" : info.metaData.getString("channel", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
