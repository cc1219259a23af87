/*
 * Holds constants shared by the business module; the private constructor prevents instances.
 */
package cn.lanlarex.businessbase.constant;

/**
 * Shared constants of the business module.
 */
public class Constants {
    /**
     * The empty page a WebView shows before anything is loaded.
     */
    public static final String BLANK_PAGE = "about:blank";

    private Constants() {
    }
}
