package com.huawei.agconnect.auth;

/**
 * What link and unlink give back.
 */
public interface SignInResult {
    AGConnectUser getUser();
}
