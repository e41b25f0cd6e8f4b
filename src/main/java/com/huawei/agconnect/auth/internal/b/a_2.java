package com.huawei.agconnect.auth.internal.b;

import com.huawei.agconnect.auth.internal.b.b.d;
import com.huawei.agconnect.auth.internal.b.c.h;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends requests to the auth server as JSON over HTTP, off the caller's thread.
 */
public final class a_2 {
    /**
     * The system property that holds the auth server's base URL.
     */
    public static final String SERVER_URL = "agconnect.auth.url";

    private a_2() {
    }

    /**
     * The task gives the parsed response, whether the server accepted the request or refused it,
     * and fails with the exception when the server cannot be reached or its answer cannot be read.
     */
    public static <T extends h> Task<T> a(final d<T> request) {
        final TaskCompletionSource<T> source = new TaskCompletionSource<T>();
        com.huawei.agconnect.auth.internal.d.a_2.a(new Runnable() {
            @Override
            public void run() {
                T response;
                try {
                    URL url = new URL(System.getProperty(SERVER_URL) + request.getPath());
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(request.getBody().getBytes(StandardCharsets.UTF_8));
                    }
                    try (InputStream in = connection.getInputStream()) {
                        JSONObject json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                        response = request.getResponseType().getConstructor(JSONObject.class).newInstance(json);
                    }
                } catch (Exception e) {
                    source.setException(e);
                    return;
                }
                source.setResult(response);
            }
        });
        return source.getTask();
    }
}
