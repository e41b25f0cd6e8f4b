package com.huawei.agconnect.auth.internal.b.b;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request to the auth server: the path it is posted to, its JSON body, and the type of the
 * response it gets back.
 */
public abstract class d<T extends com.huawei.agconnect.auth.internal.b.c.h> {
    private final String path;
    private final Class<T> responseType;
    private final JSONObject body = new JSONObject();

    d(String path, Class<T> responseType) {
        this.path = path;
        this.responseType = responseType;
    }

    /**
     * A null value leaves the field out.
     */
    void put(String name, Object value) {
        try {
            body.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getPath() {
        return path;
    }

    public Class<T> getResponseType() {
        return responseType;
    }

    public String getBody() {
        return body.toString();
    }
}
