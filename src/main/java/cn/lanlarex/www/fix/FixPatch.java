/*
 * Plain data holder with Lombok-generated getters and setters; unset fields default to 0 and null.
 */
package cn.lanlarex.www.fix;

import lombok.Getter;
import lombok.Setter;

/**
 * 服务端的补丁信息
 */
@Getter
@Setter
public class FixPatch {
    private int appVersion;     //补丁对应的应用版本
    private String tinkerId;    //补丁的 Tinker Id
    private String url;         //补丁下载地址
}
