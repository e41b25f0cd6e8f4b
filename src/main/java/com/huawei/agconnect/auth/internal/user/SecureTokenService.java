/*
 * Stores an access token, its valid period in seconds, the refresh token and an absolute expiry
 * time in milliseconds, and hands out tokens through fetchToken. fetchToken answers at once from
 * the cached token when it is still valid and no refresh is forced. Otherwise it passes a Runnable
 * to a_2.a, which checks again, sends a refresh request, waits for it and stores any new access
 * token. The state can also move through a Parcel, and writeToParcel and the Parcel constructor
 * keep the same field order.
 */
package com.huawei.agconnect.auth.internal.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.agconnect.auth.AGCAuthException;
import com.huawei.agconnect.auth.internal.b.a.b_2;
import com.huawei.agconnect.auth.internal.c_2;
import com.huawei.agconnect.common.api.Logger;
import com.huawei.agconnect.core.service.auth.Token;
import com.huawei.agconnect.core.service.auth.TokenSnapshot;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hmf.tasks.TaskExecutors;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SecureTokenService implements Parcelable {
    private String accessToken;

    private long validPeriod;

    private String refreshToken;

    /**
     * Wall-clock time in milliseconds, derived from validPeriod at the moment a token is stored.
     */
    private long expireTime;


    SecureTokenService() {

    }

    private SecureTokenService(Parcel in) {
        // Read in the same order writeToParcel writes: access token, period, refresh token,
        // expiry.
        this.accessToken = in.readString();
        this.validPeriod = in.readLong();
        this.refreshToken = in.readString();
        this.expireTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accessToken);
        dest.writeLong(this.validPeriod);
        dest.writeString(this.refreshToken);
        dest.writeLong(this.expireTime);
    }

    public static final Creator<SecureTokenService> CREATOR = new Creator<SecureTokenService>() {
        @Override
        public SecureTokenService createFromParcel(Parcel in) {
            return new SecureTokenService(in);
        }

        @Override
        public SecureTokenService[] newArray(int size) {
            return new SecureTokenService[size];
        }
    };

    SecureTokenService(b_2 accessToken, b_2 refreshToken) {
        this.accessToken = accessToken.getToken();
        this.validPeriod = accessToken.getValidPeriod();
        this.refreshToken = refreshToken.getToken();
        // validPeriod is in seconds; for example, 3600 puts the expiry 3,600,000 ms after
        // construction.
        this.expireTime = System.currentTimeMillis() + accessToken.getValidPeriod() * 1000L;
    }

    private boolean hasValidToken() {
        // A null access token never counts as valid, whatever the expiry.
        return this.accessToken != null && getRemainingValidTime() > 0;
    }

    // the token counts as expired five minutes before its real expiry
    private long getRemainingValidTime() {
        // For example, a token expiring 3,600,000 ms from now gives 3,300,000 ms here and stops
        // counting as valid 55 minutes from now.
        return this.expireTime - System.currentTimeMillis() - 5 * 60 * 1000;
    }

    String getAccessToken() {
        return this.accessToken;
    }

    void fetchToken(final boolean forceRefresh, final TaskCompletionSource<Token> source) {
        // This path completes source on the caller's thread. The returned token carries
        // validPeriod and the access token, with both other arguments 0.
        if (!forceRefresh && hasValidToken()) {
            source.setResult(new c_2(this.validPeriod, 0, 0, accessToken));
        } else {
            com.huawei.agconnect.auth.internal.d.a_2.a(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the runnable because the fields may have changed
                    // between handing it over and running it.
                    if (!forceRefresh && hasValidToken()) {
                        source.setResult(new c_2(validPeriod, 0, 0, accessToken));
                    } else if (accessToken == null || refreshToken == null) {
                        source.setException(new AGCAuthException("Token Null", 1));
                    } else {
                        // Blocks this runnable's thread for up to 5 seconds waiting for the
                        // refresh request. After a timeout or interrupt, an unfinished task counts
                        // as not successful, and the source fails with "await failed".
                        final CountDownLatch latch = new CountDownLatch(1);
                        final com.huawei.agconnect.auth.internal.b.b.c_2 tokenRequest =
                                new com.huawei.agconnect.auth.internal.b.b.c_2();
                        // Only the refresh token goes into the request, and the code below never
                        // replaces it from the response.
                        tokenRequest.setRefreshToken(refreshToken);
                        final Task<com.huawei.agconnect.auth.internal.b.c.c_2> task =
                                com.huawei.agconnect.auth.internal.b.a_2.a(tokenRequest).addOnCompleteListener(TaskExecutors.immediate(),
                                        new OnCompleteListener<com.huawei.agconnect.auth.internal.b.c.c_2>() {
                                            @Override
                                            public void onComplete(Task<com.huawei.agconnect.auth.internal.b.c.c_2> task) {
                                                // Counts down whether the request succeeded or
                                                // failed, so the wait ends as soon as the task
                                                // completes.
                                                latch.countDown();
                                            }
                                        });

                        try {
                            if (!latch.await(5, TimeUnit.SECONDS)) {
                                Logger.e("AGConnectAuth", "await failed");
                            }
                        } catch (InterruptedException e) {
                            Logger.e("AGConnectAuth", e.getMessage());
                        }
                        if (!task.isSuccessful()) {
                            source.setException(task.getException() != null ? task.getException()
                                    : new AGCAuthException("await failed", 1));
                            return;
                        }
                        com.huawei.agconnect.auth.internal.b.c.c_2 response = task.getResult();
                        if (!response.isSuccess()) {
                            source.setException(new AGCAuthException(response));
                        } else {
                            final b_2 accessToken = response.getAccessToken();
                            // Stored state changes only when the token string or its period
                            // differs. An unchanged token leaves expireTime as it was, and no
                            // TOKEN_UPDATED call is made through c.b_2.a.
                            if (accessToken != null && (!accessToken.getToken().equals(SecureTokenService.this.accessToken) ||
                                    accessToken.getValidPeriod() != SecureTokenService.this.validPeriod)) {
                                SecureTokenService.this.accessToken = accessToken.getToken();
                                SecureTokenService.this.validPeriod = accessToken.getValidPeriod();
                                SecureTokenService.this.expireTime =
                                        System.currentTimeMillis() + SecureTokenService.this.validPeriod * 1000;
                                com.huawei.agconnect.auth.internal.c.b_2.a(com.huawei.agconnect.auth.internal.c.b_2.b(),
                                        TokenSnapshot.State.TOKEN_UPDATED);
                            }
                            // The source gets the stored values, so a response without an access
                            // token hands back the previous token.
                            source.setResult(new c_2(SecureTokenService.this.validPeriod, 0, 0, SecureTokenService.this.accessToken));
                        }
                    }
                }
            });
        }
    }

    String getRefreshToken() {
        return this.refreshToken;
    }
}
