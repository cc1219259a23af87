/*
 * HttpError subtype that RequestManager passes to onError; it adds no state of its own.
 */
package cn.lanlarex.urhttp.error;

/**
 * RequestManager 交给页面的错误
 */
public class ApiError extends HttpError {

    public ApiError(int code, String message) {
        super(code, message);
    }
}
