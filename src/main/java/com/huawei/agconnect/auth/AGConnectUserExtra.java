package com.huawei.agconnect.auth;

/**
 * What the server keeps of an account beside its profile.
 */
public class AGConnectUserExtra {
    private final String createTime;
    private final String lastSignInTime;

    public AGConnectUserExtra(String createTime, String lastSignInTime) {
        this.createTime = createTime;
        this.lastSignInTime = lastSignInTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getLastSignInTime() {
        return lastSignInTime;
    }
}
