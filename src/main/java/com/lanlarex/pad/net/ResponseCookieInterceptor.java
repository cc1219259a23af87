/*
 * Watches each response for a wuid value and saves it under "wuid" in the "CookieFile"
 * preferences, where RequestCookieInterceptor reads it back. intercept returns early when the
 * response has no Set-Cookie or Cookie header and its request URL holds no JSESSIONID. Otherwise
 * it tries Set-Cookie, then Cookie, then the URL's JSESSIONID, and stores the first non-empty
 * result. The response itself is returned unchanged in every case.
 */
package com.lanlarex.pad.net;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import cn.lanlarex.www.utils.Logger;
import cn.lanlarex.www.utils.PrefsUtil;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

import java.io.IOException;
import java.util.List;

public class ResponseCookieInterceptor implements Interceptor {
	private Context context;

	public ResponseCookieInterceptor(Context context) {
		this.context = context;
	}

	/**
	 * Only the first header value is examined: it is split on ";" and then on "=". For "wuid=abc;
	 * Path=/" this gives "abc", but for "Path=/; wuid=abc" the segment key is " wuid" with a
	 * leading space, which does not match, so null is returned.
	 */
	private String extractWuid(List<String> headers) {
		if (headers != null && headers.size() > 0 && !TextUtils.isEmpty(headers.get(0))) {
			String wuid = null;
			String header = headers.get(0);
			if (!TextUtils.isEmpty(header) && header.contains("wuid")) {
				String[] parts = header.split(";");
				for (int i = 0; i < parts.length; i++) {
					String[] keyValue = parts[i].split("=");
					if (keyValue.length > 1 && !TextUtils.isEmpty(keyValue[0]) && TextUtils.equals(keyValue[0], "wuid")) {
						wuid = keyValue[1];
						if (!TextUtils.isEmpty(wuid))
							return wuid;
						else
							continue;
					}
				}
			}
		}
		return null;
	}

	// 从响应中取出 wuid 并保存
	@Override
	public Response intercept(Interceptor.Chain chain) throws IOException {
		final Request request = chain.request();
		final Response response = chain.proceed(request);
		if (response == null || (response.headers("Set-Cookie").isEmpty() && response.headers("Cookie").isEmpty() && TextUtils.isEmpty(extractSessionId(response)))) {
			return response;
		}
		// No scheduler is given, so this chain runs on the calling thread and the value is saved
		// before intercept returns.
		Observable.create(new Observable.OnSubscribe<Response>() {
			@Override
			public void call(Subscriber<? super Response> subscriber) {
				subscriber.onNext(response);
				subscriber.onCompleted();
			}
		}).map(new Func1<Response, String>() {
			@Override
			public String call(Response resp) {
				String wuid = extractWuid(resp.headers("Set-Cookie"));
				if (TextUtils.isEmpty(wuid)) {
					wuid = extractWuid(resp.headers("Cookie"));
				}
				if (TextUtils.isEmpty(wuid)) {
					wuid = extractSessionId(resp);
				}
				return wuid;
			}
		}).subscribe(new Action1<String>() {
			@Override
			public void call(String cookie) {
				Logger.debug("GetCookiesInterceptor","cookie updated");
				// Stores whatever the map produced, including null when none of the three sources
				// gave a value.
				PrefsUtil.putValue(context,
						"CookieFile", "wuid",
						cookie);
			}
		});
		return response;
	}

	/**
	 * Uses the URL of the network response's request, which is the final one after redirects, and
	 * returns everything after "JSESSIONID=". For a URL ending in ";JSESSIONID=xyz?x=1" the result
	 * is "xyz?x=1", because the substring runs to the end.
	 */
	private String extractSessionId(Response response) {
		String id = null;
		if (response != null && response.networkResponse() != null && response.networkResponse().request() != null)
		{
			String value = response.networkResponse().request().url().toString();
			if (value.contains("JSESSIONID="))
			{
				int idSatart = value.indexOf("JSESSIONID=")+"JSESSIONID=".length();
				id = value.substring(idSatart);
			}
		}
		return id;
	}
}
