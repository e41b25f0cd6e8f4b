package com.huawei.agconnect.auth.internal.b.c;

import org.json.JSONObject;

/**
 * The answer to an unlink.
 */
public class k extends h {
    public k(JSONObject json) {
        super(json);
    }
}
