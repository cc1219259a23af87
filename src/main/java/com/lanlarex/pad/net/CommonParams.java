/*
 * Adds the app's current language to request parameter maps as the "lang" entry.
 */
package com.lanlarex.pad.net;

import cn.lanlarex.businessbase.language.LanguageHelper;

import com.lanlarex.pad.LanlaRexApp;

import java.util.HashMap;
import java.util.Map;

/*
 * 通用参数
 */

public class CommonParams {

    public static Map<String, String> addLangParam(Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        // An existing "lang" is kept, so a caller's own value wins; a null map yields a new
        // HashMap holding only "lang".
        if (!params.containsKey("lang")) {
            params.put("lang", getLanguageCode());
        }
        return params;
    }

    public static Map<String, String> getCommonParams() {
        return addLangParam(null);
    }

    public static String getLanguageCode() {
        // The locale's toString form is handed to LanguageHelper.toLangParam to get the value
        // sent.
        String language = LanguageHelper.getCurrentLocale(LanlaRexApp.getInstance().getApplication()).toString();
        return LanguageHelper.toLangParam(language);
    }
}
