/*
 * Builds the token-refresh request, posted to /token/refresh with the refresh token in its body.
 */
package com.huawei.agconnect.auth.internal.b.b;

/**
 * Asks for a new access token.
 */
public class c_2 extends d<com.huawei.agconnect.auth.internal.b.c.c_2> {
    public c_2() {
        super("/token/refresh", com.huawei.agconnect.auth.internal.b.c.c_2.class);
    }

    public void setRefreshToken(String refreshToken) {
        put("refreshToken", refreshToken);
    }
}
