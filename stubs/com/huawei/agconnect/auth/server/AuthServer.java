// Stand-in for the auth server, a sign-in service that is not rebuilt: a JDK HTTP server on a free
// loopback port that keeps accounts in memory and answers the library's JSON requests from them.
package com.huawei.agconnect.auth.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AuthServer {
    private static class Account {
        String accessToken;
        String refreshToken;
        long validPeriod;
        String displayName;
        String photoUrl;
        String email;
        String password;
        String createTime;
        final Map<String, JSONObject> providers = new HashMap<String, JSONObject>();
    }

    private final List<Account> accounts = new ArrayList<Account>();
    private final HttpServer server;

    public AuthServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Adds an account; each access token it issues is valid for validPeriod seconds.
     */
    public synchronized void addAccount(String accessToken, String refreshToken, long validPeriod,
                                        String displayName, String photoUrl, String email) {
        Account account = new Account();
        account.accessToken = accessToken;
        account.refreshToken = refreshToken;
        account.validPeriod = validPeriod;
        account.displayName = displayName;
        account.photoUrl = photoUrl;
        account.email = email;
        account.createTime = Instant.now().toString();
        accounts.add(account);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] answer;
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            answer = answer(exchange.getRequestURI().getPath(), request).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private synchronized JSONObject answer(String path, JSONObject request) throws JSONException {
        boolean refresh = path.equals("/token/refresh");
        String token = request.optString(refresh ? "refreshToken" : "accessToken");
        Account account = null;
        for (Account each : accounts) {
            if (token.equals(refresh ? each.refreshToken : each.accessToken)) {
                account = each;
            }
        }
        if (account == null) {
            return refusal(401, "unknown token");
        }
        JSONObject answer = new JSONObject().put("code", 0);
        String provider = request.optString("provider");
        switch (path) {
            case "/token/refresh":
                account.accessToken = UUID.randomUUID().toString();
                return answer.put("accessToken", new JSONObject().put("token", account.accessToken)
                        .put("validPeriod", account.validPeriod));
            case "/user/extra":
                return answer.put("displayName", account.displayName).put("photoUrl", account.photoUrl)
                        .put("userExtra", new JSONObject().put("createTime", account.createTime)
                                .put("lastSignInTime", account.createTime));
            case "/user/profile":
                account.displayName = request.optString("displayName", account.displayName);
                account.photoUrl = request.optString("photoUrl", account.photoUrl);
                return answer;
            case "/user/email":
                if (missing(request, "newEmail", "newVerifyCode")) {
                    return refusal(400, "new email and verify code are needed");
                }
                account.email = request.getString("newEmail");
                return answer;
            case "/user/password":
                if (missing(request, "newPassword", "verifyCode")) {
                    return refusal(400, "new password and verify code are needed");
                }
                account.password = request.getString("newPassword");
                return answer;
            case "/user/link":
                boolean email = provider.equals("12");
                if (email ? missing(request, "email", "verifyCode") : missing(request, "provider", "token")) {
                    return refusal(400, email ? "email and verify code are needed" : "provider and token are needed");
                }
                JSONObject entry = new JSONObject().put("provider", provider);
                if (email) {
                    entry.put("email", request.getString("email"));
                    account.email = request.getString("email");
                    account.password = request.optString("password", account.password);
                }
                account.providers.put(provider, entry);
                return answer.put("providerUserInfo", entry);
            case "/user/unlink":
                if (account.providers.remove(provider) == null) {
                    return refusal(404, "provider " + provider + " is not linked");
                }
                if (provider.equals("12")) {
                    account.email = null;
                }
                return answer;
            default:
                return refusal(404, "no such request: " + path);
        }
    }

    private static boolean missing(JSONObject request, String... names) {
        for (String name : names) {
            if (request.optString(name).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject refusal(int code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message);
    }
}
