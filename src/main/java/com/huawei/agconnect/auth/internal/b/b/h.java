/*
 * Builds the password change request: inherited setters add the access token and provider, and
 * this class adds the new password and verify code.
 */
package com.huawei.agconnect.auth.internal.b.b;

/**
 * Changes the user's password.
 */
public class h extends f<com.huawei.agconnect.auth.internal.b.c.h> {
    public h() {
        super("/user/password", com.huawei.agconnect.auth.internal.b.c.h.class);
    }

    public void setNewPassword(String newPassword) {
        put("newPassword", newPassword);
    }

    public void setVerifyCode(String verifyCode) {
        put("verifyCode", verifyCode);
    }
}
