package com.huawei.agconnect.auth.internal.a;

import com.huawei.agconnect.auth.AGConnectAuthCredential;
import com.huawei.agconnect.auth.internal.b.b.l;

/**
 * A token that another identity provider issued, with that provider's number.
 */
public class a_2 extends AGConnectAuthCredential {
    private final String token;
    private final int provider;

    public a_2(String token, int provider) {
        this.token = token;
        this.provider = provider;
    }

    public void a(l request) {
        request.setProvider(provider);
        request.setToken(token);
    }
}
