package com.huawei.agconnect.auth.internal.d;

import java.util.Locale;

/**
 * The language that requests tell the server.
 */
public final class b_2 {
    private b_2() {
    }

    /**
     * A null locale means the device's default locale.
     */
    public static String a(Locale locale) {
        return (locale == null ? Locale.getDefault() : locale).toLanguageTag();
    }
}
