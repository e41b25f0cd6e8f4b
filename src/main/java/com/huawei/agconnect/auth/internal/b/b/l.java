package com.huawei.agconnect.auth.internal.b.b;

/**
 * Links a credential to the user; the credential fills in its own fields.
 */
public class l extends f<com.huawei.agconnect.auth.internal.b.c.j> {
    public l() {
        super("/user/link", com.huawei.agconnect.auth.internal.b.c.j.class);
    }

    public void setToken(String token) {
        put("token", token);
    }

    public void setEmail(String email) {
        put("email", email);
    }

    public void setVerifyCode(String verifyCode) {
        put("verifyCode", verifyCode);
    }

    public void setPassword(String password) {
        put("password", password);
    }
}
