package com.huawei.agconnect.auth.internal.b.c;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The answer to a link: the linked provider's entry (provider, displayName, photoUrl, email,
 * phoneNumber, each where the server knows it).
 */
public class j extends h {
    private final Map<String, String> providerUserInfo = new HashMap<String, String>();

    public j(JSONObject json) {
        super(json);
        JSONObject info = json.optJSONObject("providerUserInfo");
        if (info != null) {
            for (Iterator<String> keys = info.keys(); keys.hasNext(); ) {
                String key = keys.next();
                providerUserInfo.put(key, info.optString(key));
            }
        }
    }

    public Map<String, String> getProviderUserInfo() {
        return providerUserInfo;
    }
}
