// Stand-in for the AGConnect core library: what happened to a user's token.
package com.huawei.agconnect.core.service.auth;

public class TokenSnapshot {
    public enum State {
        TOKEN_UPDATED
    }
}
