/*
 * A fixed token value that fetchToken hands back. The tests read its string and valid period,
 * which match the stored access token's.
 */
package com.huawei.agconnect.auth.internal;

import com.huawei.agconnect.core.service.auth.Token;

/**
 * An access token as fetchToken gives it.
 */
public class c_2 implements Token {
    /**
     * In seconds, as held by the access token it is built from; the tests expect 3600 for a token
     * with that period.
     */
    private final long validPeriod;
    private final long issuedAt;
    private final long notBefore;
    private final String tokenString;

    public c_2(long validPeriod, long issuedAt, long notBefore, String tokenString) {
        this.validPeriod = validPeriod;
        this.issuedAt = issuedAt;
        this.notBefore = notBefore;
        this.tokenString = tokenString;
    }

    @Override
    public long getValidPeriod() {
        return validPeriod;
    }

    @Override
    public long getIssuedAt() {
        return issuedAt;
    }

    @Override
    public long getNotBefore() {
        return notBefore;
    }

    @Override
    public String getTokenString() {
        return tokenString;
    }
}
