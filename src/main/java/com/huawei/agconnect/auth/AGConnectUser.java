/*
 * Splits the user into two kinds of member. Plain getters read stored state at once. Calls that
 * return a Task complete later with the server's answer or an exception.
 */
package com.huawei.agconnect.auth;

import com.huawei.hmf.tasks.Task;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A signed-in user: its profile, its linked providers, and the changes it can ask the server for.
 */
public abstract class AGConnectUser {
    public abstract String getDisplayName();

    public abstract String getEmail();

    public abstract String getPhotoUrl();

    public abstract String getProviderId();

    /**
     * Each map is one linked provider's entry, keyed by names such as provider.
     */
    public abstract List<Map<String, String>> getProviderInfo();

    public abstract String getUid();

    public abstract Task<AGConnectUserExtra> getUserExtra();

    public abstract boolean isAnonymous();

    public abstract Task<SignInResult> link(AGConnectAuthCredential credential);

    /**
     * Takes the same provider number that a credential puts into its link request.
     */
    public abstract Task<SignInResult> unlink(int provider);

    public abstract Task<Void> updateEmail(String email, String verifyCode);

    public abstract Task<Void> updateEmail(String email, String verifyCode, Locale locale);

    public abstract Task<Void> updatePassword(String password, String verifyCode, int provider);

    public abstract Task<Void> updateProfile(ProfileRequest request);
}
