/*
 * Builds the default query parameters for business requests from the locale of AppContext's
 * context, mapped through LanguageHelper.toLangParam.
 */
package cn.lanlarex.businessbase.http;

import android.content.Context;

import cn.lanlarex.businessbase.base.AppContext;
import cn.lanlarex.businessbase.language.LanguageHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 业务接口的默认请求参数
 */
public class RequestParams {

    /**
     * A fresh map holding lang (zh_CN or en_US, from the app's current locale); callers add their
     * own keys to it.
     */
    public static Map<String, String> defaultParams() {
        Map<String, String> params = new HashMap<>();
        Context context = AppContext.getInstance().getContext();
        // Only the language prefix decides the value: a locale of zh_TW gives zh_CN, and fr_FR
        // gives en_US.
        params.put("lang", LanguageHelper.toLangParam(LanguageHelper.getCurrentLocale(context).toString()));
        return params;
    }
}
