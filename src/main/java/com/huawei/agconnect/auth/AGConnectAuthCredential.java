package com.huawei.agconnect.auth;

/**
 * The base of the credentials that a user can link.
 */
public abstract class AGConnectAuthCredential {
}
