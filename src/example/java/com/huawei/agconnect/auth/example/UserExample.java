/*
 * Runs one full pass through a default user against a local auth server. The server's URL goes
 * into the system property that the request layer reads on every request. A user is built with the
 * same token strings as the server's account and is made the current user. Each user call then
 * runs in turn, and its outcome is printed. Each asynchronous call is read through await, so the
 * next step sees the user as the previous one left it. The pass ends by sending the user through a
 * Parcel and stopping the server.
 */
package com.huawei.agconnect.auth.example;

import static com.huawei.agconnect.auth.internal.user.TaskAwait.await;
import static com.huawei.agconnect.auth.internal.user.TaskAwait.fetchToken;

import android.os.Parcel;

import com.huawei.agconnect.auth.AGConnectUserExtra;
import com.huawei.agconnect.auth.ProfileRequest;
import com.huawei.agconnect.auth.internal.a.h;
import com.huawei.agconnect.auth.internal.b.a.b_2;
import com.huawei.agconnect.auth.internal.b.a.c_2;
import com.huawei.agconnect.auth.internal.user.AGConnectDefaultUser;
import com.huawei.agconnect.auth.server.AuthServer;
import com.huawei.agconnect.core.service.auth.Token;
import com.huawei.hmf.tasks.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part: starts the auth server's stand-in with one account, signs that account's user
 * in, and runs each of the user's jobs once, printing what it gives back.
 */
@RunWith(RobolectricTestRunner.class)
public class UserExample {
    /**
     * Turns a task's outcome into text, "ok" or the exception it failed with, so a failed step is
     * printed instead of read as a result.
     */
    private static String show(Task<?> task) {
        return task.isSuccessful() ? "ok" : "failed: " + task.getException();
    }

    @Test
    public void run() throws Exception {
        AuthServer server = new AuthServer();
        server.addAccount("access-1", "refresh-1", 3600, "Ann", "http://photo/ann", "ann@example.com");
        // Must be set before the first server call, since each request builds its URL from this
        // property plus its own path.
        System.setProperty(com.huawei.agconnect.auth.internal.b.a_2.SERVER_URL, server.getUrl());
        AGConnectDefaultUser user = new AGConnectDefaultUser.Builder()
                .setUserInfo(new c_2("uid-1", "Ann", "http://photo/ann", "ann@example.com", null, 12))
                .setAccessToken(new b_2("access-1", 3600)).setRefreshToken(new b_2("refresh-1", 0)).build();
        // Puts this user in the in-memory current-user store, where token changes keep it.
        com.huawei.agconnect.auth.internal.c.b_2.a(user);
        System.out.println("user: " + user.getUid() + ", " + user.getDisplayName() + ", " + user.getEmail());

        // true forces a refresh, so the printed token is a new one from the server, not the
        // access-1 string the user was built with.
        Token token = fetchToken(user, true).getResult();
        System.out.println("fetchToken: " + token.getTokenString() + ", valid for " + token.getValidPeriod() + " s");

        AGConnectUserExtra extra = await(user.getUserExtra()).getResult();
        System.out.println("getUserExtra: created " + extra.getCreateTime() + ", last sign-in " + extra.getLastSignInTime());

        Task<Void> profile = await(user.updateProfile(new ProfileRequest.Builder().setDisplayName("Ann B").build()));
        System.out.println("updateProfile: " + show(profile) + ", name " + user.getDisplayName());

        Task<Void> email = await(user.updateEmail("ann.b@example.com", "1234"));
        System.out.println("updateEmail: " + show(email) + ", email " + user.getEmail());

        System.out.println("updatePassword: " + show(await(user.updatePassword("new-secret", "1234", 12))));

        // The h credential fills the link request with provider 12 and its email, code and
        // password; the print shows whether the email on the user changed.
        await(user.link(new h("ann.c@example.com", "5678", "secret")));
        System.out.println("link: providers " + user.getProviderInfo() + ", email " + user.getEmail());

        // Unlinks 12, the provider number that the h credential linked just above.
        await(user.unlink(12));
        System.out.println("unlink: providers " + user.getProviderInfo() + ", email " + user.getEmail());

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(user, 0);
        // readParcelable reads from the current position, so the Parcel is rewound to 0 after
        // writing.
        parcel.setDataPosition(0);
        AGConnectDefaultUser copy = parcel.readParcelable(AGConnectDefaultUser.class.getClassLoader());
        // recycle hands the Parcel back to its pool, so it is not used after this line.
        parcel.recycle();
        System.out.println("Parcel: " + copy.getUid() + ", " + copy.getDisplayName() + ", token " + copy.getAccessToken());
        server.stop();
    }
}
