// Stand-in for the AGConnect core library: an access token as the auth service hands it out.
package com.huawei.agconnect.core.service.auth;

public interface Token {
    /**
     * The token's valid period, in seconds.
     */
    long getValidPeriod();

    long getIssuedAt();

    long getNotBefore();

    String getTokenString();
}
