/*
 * Holds the application Context taken from the Tinker ApplicationLike so that code without a
 * context, such as CartCookieStore, WebCookieManager and ScreenSize, can reach it. init must run
 * before any of them, since getContext returns null until then. init also sets up HttpConfig with
 * the same context.
 */
package cn.lanlarex.businessbase.base;

import android.content.Context;

import cn.lanlarex.businessbase.http.HttpConfig;
import cn.lanlarex.businessbase.language.LanguageHelper;

import com.tencent.tinker.loader.app.ApplicationLike;

/**
 * 获取application
 */
public class AppContext {
    private volatile static AppContext instance = null;
    private ApplicationLike applicationLike;
    private Context context;
    /**
     * Set only at the end of init, after HttpConfig has been set up.
     */
    private boolean initialized;
    private boolean languageReady = false;//语言是否准备好了
    private AppContext(){

    }

    public static AppContext getInstance() {
        if (instance == null) {
            synchronized (AppContext.class) {
                if (instance == null)
                    instance = new AppContext();
            }
        }
        return instance;
    }


    /**
     * Calling it again replaces the stored context and runs HttpConfig.init again.
     */
    public void init(ApplicationLike applicationLike){
        this.applicationLike = applicationLike;
        context = this.applicationLike.getApplication();
        HttpConfig.getInstance().init(context);
        initialized = true;
    }

    public Context getContext() {
        return context;
    }


    /**
     * LanguageHelper.init runs only the first time. The stored language is applied again on every
     * call.
     */
    public void initLanguage(){
        if(!languageReady){
            LanguageHelper.init(context);
            languageReady=true;
        }
        LanguageHelper.setLanguage(context, LanguageHelper.getSavedLanguage(context));
    }

    public boolean isInitialized() {
        return initialized;
    }
}
