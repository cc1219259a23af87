/*
 * Sets up the web screen for plain browsing. The intent URL is loaded as given and the share
 * button shows a menu drawable. Finger refresh is turned off on every resume. A router handler is
 * installed during init and cleared in onDestroy before the base teardown.
 */
package cn.lanlarex.businessbase.webview;

import android.content.Context;

import cn.lanlarex.businessbase.R;
import cn.lanlarex.www.recyclerview.refresh.MaterialRefreshLayout;

import com.lanlarex.router.RouteHandler;
import com.lanlarex.router.Router;

public class BrowseActivity extends WebBaseActivity {

    @Override
    public void init() {
        super.init();
        shareButton.setBackgroundResource(R.drawable.browse_menu);
        Router.getInstance().setRouteHandler(new RouteHandler() {
            @Override
            public boolean onRoute(Context context, String pageUrl) {
                return super.onRoute(context, pageUrl);
            }
        });
    }

    @Override
    protected void parseIntentUrl() {
        // Replaces the base parsing so that processUrl is skipped and pageUrl always equals
        // rawUrl.
        if (getIntent() != null && getIntent().hasExtra("url")) {
            pageUrl = getIntent().getStringExtra("url");
            rawUrl = getIntent().getStringExtra("url");
        }
    }

    @Override
    public String processUrl(String url) {
        return url;
    }

    @Override
    public void shareContent(final String[] channel, String shareTitle) {
    }

    @Override
    protected void onDestroy() {
        Router.getInstance().setRouteHandler(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((MaterialRefreshLayout) findViewById(R.id.swipe_layout)).setCanFingerRefresh(false);
    }

}
