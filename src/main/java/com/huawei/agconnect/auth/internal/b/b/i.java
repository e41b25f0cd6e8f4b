/*
 * Builds the email change request from the access token, new email, code and an optional language;
 * it extends e, not f, so it has no provider field.
 */
package com.huawei.agconnect.auth.internal.b.b;

/**
 * Changes the user's email.
 */
public class i extends e<com.huawei.agconnect.auth.internal.b.c.h> {
    public i() {
        super("/user/email", com.huawei.agconnect.auth.internal.b.c.h.class);
    }

    public void setNewEmail(String newEmail) {
        put("newEmail", newEmail);
    }

    public void setNewVerifyCode(String newVerifyCode) {
        put("newVerifyCode", newVerifyCode);
    }

    public void setLang(String lang) {
        put("lang", lang);
    }
}
