package com.huawei.agconnect.auth.internal.b.a;

/**
 * A token and its valid period in seconds.
 */
public class b_2 {
    private final String token;
    private final long validPeriod;

    public b_2(String token, long validPeriod) {
        this.token = token;
        this.validPeriod = validPeriod;
    }

    public String getToken() {
        return token;
    }

    public long getValidPeriod() {
        return validPeriod;
    }
}
