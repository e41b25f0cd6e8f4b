package com.huawei.agconnect.auth.internal.b.b;

/**
 * Changes the user's profile; a null field is left out and stays as it is.
 */
public class j extends e<com.huawei.agconnect.auth.internal.b.c.h> {
    public j() {
        super("/user/profile", com.huawei.agconnect.auth.internal.b.c.h.class);
    }

    public void setDisplayName(String displayName) {
        put("displayName", displayName);
    }

    public void setPhotoUrl(String photoUrl) {
        put("photoUrl", photoUrl);
    }
}
