/*
 * Stand-in for the GrowingIO analytics SDK (not served by any registry): page names and groups
 * are taken and recorded nowhere.
 */
package com.growingio.android.sdk.collection;

public class GrowingIO {
    private static final GrowingIO INSTANCE = new GrowingIO();

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public GrowingIO setPageGroup(Object page, String group) {
        return this;
    }

    public GrowingIO setPageName(Object page, String name) {
        return this;
    }
}
