/*
 * WebChromeClient for the web screens that forwards page titles to a Handler and serves file
 * inputs on pages. onShowFileChooser stores the WebView's callback in filePathCallback and starts
 * a content picker. The hosting activity must pass its own onActivityResult calls on to this
 * client's onActivityResult, which answers the callback and clears it. At most one chooser is
 * pending: a new request first answers the old callback with null.
 */
package cn.lanlarex.businessbase.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of the web screens: sends each received page title to the handler (message 1,
 * obj String) and serves the page's file chooser through the activity.
 */
public class ChromeClient extends WebChromeClient {
    /** Page title received (obj String). */
    public static final int MSG_TITLE = 1;
    /** Request code of the file chooser started for a page. */
    public static final int REQUEST_FILE_CHOOSER = 11;

    /**
     * Starts the picker, so the picker's result is delivered to this activity, not to the client.
     */
    private final Activity activity;
    private final Handler handler;
    /**
     * Pending chooser callback; it is non-null only between a started picker and the answer sent
     * to the page.
     */
    private ValueCallback<Uri[]> filePathCallback;

    /**
     * @param handler receives message 1; may be null
     */
    public ChromeClient(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (handler != null) {
            // The title travels as the message obj and is handled on the handler's own thread.
            handler.obtainMessage(MSG_TITLE, title).sendToTarget();
        }
    }

    /**
     * Opens a content picker; the pick comes back through onActivityResult.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Answers an earlier, unanswered request with null before replacing it, so that request is
        // not left waiting.
        cancelPendingChooser();
        this.filePathCallback = filePathCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Any type of openable content is offered.
        intent.setType("*/*");
        try {
            activity.startActivityForResult(intent, REQUEST_FILE_CHOOSER);
        } catch (ActivityNotFoundException e) {
            // Returning false means the WebView answers the callback itself.
            this.filePathCallback = null;
            return false;
        }
        return true;
    }

    /**
     * Hands the picked file to the page (null when cancelled). Other request codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Also ignores a result that arrives after the callback has already been answered.
        if (requestCode != REQUEST_FILE_CHOOSER || filePathCallback == null) {
            return;
        }
        Uri[] result = null;
        // Only a single picked Uri is passed on; a cancelled pick or an empty result sends null,
        // which tells the page nothing was chosen.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            result = new Uri[]{data.getData()};
        }
        filePathCallback.onReceiveValue(result);
        // Cleared so that a later result with the same request code is ignored.
        filePathCallback = null;
    }

    private void cancelPendingChooser() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }
}
