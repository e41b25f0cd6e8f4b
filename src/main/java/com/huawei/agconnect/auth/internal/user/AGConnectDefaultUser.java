/*
 * Holds a signed-in user's profile fields, linked provider entries and tokens, and carries out
 * user operations by sending request objects through a_2.a and applying the responses. Each remote
 * operation builds a request with the current access token from the SecureTokenService and
 * attaches success and failure listeners. Local fields change only when the response reports
 * success, after which this user is passed to b_2.a and the TaskCompletionSource held by the
 * caller is completed. Input checks that fail complete the task with an exception before any
 * request is built. Instances come from the Builder or from a Parcel, and writeToParcel must keep
 * the same field order that the Parcel constructor reads.
 */
package com.huawei.agconnect.auth.internal.user;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.agconnect.auth.AGCAuthException;
import com.huawei.agconnect.auth.AGConnectAuthCredential;
import com.huawei.agconnect.auth.AGConnectUser;
import com.huawei.agconnect.auth.AGConnectUserExtra;
import com.huawei.agconnect.auth.ProfileRequest;
import com.huawei.agconnect.auth.SignInResult;
import com.huawei.agconnect.auth.internal.a.h;
import com.huawei.agconnect.auth.internal.b.a.c_2;
import com.huawei.agconnect.auth.internal.b.b.l;
import com.huawei.agconnect.auth.internal.b.b.m;
import com.huawei.agconnect.auth.internal.b.c.i;
import com.huawei.agconnect.auth.internal.b.c.j;
import com.huawei.agconnect.auth.internal.b.c.k;
import com.huawei.agconnect.auth.internal.c.b_2;
import com.huawei.agconnect.core.service.auth.Token;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hmf.tasks.TaskExecutors;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AGConnectDefaultUser extends AGConnectUser implements Parcelable {
    /**
     * Set only by the Builder or from a Parcel; no operation in this class changes it,
     * updateFromMap included.
     */
    private String uid;

    /**
     * Display name of the user
     */
    private String displayName;

    /**
     * Address of the image (Profile picture) linked to the user
     */
    private String photoUrl;

    /**
     * Email address associated with the account
     */
    private String email;

    /**
     * Phone Number associated with the account
     */
    private String phoneNumber;

    /**
     * Authentication authority (platform ) to which the  currently signed in account belongs to .
     */
    private String providerId;

    /**
     * Whether the user is anonymous or not
     */
    private boolean anonymous;

    /**
     * auth  provider and user  information if any
     */
    private ProviderInfoHolder providerInfo = new ProviderInfoHolder();

    /**
     * Starts empty, so both tokens are null. The Builder replaces it only when both token infos
     * are given, and a Parcel replaces it with the unparcelled copy.
     */
    private SecureTokenService tokenService = new SecureTokenService();

    /**
     * Only the Builder and CREATOR create users, so fields are filled in afterwards by build or
     * read from a Parcel.
     */
    private AGConnectDefaultUser() {
    }

    private AGConnectDefaultUser(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them: the flag as an int (1
        // for anonymous), six strings, a Bundle, then the token service. Reordering either side
        // shifts every later value.
        this.anonymous = in.readInt() == 1;
        this.uid = in.readString();
        this.displayName = in.readString();
        this.photoUrl = in.readString();
        this.email = in.readString();
        this.phoneNumber = in.readString();
        this.providerId = in.readString();
        // The Bundle is null when no provider list was written, and then the holder's list stays
        // null as it was before parcelling.
        Bundle bundle = in.readBundle(Bundle.class.getClassLoader());
        if (bundle != null) {
            this.providerInfo.setProviderInfos((ArrayList<Map<String, String>>) bundle.getSerializable("ProviderInfo"));
        }
        // Read with SecureTokenService's class loader so that its CREATOR can be found.
        this.tokenService = in.readParcelable(SecureTokenService.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(anonymous ? 1 : 0);
        dest.writeString(uid);
        dest.writeString(displayName);
        dest.writeString(photoUrl);
        dest.writeString(email);
        dest.writeString(phoneNumber);
        dest.writeString(providerId);
        // A Bundle is written only when a provider list exists; otherwise null is written, which
        // the Parcel constructor checks for.
        Bundle providerInfoBundle = null;
        if (providerInfo.getProviderInfos() != null) {
            providerInfoBundle = new Bundle();
            // The list is copied into an ArrayList because putSerializable needs a Serializable
            // value, and the List type alone does not guarantee one.
            providerInfoBundle.putSerializable("ProviderInfo", new ArrayList<Map<String, String>>(providerInfo.getProviderInfos()));
        }
        dest.writeBundle(providerInfoBundle);
        dest.writeParcelable(tokenService, flags);
    }

    /**
     * Required by Parcelable; it rebuilds users through the private Parcel constructor.
     */
    public static final Creator<AGConnectDefaultUser> CREATOR = new Creator<AGConnectDefaultUser>() {
        @Override
        public AGConnectDefaultUser createFromParcel(Parcel in) {
            return new AGConnectDefaultUser(in);
        }

        @Override
        public AGConnectDefaultUser[] newArray(int size) {
            return new AGConnectDefaultUser[size];
        }
    };


    /**
     * Returns the stored token as it is, without any expiry check; fetchToken is the path that can
     * refresh it.
     */
    public String getAccessToken() {
        return tokenService.getAccessToken();
    }

    /**
     * The token service completes source with either the cached token or a refreshed one, so the
     * result arrives through source rather than as a return value.
     */
    public void fetchToken(final boolean forceRefresh, TaskCompletionSource<Token> source) {
        tokenService.fetchToken(forceRefresh, source);
    }

    public String getRefreshToken() {
        return tokenService.getRefreshToken();
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getEmail() {
        return this.email;
    }

    @Override
    public String getPhotoUrl() {
        return this.photoUrl;
    }

    @Override
    public String getProviderId() {
        return this.providerId;
    }

    @Override
    public List<Map<String, String>> getProviderInfo() {
        return this.providerInfo.getProviderInfos();
    }

    @Override
    public String getUid() {
        return uid;
    }


    @Override
    public Task<AGConnectUserExtra> getUserExtra() {
        final TaskCompletionSource<AGConnectUserExtra> source = new TaskCompletionSource<AGConnectUserExtra>();
        com.huawei.agconnect.auth.internal.b.b.k agcRequest = new com.huawei.agconnect.auth.internal.b.b.k();
        agcRequest.setAccessToken(getAccessToken());
        // Listeners use the immediate executor, so they run on whichever thread completes the
        // request task.
        com.huawei.agconnect.auth.internal.b.a_2.a(agcRequest).addOnSuccessListener(TaskExecutors.immediate(), new OnSuccessListener<i>() {
            @Override
            public void onSuccess(i response) {
                if (response.isSuccess()) {
                    // Local fields are updated and passed to b_2.a before setResult, so code that
                    // runs on completion already sees the new display name and photo.
                    displayName = response.getDisplayName();
                    photoUrl = response.getPhotoUrl();
                    b_2.a(AGConnectDefaultUser.this);
                    source.setResult(response.getUserExtra());
                } else {
                    // A response that arrived but reports failure is wrapped in an
                    // AGCAuthException. Transport errors reach the failure listener and are passed
                    // on unchanged, and every operation below follows this same split.
                    source.setException(new AGCAuthException(response));
                }
            }
        }).addOnFailureListener(TaskExecutors.immediate(), new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    @Override
    public boolean isAnonymous() {
        return this.anonymous;
    }


    @Override
    public Task<SignInResult> link(AGConnectAuthCredential credential) {
        // A null credential throws at once instead of failing the task. An unsupported credential
        // type in linkCredential also throws, because that check runs before the task is returned.
        if (credential == null) {
            throw new IllegalArgumentException("credential null");
        }
        TaskCompletionSource<SignInResult> source = new TaskCompletionSource<SignInResult>();
        linkCredential(source, credential);
        return source.getTask();
    }

    @Override
    public Task<SignInResult> unlink(int provider) {
        TaskCompletionSource<SignInResult> source = new TaskCompletionSource<SignInResult>();
        // Anonymous users get an already-failed task with code 4, and no request is sent.
        if (this.anonymous) {
            source.setException(new AGCAuthException("anonymous user can not unlink", 4));
        } else {
            unlinkProvider(source, provider);
        }
        return source.getTask();
    }

    @Override
    public Task<Void> updateEmail(String email, String verifyCode) {
        // Passes a null locale, which still goes through the language lookup in the three-argument
        // form.
        return updateEmail(email, verifyCode, null);
    }

    @Override
    public Task<Void> updateEmail(final String email, String verifyCode, Locale locale) {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<Void>();
        // Both checks treat null and empty alike; a failure returns an already-failed task and
        // sends nothing.
        if (TextUtils.isEmpty(email)) {
            source.setException(new AGCAuthException("email can not be null or empty", 203817223));
        } else if (TextUtils.isEmpty(verifyCode)) {
            source.setException(new AGCAuthException("verify code can not be null or empty", 203818068));
        } else {
            com.huawei.agconnect.auth.internal.b.b.i request = new com.huawei.agconnect.auth.internal.b.b.i();
            request.setAccessToken(getAccessToken());
            request.setNewEmail(email);
            request.setNewVerifyCode(verifyCode);
            // The language field is derived from the locale by d.b_2.a, and the locale may be null
            // when the two-argument overload is used.
            request.setLang(com.huawei.agconnect.auth.internal.d.b_2.a(locale));
            com.huawei.agconnect.auth.internal.b.a_2.a(request).addOnSuccessListener(TaskExecutors.immediate(),
                    new OnSuccessListener<com.huawei.agconnect.auth.internal.b.c.h>() {
                @Override
                public void onSuccess(com.huawei.agconnect.auth.internal.b.c.h response) {
                    if (response.isSuccess()) {
                        // Only the email changes locally, using the argument captured by the
                        // listener, and only after the server reports success.
                        AGConnectDefaultUser.this.email = email;
                        b_2.a(AGConnectDefaultUser.this);
                        source.setResult(null);
                    } else {
                        source.setException(new AGCAuthException(response));
                    }
                }
            }).addOnFailureListener(TaskExecutors.immediate(), new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    source.setException(e);
                }
            });
        }
        return source.getTask();
    }

    @Override
    public Task<Void> updatePassword(String password, String verifyCode, int provider) {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<Void>();
        // Only the password is checked; verifyCode is sent even when null or empty, and the
        // provider number is passed through unchecked.
        if (TextUtils.isEmpty(password)) {
            source.setException(new AGCAuthException("password can not be null or empty", 203818068));
        } else {
            com.huawei.agconnect.auth.internal.b.b.h request = new com.huawei.agconnect.auth.internal.b.b.h();
            request.setAccessToken(getAccessToken());
            request.setNewPassword(password);
            request.setVerifyCode(verifyCode);
            request.setProvider(provider);
            com.huawei.agconnect.auth.internal.b.a_2.a(request).addOnSuccessListener(TaskExecutors.immediate(),
                    new OnSuccessListener<com.huawei.agconnect.auth.internal.b.c.h>() {
                @Override
                public void onSuccess(com.huawei.agconnect.auth.internal.b.c.h response) {
                    if (response.isSuccess()) {
                        // Nothing is stored locally on success, so this user's fields stay as they
                        // were.
                        source.setResult(null);
                    } else {
                        source.setException(new AGCAuthException(response));
                    }
                }
            }).addOnFailureListener(TaskExecutors.immediate(), new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    source.setException(e);
                }
            });
        }
        return source.getTask();
    }

    @Override
    public Task<Void> updateProfile(final ProfileRequest request) {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<Void>();
        com.huawei.agconnect.auth.internal.b.b.j agcRequest = new com.huawei.agconnect.auth.internal.b.b.j();
        agcRequest.setAccessToken(getAccessToken());
        // request is dereferenced without a check, so it must be non-null; its null fields are
        // still placed in the outgoing request.
        agcRequest.setDisplayName(request.getDisplayName());
        agcRequest.setPhotoUrl(request.getPhotoUrl());
        com.huawei.agconnect.auth.internal.b.a_2.a(agcRequest).addOnSuccessListener(TaskExecutors.immediate(),
                new OnSuccessListener<com.huawei.agconnect.auth.internal.b.c.h>() {
            @Override
            public void onSuccess(com.huawei.agconnect.auth.internal.b.c.h response) {
                if (response.isSuccess()) {
                    // A null field in the request leaves the local value unchanged, so updating
                    // only the display name keeps the current photo URL.
                    if (request.getDisplayName() != null) {
                        AGConnectDefaultUser.this.displayName = request.getDisplayName();
                    }
                    if (request.getPhotoUrl() != null) {
                        AGConnectDefaultUser.this.photoUrl = request.getPhotoUrl();
                    }
                    b_2.a(AGConnectDefaultUser.this);
                    source.setResult(null);
                } else {
                    source.setException(new AGCAuthException(response));
                }
            }
        }).addOnFailureListener(TaskExecutors.immediate(), new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    private void unlinkProvider(final TaskCompletionSource<SignInResult> source, final int provider) {
        // The same provider number selects the link to remove on the server and the local entry
        // removed afterwards.
        m agcRequest = new m();
        agcRequest.setProvider(provider);
        agcRequest.setAccessToken(getAccessToken());

        com.huawei.agconnect.auth.internal.b.a_2.a(agcRequest).addOnSuccessListener(TaskExecutors.immediate(), new OnSuccessListener<k>() {
            @Override
            public void onSuccess(k response) {
                if (response.isSuccess()) {
                    // Entries are matched on their "provider" string, so provider 12 removes the
                    // entry whose "provider" value is "12". When no entry matches, nothing is
                    // removed and the call still succeeds.
                    providerInfo.removeProviderInfo(String.valueOf(provider));
                    // Unlinking provider 12 also clears the locally held email.
                    if (provider == 12) {
                        AGConnectDefaultUser.this.email = null;
                    }
                    b_2.a(AGConnectDefaultUser.this);
                    // The result is built from b_2.b(), called after b_2.a has been given this
                    // user.
                    source.setResult(new com.huawei.agconnect.auth.internal.b_2(b_2.b()));
                } else {
                    source.setException(new AGCAuthException(response));
                }
            }
        }).addOnFailureListener(TaskExecutors.immediate(), new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                source.setException(e);
            }
        });
    }

    private void linkCredential(final TaskCompletionSource<SignInResult> source, AGConnectAuthCredential credential) {
        l agcRequest = new l();
        // The credential fills the request through its own a method. Only the two credential types
        // checked here can do that, and any other type throws before a request is sent.
        if (credential instanceof h) {
            ((h) credential).a(agcRequest);
        } else if (credential instanceof com.huawei.agconnect.auth.internal.a.a_2) {
            ((com.huawei.agconnect.auth.internal.a.a_2) credential).a(agcRequest);
        } else {
            throw new IllegalArgumentException("credential type error");
        }
        // The access token is set last, after the credential has written its own fields into the
        // request.
        agcRequest.setAccessToken(getAccessToken());
        com.huawei.agconnect.auth.internal.b.a_2.a(agcRequest).addOnSuccessListener(TaskExecutors.immediate(), new OnSuccessListener<j>() {
            @Override
            public void onSuccess(j response) {
                if (response.isSuccess()) {
                    // An anonymous user takes the linked provider's profile fields and stops being
                    // anonymous. A non-anonymous user keeps its profile and only gains the
                    // provider entry.
                    if (anonymous) {
                        updateFromMap(response.getProviderUserInfo());
                    }
                    // Adding replaces any existing entry with the same "provider" value, so
                    // linking the same provider twice leaves one entry.
                    providerInfo.addProviderInfo(response.getProviderUserInfo());
                    b_2.a(AGConnectDefaultUser.this);
                    source.setResult(new com.huawei.agconnect.auth.internal.b_2(b_2.b()));
                } else {
                    source.setException(new AGCAuthException(response));
                }
            }
        }).addOnFailureListener(TaskExecutors.immediate(), new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                source.setException(e);
            }
        });
    }

    /**
     * Missing keys give null and overwrite the current value; for example, a map without "email"
     * clears the email. uid is left as it was.
     */
    private void updateFromMap(Map<String, String> providerInfo) {
        this.anonymous = false;
        this.displayName = providerInfo.get("displayName");
        this.photoUrl = providerInfo.get("photoUrl");
        this.email = providerInfo.get("email");
        this.phoneNumber = providerInfo.get("phoneNumber");
        this.providerId = providerInfo.get("provider");
    }

    /**
     * Collects sign-in data for build, which applies the sources in a fixed order so that later
     * ones override earlier ones.
     */
    public static class Builder {
        private String email;
        private String uid;
        private c_2 userInfo;
        private List<Map<String, String>> providerInfo;
        private boolean anonymous = false;
        private com.huawei.agconnect.auth.internal.b.a.b_2 refreshTokenInfo;
        private com.huawei.agconnect.auth.internal.b.a.b_2 accessTokenInfo;
        /**
         * -1 means no provider was set, so build falls back to the provider number from userInfo.
         */
        private int providerType = -1;


        public Builder setProvider(int provider) {
            this.providerType = provider;
            return this;
        }

        public Builder setAccessToken(com.huawei.agconnect.auth.internal.b.a.b_2 accessTokenInfo) {
            this.accessTokenInfo = accessTokenInfo;
            return this;
        }

        public Builder setRefreshToken(com.huawei.agconnect.auth.internal.b.a.b_2 refreshTokenInfo) {
            this.refreshTokenInfo = refreshTokenInfo;
            return this;
        }

        public Builder setUserInfo(c_2 userInfo) {
            this.userInfo = userInfo;
            return this;
        }

        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder setUid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder setProviderInfo(List<Map<String, String>> providerInfo) {
            this.providerInfo = providerInfo;
            return this;
        }

        public Builder setAnonymous(boolean anonymous) {
            this.anonymous = anonymous;
            return this;
        }


        public AGConnectDefaultUser build() {
            AGConnectDefaultUser user = new AGConnectDefaultUser();
            user.anonymous = this.anonymous;
            // An explicit uid is applied first but is overwritten whenever userInfo is present.
            if (this.uid != null) {
                user.uid = this.uid;
            }
            if (this.userInfo != null) {
                user.uid = this.userInfo.getUid();
                user.displayName = this.userInfo.getDisplayName();
                user.photoUrl = this.userInfo.getPhotoUrl();
                user.email = this.userInfo.getEmail();
                user.phoneNumber = this.userInfo.getPhoneNumber();
                // For example, setProvider(5) gives providerId "5" whatever userInfo reports;
                // without it, the userInfo provider number is used. providerId stays null when
                // there is no userInfo.
                user.providerId = String.valueOf(providerType == -1 ? userInfo.getProvider() : providerType);
            }
            // An explicit email wins over the one from userInfo because it is applied afterwards.
            if (this.email != null) {
                user.email = this.email;
            }
            if (this.providerInfo != null) {
                // The list is copied, so later changes to the builder's list do not reach the
                // user's holder.
                user.providerInfo.setProviderInfos(new ArrayList<Map<String, String>>(this.providerInfo));
            }


            // Tokens are replaced only when both are given. If either is missing, the user keeps
            // the empty token service, whose tokens are null.
            if (this.accessTokenInfo != null && this.refreshTokenInfo != null) {
                user.tokenService = new SecureTokenService(this.accessTokenInfo, this.refreshTokenInfo);
            }
            return user;
        }
    }
}
