/*
 * Static base addresses for the API and web hosts. Both read the pad.server system property once,
 * when the class loads, so setting the property later changes nothing here. When the property is
 * set, baseUrl and webUrl are the same server. zhimaAuthUrl is built from webUrl during the same
 * static initialisation and follows that server as well.
 */
package cn.lanlarex.businessbase.http;

import cn.lanlarex.urhttp.HttpManager;

/**
 * Web base addresses. The server setting (system property pad.server) points them at that server.
 */
public class UrlConstants {
    /**
     * Base address of the API host; WebCookieManager reads the web "wuid" cookie from it.
     */
    public static String baseUrl = System.getProperty(HttpManager.SERVER_PROPERTY, "http://203.0.113.10:8075/");

    /**
     * Base address of the web pages; page cookies are written for it.
     */
    public static String webUrl = System.getProperty(HttpManager.SERVER_PROPERTY, "https://m.workspace.example/");

    /**
     * Zhima credit authorization page on the web host; callers append "?retUrl=...".
     */
    public static String zhimaAuthUrl = webUrl + "zhima/authorize";

    /**
     * The private constructor prevents instances; only the static fields are used.
     */
    private UrlConstants() {
    }
}
