package cn.lanlarex.businessbase.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import cn.lanlarex.businessbase.R;
import cn.lanlarex.businessbase.base.ActivityStack;

import com.lanlarex.pad.PadTestSupport;
import com.lanlarex.pad.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BrowseActivityTest {
    private String url;

    @Before
    public void setUp() throws Exception {
        url = PadTestSupport.server().getUrl() + "web/demo.html";
    }

    private ActivityController<BrowseActivity> open(boolean isPush) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowseActivity.class)
                .putExtra("url", url).putExtra("isPush", isPush);
        return Robolectric.buildActivity(BrowseActivity.class, intent);
    }

    @Test
    public void loadsThePageTakesItsTitleInjectsTheScriptAndReloads() throws Exception {
        BrowseActivity activity = open(false).create().start().get();
        WebView webView = activity.getFragment().getWebView();
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(url, shadow.getLastLoadedUrl());

        shadow.getWebChromeClient().onReceivedTitle(webView, "Stub demo");
        shadow.getWebViewClient().onPageFinished(webView, url);
        PadTestSupport.waitFor(() -> shadow.getLastLoadedUrl().startsWith("javascript:"));
        assertTrue(shadow.getLastLoadedUrl().contains("window.WebViewInjection"));
        assertEquals("Stub demo", ((TextView) activity.findViewById(R.id.head_title)).getText().toString());

        PadTestSupport.click(activity.findViewById(R.id.no_network_blank_reload));
        assertEquals(1, shadow.getReloadInvocations());
    }

    @Test
    public void backWithoutHistoryClosesAndAPushOpensTheHomePage() throws Exception {
        ActivityStack.getInstance().finishAll();
        BrowseActivity activity = open(true).setup().get();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
