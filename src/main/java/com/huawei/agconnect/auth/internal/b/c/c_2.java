package com.huawei.agconnect.auth.internal.b.c;

import com.huawei.agconnect.auth.internal.b.a.b_2;

import org.json.JSONObject;

/**
 * The answer to a token refresh: the new access token, if the server gave one.
 */
public class c_2 extends h {
    private final b_2 accessToken;

    public c_2(JSONObject json) {
        super(json);
        JSONObject token = json.optJSONObject("accessToken");
        this.accessToken = token == null ? null : new b_2(token.optString("token"), token.optLong("validPeriod"));
    }

    public b_2 getAccessToken() {
        return accessToken;
    }
}
