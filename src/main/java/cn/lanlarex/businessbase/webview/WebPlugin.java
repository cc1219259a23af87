/*
 * Base plugin type; the fragment calls these empty hooks on results, resets and injection.
 */
package cn.lanlarex.businessbase.webview;

import android.content.Intent;

/**
 * 网页插件
 */
public class WebPlugin {

    public void onActivityResult(int request, int result, Intent data) {
    }

    public void onPageReset() {
    }

    public void onInject(Injection injection) {
    }
}
