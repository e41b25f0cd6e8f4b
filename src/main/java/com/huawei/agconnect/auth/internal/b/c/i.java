/*
 * Parses the answer to the extra-data request. The base class reads code and message first. This
 * class then reads the top-level profile fields and the nested userExtra object.
 */
package com.huawei.agconnect.auth.internal.b.c;

import com.huawei.agconnect.auth.AGConnectUserExtra;

import org.json.JSONObject;

/**
 * The answer to a user extra request: the account's name, photo and extra data.
 */
public class i extends h {
    private final String displayName;
    private final String photoUrl;
    private final AGConnectUserExtra userExtra;

    public i(JSONObject json) {
        super(json);
        // The null default keeps an absent field null instead of an empty string.
        this.displayName = json.optString("displayName", null);
        this.photoUrl = json.optString("photoUrl", null);
        JSONObject extra = json.optJSONObject("userExtra");
        // A missing userExtra object leaves the extra data null, so callers check it before
        // reading the times.
        this.userExtra = extra == null ? null
                : new AGConnectUserExtra(extra.optString("createTime", null), extra.optString("lastSignInTime", null));
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public AGConnectUserExtra getUserExtra() {
        return userExtra;
    }
}
