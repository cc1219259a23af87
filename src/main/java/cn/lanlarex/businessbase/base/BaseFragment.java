/*
 * Base fragment that loads its data once per instance: the first onActivityCreated runs
 * parseArguments and then loadData, and every call runs onCreated and sets the GrowingIO page
 * group. It caches its inflated root view so a rebuilt view reuses the same tree, tracks whether
 * it is shown across resume, pause and hide, and reports page start and end to Baidu statistics.
 * syncCookies copies the stored wuid and cart cookie into the WebView cookie store.
 */
package cn.lanlarex.businessbase.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.lanlarex.businessbase.http.UrlConstants;
import cn.lanlarex.businessbase.cookie.CartCookieStore;
import cn.lanlarex.businessbase.cookie.WebCookieManager;

import com.baidu.mobstat.StatService;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;

@Instrumented
public abstract class BaseFragment extends Fragment {
    public String url;//根路径
    private String className = getClass().getSimpleName();
    /**
     * Cleared on the first onActivityCreated and never set again, so recreating the view does not
     * reload the data.
     */
    public boolean isFirstLoad = true;
    public boolean userVisible = true;
    public View rootView;
    /**
     * True from onResume until onPause, and false while hidden.
     */
    private boolean isFragmentShown = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isFirstLoad) {
            isFirstLoad = false;
            parseArguments();
            loadData();
        }
        onCreated();
        GrowingIO.getInstance().setPageGroup(this, getClass().getSimpleName());
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    protected void onCreated(){

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        VdsAgent.onFragmentHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
        isFragmentShown = !hidden;
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        isFragmentShown = true;
        StatService.onPageStart(getActivity(), className);
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        super.onPause();
        isFragmentShown = false;
        StatService.onPageEnd(getActivity(), className);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    public abstract void loadData();

    /**
     * Reads the arguments; called before loadData.
     */
    public void parseArguments() {
    }

    /**
     * Only runs syncCookies; the caller decides when to call it.
     */
    public void onFragmentResume() {
        syncCookies();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    public View inflateView(LayoutInflater inflater, ViewGroup container, int resource) {
        // Inflates only once. Later calls return the same view even when a different resource is
        // passed.
        if (rootView == null) {
            rootView = inflater.inflate(resource, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);//remove之后可以再次add，不然会报警告。
        }
        return rootView;
    }

    public void syncCookies() {
        try {
            // Returns without writing anything when detached or when url is unset. Any exception
            // from the cookie writes is printed and swallowed.
            if (getActivity() == null || TextUtils.isEmpty(url))
                return;
            WebCookieManager.getInstance().putCookie(getActivity(), url, WebCookieManager.wuidKey,
                    WebCookieManager.getInstance().getWuid());
            // The wuid goes to both this fragment's url and UrlConstants.webUrl. The cart cookie
            // goes only to webUrl, read under the key CartCookieFile from the current user's file.
            WebCookieManager.getInstance().putCookie(getActivity(), UrlConstants.webUrl, WebCookieManager.wuidKey,
                    WebCookieManager.getInstance().getWuid());
            WebCookieManager.getInstance().putCookie(getActivity(), UrlConstants.webUrl, "cart",
                    CartCookieStore.getInstance().getCartCookie("CartCookieFile"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws ClassCastException when the host is not a BaseActivity, and returns null while
     * detached.
     */
    public BaseActivity getBaseActivity(){
        return (BaseActivity) getActivity();
    }
}
