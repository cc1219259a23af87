/*
 * Checked exception that keeps an error code beside the message: either the server's own code or
 * NETWORK_ERROR.
 */
package cn.lanlarex.urhttp.error;

/**
 * 请求失败：服务端返回的错误码和信息，或网络错误
 */
public class HttpError extends Exception {
    /** 网络或解析失败时的错误码 */
    public static final int NETWORK_ERROR = -1;

    private final int code;

    public HttpError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
