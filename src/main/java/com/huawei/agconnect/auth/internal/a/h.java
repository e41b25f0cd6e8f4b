/*
 * Carries the three values an email link needs, and writes them into a link request when a is
 * called.
 */
package com.huawei.agconnect.auth.internal.a;

import com.huawei.agconnect.auth.AGConnectAuthCredential;
import com.huawei.agconnect.auth.internal.b.b.l;

/**
 * An email address with its verification code and password.
 */
public class h extends AGConnectAuthCredential {
    private final String email;
    private final String verifyCode;
    private final String password;

    public h(String email, String verifyCode, String password) {
        this.email = email;
        this.verifyCode = verifyCode;
        this.password = password;
    }

    /**
     * Always sets provider 12, replacing any provider set before, then the three fields from this
     * credential.
     */
    public void a(l request) {
        request.setProvider(12);
        request.setEmail(email);
        request.setVerifyCode(verifyCode);
        request.setPassword(password);
    }
}
