/*
 * Immutable code-and-message pair that MyStringCallback builds from a server refusal, or with code
 * -1 for network and parse failures.
 */
package com.dormero.shici.utils;

/**
 * 请求失败的信息：服务器的code和msg，网络错误时code为-1
 */
public class ErrorBean {
    private int code;
    private String msg;

    public ErrorBean(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
