package com.huawei.agconnect.auth.internal.b.b;

/**
 * Unlinks a provider from the user.
 */
public class m extends f<com.huawei.agconnect.auth.internal.b.c.k> {
    public m() {
        super("/user/unlink", com.huawei.agconnect.auth.internal.b.c.k.class);
    }
}
