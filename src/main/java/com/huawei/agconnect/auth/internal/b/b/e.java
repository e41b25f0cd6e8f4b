package com.huawei.agconnect.auth.internal.b.b;

/**
 * A request made with the user's access token.
 */
public abstract class e<T extends com.huawei.agconnect.auth.internal.b.c.h> extends d<T> {
    e(String path, Class<T> responseType) {
        super(path, responseType);
    }

    public void setAccessToken(String accessToken) {
        put("accessToken", accessToken);
    }
}
