package com.huawei.agconnect.auth.internal.b.b;

/**
 * Asks for the user's extra data.
 */
public class k extends e<com.huawei.agconnect.auth.internal.b.c.i> {
    public k() {
        super("/user/extra", com.huawei.agconnect.auth.internal.b.c.i.class);
    }
}
