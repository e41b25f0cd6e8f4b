/*
 * Checks the parts of the user that need no server. These are how the builder chooses between
 * explicit values and the sign-in profile, and when tokens are installed. They also cover the
 * synchronous path for a valid token, the Parcel round trip and link's argument checks. Expected
 * provider lists come from providers, one entry per number keyed provider, and are compared with
 * equals.
 */
package com.huawei.agconnect.auth.internal.user;

import static com.huawei.agconnect.auth.internal.user.TaskAwait.fetchToken;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.huawei.agconnect.auth.AGCAuthException;
import com.huawei.agconnect.auth.AGConnectAuthCredential;
import com.huawei.agconnect.auth.internal.b.a.b_2;
import com.huawei.agconnect.auth.internal.b.a.c_2;
import com.huawei.agconnect.core.service.auth.Token;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The jobs that need no server: building a user, the Parcel, the token's fast path and link's checks.
 */
@RunWith(RobolectricTestRunner.class)
public class AGConnectDefaultUserTest {
    /**
     * Shared by several tests; its uid and email differ from the setter values used with it, so
     * each assertion shows which source won.
     */
    private static final c_2 USER_INFO = new c_2("info-uid", "Ann", "http://photo/ann", "info@example.com", "+100", 5);

    /**
     * Map and list equality go by content, so a list built here equals the user's list when the
     * provider strings match in order.
     */
    private static List<Map<String, String>> providers(String... numbers) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (String number : numbers) {
            Map<String, String> entry = new HashMap<String, String>();
            entry.put("provider", number);
            list.add(entry);
        }
        return list;
    }

    @Test
    public void builderAppliesItsPrecedence() {
        List<Map<String, String>> list = providers("5");
        AGConnectDefaultUser user = new AGConnectDefaultUser.Builder().setUid("set-uid").setUserInfo(USER_INFO)
                .setEmail("set@example.com").setProviderInfo(list).setAnonymous(true).build();
        // The list is cleared after build, yet the user still has one entry, so the builder keeps
        // its own copy of the provider list.
        list.clear();

        // The profile's uid wins over setUid, while setEmail wins over the profile's email.
        assertEquals("info-uid", user.getUid());
        assertEquals("set@example.com", user.getEmail());
        assertEquals("Ann", user.getDisplayName());
        assertEquals("5", user.getProviderId());
        assertEquals(providers("5"), user.getProviderInfo());
        assertTrue(user.isAnonymous());

        assertEquals("3", new AGConnectDefaultUser.Builder().setUserInfo(USER_INFO).setProvider(3).build().getProviderId());
        // Without a profile, setUid is kept, but setProvider gives no provider id and the provider
        // list stays null.
        AGConnectDefaultUser bare = new AGConnectDefaultUser.Builder().setUid("set-uid").setProvider(3).build();
        assertEquals("set-uid", bare.getUid());
        assertNull(bare.getProviderId());
        assertNull(bare.getProviderInfo());
    }

    @Test
    public void tokensAreInstalledOnlyWhenBothAreGiven() throws Exception {
        // Only an access token is given, so neither token is installed and getAccessToken is null.
        AGConnectDefaultUser user = new AGConnectDefaultUser.Builder().setAccessToken(new b_2("access", 3600)).build();
        assertNull(user.getAccessToken());

        // With no token installed, fetchToken fails with the message Token Null and code 1.
        Task<Token> task = fetchToken(user, false);
        assertEquals("Token Null", task.getException().getMessage());
        assertEquals(1, ((AGCAuthException) task.getException()).getCode());
    }

    @Test
    public void validTokenComesBackAtOnceOnTheCallersThread() {
        AGConnectDefaultUser user = new AGConnectDefaultUser.Builder()
                .setAccessToken(new b_2("access", 3600)).setRefreshToken(new b_2("refresh", 0)).build();
        TaskCompletionSource<Token> source = new TaskCompletionSource<Token>();
        // Passes its own completion source; a 3600 second token is not near expiry, so the source
        // is complete before fetchToken returns.
        user.fetchToken(false, source);

        assertTrue(source.getTask().isSuccessful());
        assertEquals("access", source.getTask().getResult().getTokenString());
        assertEquals(3600, source.getTask().getResult().getValidPeriod());
    }

    @Test
    public void parcelCarriesEveryField() {
        // Sets every field, including two providers and both tokens, so the copy can be checked
        // field by field.
        AGConnectDefaultUser user = new AGConnectDefaultUser.Builder().setUserInfo(USER_INFO).setAnonymous(true)
                .setProviderInfo(providers("5", "12"))
                .setAccessToken(new b_2("access", 3600)).setRefreshToken(new b_2("refresh", 0)).build();
        AGConnectDefaultUser copy = throughParcel(user);

        assertTrue(copy.isAnonymous());
        assertEquals("info-uid", copy.getUid());
        assertEquals("Ann", copy.getDisplayName());
        assertEquals("http://photo/ann", copy.getPhotoUrl());
        assertEquals("info@example.com", copy.getEmail());
        assertEquals("5", copy.getProviderId());
        assertEquals(providers("5", "12"), copy.getProviderInfo());
        assertEquals("access", copy.getAccessToken());
        assertEquals("refresh", copy.getRefreshToken());
        // The copy serves its access token at once, as the original would.
        TaskCompletionSource<Token> source = new TaskCompletionSource<Token>();
        copy.fetchToken(false, source);
        assertEquals("access", source.getTask().getResult().getTokenString());

        // A minimal user shows the defaults survive too: not anonymous, no provider list and no
        // token.
        AGConnectDefaultUser plain = throughParcel(new AGConnectDefaultUser.Builder().setUid("u").build());
        assertEquals("u", plain.getUid());
        assertFalse(plain.isAnonymous());
        assertNull(plain.getProviderInfo());
        assertNull(plain.getAccessToken());
    }

    /**
     * Writes, then rewinds to 0 before reading; recycle in finally returns the Parcel even if
     * reading throws.
     */
    private static AGConnectDefaultUser throughParcel(AGConnectDefaultUser user) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(user, 0);
            parcel.setDataPosition(0);
            return parcel.readParcelable(AGConnectDefaultUser.class.getClassLoader());
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void linkRefusesNullAndForeignCredentials() {
        final AGConnectDefaultUser user = new AGConnectDefaultUser.Builder().setUid("u").build();
        // A null credential and a credential type the user does not handle are both refused by
        // throwing, not by a failed task.
        assertThrows(IllegalArgumentException.class, () -> user.link(null));
        assertThrows(IllegalArgumentException.class, () -> user.link(new AGConnectAuthCredential() {
        }));
    }
}
