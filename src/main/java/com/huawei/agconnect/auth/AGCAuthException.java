package com.huawei.agconnect.auth;

import com.huawei.agconnect.auth.internal.b.c.h;

/**
 * What the user's tasks fail with: a message and a code, given here or by the server.
 */
public class AGCAuthException extends Exception {
    private final int code;

    public AGCAuthException(String message, int code) {
        super(message);
        this.code = code;
    }

    /**
     * Made from a server response that reported failure.
     */
    public AGCAuthException(h response) {
        this(response.getMessage(), response.getCode());
    }

    public int getCode() {
        return code;
    }
}
