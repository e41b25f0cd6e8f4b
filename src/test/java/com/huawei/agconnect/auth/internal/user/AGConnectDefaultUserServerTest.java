/*
 * Tests each user call that reaches the server. Before every test a fresh server gets one account
 * and its URL goes into the system property the request layer reads. After every test the server
 * is stopped. Each test builds its user through the user helper, which also makes it the current
 * user. It then checks both the task's outcome and the user's fields afterwards. Failures are read
 * as AGCAuthException codes: some come back from the server after await, and some are already on
 * the task when the call returns.
 */
package com.huawei.agconnect.auth.internal.user;

import static com.huawei.agconnect.auth.internal.user.TaskAwait.await;
import static com.huawei.agconnect.auth.internal.user.TaskAwait.fetchToken;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.huawei.agconnect.auth.AGCAuthException;
import com.huawei.agconnect.auth.AGConnectUserExtra;
import com.huawei.agconnect.auth.ProfileRequest;
import com.huawei.agconnect.auth.SignInResult;
import com.huawei.agconnect.auth.internal.a.a_2;
import com.huawei.agconnect.auth.internal.a.h;
import com.huawei.agconnect.auth.internal.b.a.b_2;
import com.huawei.agconnect.auth.server.AuthServer;
import com.huawei.agconnect.core.service.auth.Token;
import com.huawei.hmf.tasks.Task;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Locale;

/**
 * The jobs that go through the auth server, against its stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AGConnectDefaultUserServerTest {
    private AuthServer server;

    /**
     * Runs before each test, so each test starts with an unchanged account on a new server.
     */
    @Before
    public void startServer() throws IOException {
        server = new AuthServer();
        server.addAccount("access", "refresh", 3600, "Server Ann", "http://photo/server", "ann@example.com");
        // Follows the server's creation, since the URL is read from that server.
        System.setProperty(com.huawei.agconnect.auth.internal.b.a_2.SERVER_URL, server.getUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * validPeriod lets a test put the access token near expiry, and refreshToken lets it pass one
     * the server does not know; the refresh token's own period is always 0.
     */
    private static AGConnectDefaultUser user(boolean anonymous, long validPeriod, String refreshToken) {
        AGConnectDefaultUser user = new AGConnectDefaultUser.Builder().setUid("uid").setEmail("ann@example.com").setAnonymous(anonymous)
                .setAccessToken(new b_2("access", validPeriod)).setRefreshToken(new b_2(refreshToken, 0)).build();
        com.huawei.agconnect.auth.internal.c.b_2.a(user);
        return user;
    }

    /**
     * Expects a task that has already failed with an AGCAuthException; on a successful or
     * unfinished task the exception is null and getCode throws NullPointerException.
     */
    private static int code(Task<?> task) {
        return ((AGCAuthException) task.getException()).getCode();
    }

    @Test
    public void fetchTokenRefreshesNearExpiryOrWhenForced() throws Exception {
        // A 200 second period counts as near expiry, so even this unforced fetch refreshes; the
        // next unforced fetch gets the same 3600 second token back without a new refresh.
        AGConnectDefaultUser user = user(false, 200, "refresh");
        Token refreshed = fetchToken(user, false).getResult();
        assertNotEquals("access", refreshed.getTokenString());
        assertEquals(3600, refreshed.getValidPeriod());
        assertEquals(refreshed.getTokenString(), user.getAccessToken());
        assertEquals(refreshed.getTokenString(), fetchToken(user, false).getResult().getTokenString());
        // The refresh leaves this same user as the current one.
        assertSame(user, com.huawei.agconnect.auth.internal.c.b_2.b());

        String forced = fetchToken(user, true).getResult().getTokenString();
        assertNotEquals(refreshed.getTokenString(), forced);
        assertEquals(forced, user.getAccessToken());

        // A refresh token the server does not know comes back as code 401.
        assertEquals(401, code(fetchToken(user(false, 3600, "unknown"), true)));

        // A bound socket that nobody serves; against it the forced refresh is expected to fail
        // with code 1, not with an IOException.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty(com.huawei.agconnect.auth.internal.b.a_2.SERVER_URL, "http://127.0.0.1:" + silent.getLocalPort());
            assertEquals(1, code(fetchToken(user, true)));
        }
    }

    @Test
    public void getUserExtraTakesTheServersProfile() throws Exception {
        AGConnectDefaultUser user = user(false, 3600, "refresh");
        // Reading the extra data also copies the server's name and photo onto the user, which was
        // built without them.
        AGConnectUserExtra extra = await(user.getUserExtra()).getResult();
        assertNotNull(extra.getCreateTime());
        assertEquals("Server Ann", user.getDisplayName());
        assertEquals("http://photo/server", user.getPhotoUrl());
    }

    @Test
    public void linkAddsTheProviderAndGivesTheAnonymousUserItsProfile() throws Exception {
        AGConnectDefaultUser user = user(true, 3600, "refresh");
        // Linking an email credential to an anonymous user returns that same user, clears the
        // anonymous flag and takes the email and provider 12.
        SignInResult result = await(user.link(new h("new@example.com", "1234", "secret"))).getResult();
        assertSame(user, result.getUser());
        assertFalse(user.isAnonymous());
        assertEquals("new@example.com", user.getEmail());
        assertEquals("12", user.getProviderId());

        // The same provider 5 token is linked twice below, yet the list ends with two entries, so
        // a repeated link adds no duplicate and the first provider stays the provider id.
        await(user.link(new a_2("other-token", 5)));
        await(user.link(new a_2("other-token", 5)));
        assertEquals("12", user.getProviderId());
        assertEquals(2, user.getProviderInfo().size());
        assertEquals("5", user.getProviderInfo().get(1).get("provider"));

        // An empty verify code passes the client and is refused with 400 after the request.
        assertEquals(400, code(await(user.link(new h("new@example.com", "", "secret")))));
    }

    @Test
    public void unlinkRemovesTheProvider() throws Exception {
        AGConnectDefaultUser user = user(false, 3600, "refresh");
        await(user.link(new h("new@example.com", "1234", "secret")));
        // Unlink returns the same user; removing the only provider empties the list and clears the
        // email that came with it.
        assertSame(user, await(user.unlink(12)).getResult().getUser());
        assertTrue(user.getProviderInfo().isEmpty());
        assertNull(user.getEmail());
        // A second unlink of the same provider gets 404.
        assertEquals(404, code(await(user.unlink(12))));

        // Read without await: an anonymous user's unlink is expected to have failed with code 4 by
        // the time it returns.
        Task<SignInResult> anonymous = user(true, 3600, "refresh").unlink(12);
        assertEquals(4, code(anonymous));
    }

    @Test
    public void updateEmailChecksItsValuesThenChangesTheEmail() throws Exception {
        AGConnectDefaultUser user = user(false, 3600, "refresh");
        // Bad arguments fail before any request: these tasks are read without await, and the email
        // stays as it was.
        assertEquals(203817223, code(user.updateEmail("", "1234")));
        assertEquals(203818068, code(user.updateEmail("new@example.com", null, Locale.FRANCE)));
        assertEquals("ann@example.com", user.getEmail());

        assertTrue(await(user.updateEmail("new@example.com", "1234")).isSuccessful());
        assertEquals("new@example.com", user.getEmail());
        // Passing a locale takes the same path and succeeds too.
        assertTrue(await(user.updateEmail("other@example.com", "1234", Locale.FRANCE)).isSuccessful());
        assertEquals("other@example.com", user.getEmail());
    }

    @Test
    public void updatePasswordLeavesTheVerifyCodeToTheServer() throws Exception {
        AGConnectDefaultUser user = user(false, 3600, "refresh");
        // An empty password fails at once with the same code as a null verify code, while an empty
        // verify code is sent and refused by the server with 400.
        assertEquals(203818068, code(user.updatePassword("", "1234", 12)));
        assertTrue(await(user.updatePassword("secret", "1234", 12)).isSuccessful());
        assertEquals(400, code(await(user.updatePassword("secret", "", 12))));
    }

    @Test
    public void updateProfileChangesOnlyTheGivenFields() throws Exception {
        AGConnectDefaultUser user = user(false, 3600, "refresh");
        // Loads the server's name and photo first, so the later check can show that the photo was
        // kept.
        await(user.getUserExtra());
        ProfileRequest request = new ProfileRequest.Builder().setDisplayName("Bea").build();
        assertTrue(await(user.updateProfile(request)).isSuccessful());
        assertEquals("Bea", user.getDisplayName());
        assertEquals("http://photo/server", user.getPhotoUrl());

        // Reading again from the server shows the new name was stored there, not only on the user.
        await(user.getUserExtra());
        assertEquals("Bea", user.getDisplayName());
        assertEquals("http://photo/server", user.getPhotoUrl());
    }

    @Test
    public void unreachableServerFailsWithTheTransportsException() throws Exception {
        AGConnectDefaultUser user = user(false, 3600, "refresh");
        // With the server gone the connection fails, and the request layer puts that IOException
        // itself on the task.
        server.stop();
        assertTrue(await(user.getUserExtra()).getException() instanceof IOException);
    }
}
