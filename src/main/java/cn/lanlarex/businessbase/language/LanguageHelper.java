/*
 * Stores the user's language choice in preferences and applies it as the app Locale. saveLanguage
 * and getSavedLanguage keep the raw choice. setLanguage turns that choice into a Locale through
 * isSystemLanguage, getLanguageCode and toLocale, and falls back to the system locale. applyLocale
 * then sets it as the default Locale and on both the context's and the application's Resources.
 * init records the system locale so the app can return to it; getSystemLocale reads it live if
 * init was never called.
 */
package cn.lanlarex.businessbase.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import cn.lanlarex.www.utils.PrefsUtil;

import java.util.Locale;

/**
 * 应用语言：保存用户的选择（"auto" 跟随系统，或 zh_CN、en 等语言代码），并切换应用的 Locale
 */
public class LanguageHelper {
    private static final String PREFS_NAME = "language_sp";
    private static final String KEY_LANGUAGE = "language";
    private static final String AUTO = "auto";

    private static Locale systemLocale;

    /**
     * 记下启动时的系统语言，切换应用语言后仍能回到它
     */
    public static void init(Context context) {
        // Each call overwrites the recorded value.
        systemLocale = Resources.getSystem().getConfiguration().locale;
    }

    public static Locale getSystemLocale(Context context) {
        return systemLocale != null ? systemLocale : Resources.getSystem().getConfiguration().locale;
    }

    public static Locale getCurrentLocale(Context context) {
        // Reflects whatever applyLocale last set on this context's resources, not the saved
        // choice.
        return context.getResources().getConfiguration().locale;
    }

    public static boolean isSystemLanguage(String language) {
        return AUTO.equals(language);
    }

    public static String getLanguageCode(String language) {
        // null becomes an empty string, which toLocale rejects, so setLanguage then falls back to
        // the system locale.
        return language == null ? "" : language.trim();
    }

    /**
     * zh_CN、en_US、en 这样的代码转成 Locale；不认识的代码返回 null
     */
    public static Locale toLocale(String code) {
        // Accepts two lowercase letters, optionally followed by an underscore and two uppercase
        // letters: "zh_CN" gives Locale("zh","CN") and "en" gives Locale("en"), while "zh-CN" or
        // "ZH" give null.
        if (TextUtils.isEmpty(code) || !code.matches("[a-z]{2}(_[A-Z]{2})?")) {
            return null;
        }
        String[] parts = code.split("_");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    public static void saveLanguage(Context context, String language) {
        PrefsUtil.putValue(context, PREFS_NAME, KEY_LANGUAGE, language);
    }

    public static String getSavedLanguage(Context context) {
        // Returns an empty string when nothing was saved; the cast requires the stored value to be
        // a String.
        return (String) PrefsUtil.getValue(context, PREFS_NAME, KEY_LANGUAGE, "");
    }

    /**
     * 按保存的选择设置语言：auto、空值或不认识的代码用系统语言
     */
    public static void setLanguage(Context context, String language) {
        // For example, "auto" skips parsing and uses the system locale, and " en_US " is trimmed
        // to "en_US" and becomes Locale en_US.
        Locale locale = isSystemLanguage(language) ? null : toLocale(getLanguageCode(language));
        applyLocale(context, locale != null ? locale : getSystemLocale(context));
    }

    public static void applyLocale(Context context, Locale locale) {
        // Setting the default too affects locale-sensitive formatting that does not go through
        // Resources.
        Locale.setDefault(locale);
        // Both are updated because an activity context and the application context can hold
        // separate Resources; strings loaded through a Resources left unchanged would stay in the
        // old language.
        for (Resources resources : new Resources[]{context.getResources(), context.getApplicationContext().getResources()}) {
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    /**
     * 请求参数 lang 的取值
     */
    public static String toLangParam(String language) {
        // null and anything not starting with "zh" map to en_US.
        return language != null && language.startsWith("zh") ? "zh_CN" : "en_US";
    }
}
