/*
 * An immutable value built in two steps. The Builder collects the optional fields, and build
 * copies them into a fresh request that has no setters. Later Builder calls therefore do not
 * change requests already built.
 */
package com.huawei.agconnect.auth;

/**
 * The profile fields that updateProfile sends. A null field leaves that field as it is.
 */
public class ProfileRequest {
    private String displayName;
    private String photoUrl;

    /**
     * Private, so build is the only way to make a request.
     */
    private ProfileRequest() {
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public static class Builder {
        private String displayName;
        private String photoUrl;

        public Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        public Builder setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
            return this;
        }

        public ProfileRequest build() {
            ProfileRequest request = new ProfileRequest();
            request.displayName = this.displayName;
            request.photoUrl = this.photoUrl;
            return request;
        }
    }
}
