/*
 * Reads and writes single SharedPreferences values, choosing the typed getter or putter from the
 * runtime type of the value or default. Files are opened in private mode. Writes and clears are
 * saved through EditorCompat, which uses apply when reflection finds it and commit otherwise.
 * Failures in putValue and getValue are swallowed rather than thrown.
 */
package cn.lanlarex.www.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * SharePreference 工具类
 */
public class PrefsUtil {
    /**
     * 把所支持类型的键值对存入xml文件
     * 
     * @param name
     *            配置文件名称
     * @param key
     *            键
     * @param value
     *            值 支持String，Integer，Boolean，Float，Long
     * @return void
     */
    public static void putValue(Context context, String name, String key, Object value) {
        try {
            // A null value writes nothing and leaves any existing entry for the key untouched.
            if (value != null) {
                Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
                if (value instanceof String) {
                    editor.putString(key, (String) value);
                } else if (value instanceof Integer) {
                    editor.putInt(key, (Integer) value);
                } else if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                } else if (value instanceof Float) {
                    editor.putFloat(key, (Float) value);
                } else if (value instanceof Long) {
                    editor.putLong(key, (Long) value);
                } else {
                    // Other types are stored as their toString text, so a Double 1.5 is saved as
                    // the string "1.5" and must be read back with a String default.
                    editor.putString(key, value.toString());
                }
                // Each call opens and saves its own editor, so several puts are saved one at a
                // time.
                EditorCompat.applyOrCommit(editor);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 从配置文件中取出所支持的键值对
     * 
     * @param name
     *            配置文件名称
     * @param key
     *            键
     * @param defValue
     *            如没有该值返回的默认值 支持String，Integer，Boolean，Float，Long 用法如：String b =
     *            (String)getValue(context, "data", "hello", "aaa");
     * @return Object 此处可进行强制类型转换
     */
    public static Object getValue(Context context, String name, String key, Object defValue) {
        Object value = null;
        SharedPreferences shp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // If the stored value has another type, the getter throws, the exception is swallowed and
        // null is returned instead of the default; for example, a String "5" read with default 0
        // gives null.
        try {
            // The default's type picks the getter; a null default or an unsupported type such as
            // Double returns null.
            if (defValue instanceof String) {
                value = shp.getString(key, (String) defValue);
            } else if (defValue instanceof Integer) {
                value = shp.getInt(key, (Integer) defValue);
            } else if (defValue instanceof Boolean) {
                value = shp.getBoolean(key, (Boolean) defValue);
            } else if (defValue instanceof Float) {
                value = shp.getFloat(key, (Float) defValue);
            } else if (defValue instanceof Long) {
                value = shp.getLong(key, (Long) defValue);
            }
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * 清空一个prefs文件
     * 
     * @param name
     *            文件名
     * @return void
     */
    public static void clearPrefs(Context context, String name) {
        Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        // Removes every key in the named file, not only the keys written by this class.
        editor.clear();
        EditorCompat.applyOrCommit(editor);
    }

    /**
     * 提交 sharedpreference
     *
     */
    private static class EditorCompat {
        /**
         * Looked up once, when EditorCompat is first used; it is null when Editor has no apply
         * method.
         */
        private static final Method APPLY_METHOD = lookupApplyMethod();

        private static Method lookupApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException exception) {
            }
            return null;
        }

        public static void applyOrCommit(Editor editor) {
            try {
                if (APPLY_METHOD != null) {
                    // apply updates memory at once and writes to disk in the background; the
                    // method then returns, so commit is not also run.
                    APPLY_METHOD.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException exception) {
            } catch (IllegalAccessException exception) {
            } catch (InvocationTargetException exception) {
            }
            // Reached when apply is missing or invoking it failed; commit writes synchronously.
            editor.commit();
        }
    }

}
