/*
 * Adds a Cookie header of the form wuid=value to every outgoing request, taking the value saved
 * under "wuid" in the "CookieFile" preferences.
 */
package com.lanlarex.pad.net;

import android.content.Context;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import cn.lanlarex.www.utils.PrefsUtil;

import com.lanlarex.pad.LanlaRexApp;

import java.io.IOException;

public class RequestCookieInterceptor implements Interceptor {
	private Context context;

	public RequestCookieInterceptor(Context context) {
		this.context = context;
	}

	@Override
	public Response intercept(Interceptor.Chain chain) throws IOException {
		Request.Builder builder = chain.request().newBuilder();
		// Read through LanlaRexApp.getContext() rather than the context field; when nothing is
		// stored the header still goes out with the default value.
		String wuid=(String) PrefsUtil.getValue(LanlaRexApp.getContext(), "CookieFile", "wuid", "");
		StringBuilder cookieBuilder = new StringBuilder();
		cookieBuilder.append("wuid").append("=").append(wuid);
		// addHeader appends, so a Cookie header already on the request stays alongside this one.
		builder.addHeader("Cookie", cookieBuilder.toString());
		return chain.proceed(builder.build());
	}
}
