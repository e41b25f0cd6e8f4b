package com.huawei.agconnect.auth.internal.b.b;

/**
 * A request made with the user's access token about one provider.
 */
public abstract class f<T extends com.huawei.agconnect.auth.internal.b.c.h> extends e<T> {
    f(String path, Class<T> responseType) {
        super(path, responseType);
    }

    public void setProvider(int provider) {
        put("provider", provider);
    }
}
