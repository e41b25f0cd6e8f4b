package com.huawei.agconnect.auth.internal.c;

import com.huawei.agconnect.auth.AGConnectUser;
import com.huawei.agconnect.core.service.auth.TokenSnapshot;

/**
 * The store of the current user, in memory.
 */
public final class b_2 {
    private static AGConnectUser currentUser;

    private b_2() {
    }

    /**
     * Makes the user the current one; each change a user makes stores it again.
     */
    public static synchronized void a(AGConnectUser user) {
        currentUser = user;
    }

    /**
     * Records a token change of the user, which stays the current one.
     */
    public static void a(AGConnectUser user, TokenSnapshot.State state) {
        a(user);
    }

    public static synchronized AGConnectUser b() {
        return currentUser;
    }
}
