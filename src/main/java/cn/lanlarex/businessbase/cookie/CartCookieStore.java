/*
 * Reads the stored cart cookie from per-user preferences, in a file named CartCookieFile followed
 * by the user id, using the application context from AppContext.
 */
package cn.lanlarex.businessbase.cookie;

import android.content.Context;

import cn.lanlarex.businessbase.base.AppContext;
import com.lanlarex.pad.bean.UserVo;
import cn.lanlarex.www.utils.PrefsUtil;

public class CartCookieStore {
    private volatile static CartCookieStore instance = null;

    private CartCookieStore() {
    }

    public static CartCookieStore getInstance() {
        if (instance == null) {
            synchronized (CartCookieStore.class) {
                if (instance == null) {
                    instance = new CartCookieStore();
                }
            }
        }
        return instance;
    }

    protected Context getContext() {
        return AppContext.getInstance().getContext();
    }

    public String getCartCookie(String cartKey) {
        int userId = getUserId();
        // Returns an empty string when the key has no stored value.
        return (String) PrefsUtil.getValue(getContext(), "CartCookieFile" + userId, cartKey, "");
    }

    public int getUserId() {
        UserVo userVo = UserVo.get(getContext());
        // No stored user, or a negative id, maps to 0, so reads without a user use the file
        // CartCookieFile0.
        return userVo != null ? Math.max(userVo.getId(), 0) : 0;
    }

}
