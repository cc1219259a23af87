package cn.lanlarex.businessbase.http;

/**
 * Web base addresses. The fields are plain statics so a run can point them at another server
 * (for example the local stub server) before any screen reads them.
 */
public class UrlConstants {
    /**
     * Base address of the API host; WebCookieManager reads the web "wuid" cookie from it.
     */
    public static String baseUrl = "http://203.0.113.10:8075/";

    /**
     * Base address of the web pages; page cookies are written for it.
     */
    public static String webUrl = "https://m.workspace.example/";

    /**
     * Zhima credit authorization page on the web host; callers append "?retUrl=...".
     */
    public static String zhimaAuthUrl = webUrl + "zhima/authorize";

    private UrlConstants() {
    }
}
