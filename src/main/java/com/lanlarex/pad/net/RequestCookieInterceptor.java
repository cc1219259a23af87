package com.lanlarex.pad.net;

import android.content.Context;

import b.ab;
import b.ad;
import b.v;

import cn.lanlarex.www.utils.PrefsUtil;

import com.lanlarex.pad.LanlaRexApp;

import java.io.IOException;

public class RequestCookieInterceptor implements v {
	private Context context;

	public RequestCookieInterceptor(Context context) {
		this.context = context;
	}

	@Override
	public ad intercept(v.a_2 chain) throws IOException {
		ab.a_2 r = chain.a().f();
		// Reads what ResponseCookieInterceptor saves under the same file and key. Falls back to an
		// empty string, giving "wuid=".
		String wuid=(String) PrefsUtil.getValue(LanlaRexApp.getContext(), "CookieFile", "wuid", "");
		StringBuilder cookieBuilder = new StringBuilder();
		cookieBuilder.append("wuid").append("=").append(wuid);
		r.a("Cookie", cookieBuilder.toString());
		return chain.a(r.b());
	}
}
