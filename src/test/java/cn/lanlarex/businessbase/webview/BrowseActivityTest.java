/*
 * Robolectric tests of BrowseActivity against the stub server. They cover loading the page with
 * the saved session cookie, taking the title, injecting the script and reloading. They also cover
 * back-key handling and opening the home page after a push, closing pages through ActivityStack,
 * and a WebBaseFragment created without arguments.
 */
package cn.lanlarex.businessbase.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import cn.lanlarex.businessbase.R;
import cn.lanlarex.businessbase.base.ActivityStack;
import cn.lanlarex.businessbase.http.UrlConstants;
import cn.lanlarex.www.utils.PrefsUtil;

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
    /**
     * Built fresh for each test from the stub server's base URL.
     */
    private String url;

    @Before
    public void setUp() throws Exception {
        url = PadTestSupport.server().getUrl() + "web/demo.html";
    }

    /**
     * Returns the controller undriven, so each test chooses how far to run the lifecycle.
     */
    private ActivityController<BrowseActivity> open(boolean isPush) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowseActivity.class)
                .putExtra("url", url).putExtra("isPush", isPush);
        return Robolectric.buildActivity(BrowseActivity.class, intent);
    }

    @Test
    public void loadsThePageTakesItsTitleInjectsTheScriptAndReloads() throws Exception {
        // Saved under the same file and key that PadActivityHooks.getCookie reads. The value ends
        // in "=" characters, so a value cut at "=" would fail the contains check.
        PrefsUtil.putValue(RuntimeEnvironment.getApplication(), "CookieFile", "wuid", "c2Vzc2lvbg==");
        // Runs only create and start, without resume.
        BrowseActivity activity = open(false).create().start().get();
        // the saved session reaches the page whole
        assertTrue(CookieManager.getInstance().getCookie(UrlConstants.webUrl).contains("wuid=c2Vzc2lvbg=="));
        WebView webView = activity.getFragment().getWebView();
        ShadowWebView shadow = shadowOf(webView);
        // The URL from the extra is loaded exactly as given.
        assertEquals(url, shadow.getLastLoadedUrl());

        // The test fires the title callback and then the finished callback by hand, because the
        // shadowed WebView loads nothing itself.
        shadow.getWebChromeClient().onReceivedTitle(webView, "Stub demo");
        shadow.getWebViewClient().onPageFinished(webView, url);
        // The script arrives asynchronously, hence the wait for a "javascript:" load.
        PadTestSupport.waitFor(() -> shadow.getLastLoadedUrl().startsWith("javascript:"));
        assertTrue(shadow.getLastLoadedUrl().contains("window.WebViewInjection"));
        assertEquals("Stub demo", ((TextView) activity.findViewById(R.id.head_title)).getText().toString());

        // The reload button on the no-network view must call WebView.reload exactly once.
        PadTestSupport.click(activity.findViewById(R.id.no_network_blank_reload));
        assertEquals(1, shadow.getReloadInvocations());
    }

    @Test
    public void backWithoutHistoryClosesAndAPushOpensTheHomePage() throws Exception {
        // Closes activities left by earlier tests so that no other page is open when back is
        // pressed.
        ActivityStack.getInstance().finishAll();
        BrowseActivity activity = open(true).setup().get();
        // other keys, such as volume, are left to the system
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // With no web history, back finishes the page; because isPush is set and the stack is
        // empty, MainActivity is started.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void finishAllClosesEachOpenPageOfTheSameScreen() {
        BrowseActivity first = open(false).setup().get();
        BrowseActivity second = open(false).setup().get();
        // Both instances must have been recorded in ActivityStack during setup for this to close
        // them.
        ActivityStack.getInstance().finishAll();
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }

    @Test
    public void aWebFragmentWithoutArgumentsOpensBlank() {
        BrowseActivity activity = open(false).setup().get();
        WebBaseFragment blank = new WebBaseFragment();
        // commitNow attaches the fragment at once, so its WebView exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.context_layout, blank).commitNow();
        // With no arguments the fragment loads an empty string rather than null.
        assertEquals("", shadowOf(blank.getWebView()).getLastLoadedUrl());
    }
}
