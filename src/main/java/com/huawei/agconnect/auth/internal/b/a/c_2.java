/*
 * An immutable profile value: every field is set once by the constructor and only read afterwards,
 * so one instance can be shared, as the tests do with a static one.
 */
package com.huawei.agconnect.auth.internal.b.a;

/**
 * The user's profile as sign-in gives it.
 */
public class c_2 {
    private final String uid;
    private final String displayName;
    private final String photoUrl;
    private final String email;
    /**
     * May be null; the example builds one without a phone number.
     */
    private final String phoneNumber;
    /**
     * An int here, while the user's getProviderId gives the provider back as a String.
     */
    private final int provider;

    public c_2(String uid, String displayName, String photoUrl, String email, String phoneNumber, int provider) {
        this.uid = uid;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.provider = provider;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getProvider() {
        return provider;
    }
}
