/*
 * Gson-mapped server envelope; data stays a raw JsonElement so RequestManager can convert it to
 * any type later, and isSuccess is true only for code 200.
 */
package cn.lanlarex.urhttp.bean;

import com.google.gson.JsonElement;

import lombok.Getter;
import lombok.Setter;

/**
 * 服务端的应答：{"code":200,"message":"...","data":...}
 */
@Getter
@Setter
public class ResponseResult {
    public static final int SUCCESS = 200;

    private int code;
    private String message;
    private JsonElement data;

    public boolean isSuccess() {
        return code == SUCCESS;
    }
}
