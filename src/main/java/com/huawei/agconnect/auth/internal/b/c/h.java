package com.huawei.agconnect.auth.internal.b.c;

import org.json.JSONObject;

/**
 * The server's answer: code 0 when it accepted the request, else a code and a message.
 */
public class h {
    private final int code;
    private final String message;

    public h(JSONObject json) {
        this.code = json.optInt("code");
        this.message = json.optString("message", null);
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
