// Part of the Firebase Messaging stand-in (com.google.firebase.messaging), not a class of the real
// SDK: a local stand-in for the FCM HTTP v1 send server (POST /v1/projects/{project}/messages:send
// at fcm.googleapis.com). It listens on 127.0.0.1 only, at the port in the app's string setting
// fcm_send_url (where TopicNotifier posts), and hands each topic message's data to
// TopicMessageDelivery, as FCM would pass it to the subscribed app. It uses the JDK's
// com.sun.net.httpserver, which exists on the JVM (Robolectric) but not on a device; there it logs
// and does nothing.
package com.google.firebase.messaging;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseApp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

final class LocalSendServer {

    private static final String TAG = "FirebaseMessaging";
    private static final String SETTING = "fcm_send_url";
    private static final String SEND_SUFFIX = "/messages:send";
    private static final String PATH_PREFIX = "/v1/projects/";

    private static boolean started;
    private static volatile Context startContext;

    private LocalSendServer() {
    }

    /**
     * Starts the server once per process, with the application context of the default FirebaseApp.
     * Until FirebaseApp is initialized it does nothing, and the next call tries again.
     */
    static synchronized void startOnce() {
        if (started) {
            return;
        }
        Context context = firebaseContext();
        if (context == null) {
            return;
        }
        started = true;
        startContext = context;
        int id = context.getResources().getIdentifier(SETTING, "string", context.getPackageName());
        if (id == 0) {
            Log.w(TAG, "No string setting " + SETTING + "; local FCM send server not started");
            return;
        }
        String setting = context.getString(id);
        try {
            URL url = new URL(setting);
            String host = url.getHost();
            if (!host.equals("127.0.0.1") && !host.equals("localhost")) {
                Log.i(TAG, SETTING + " points at " + host + ", not this machine; local FCM send server not started");
                return;
            }
            int port = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            server.createContext("/", LocalSendServer::handle);
            server.start();
            Log.i(TAG, "Local FCM send server listening on 127.0.0.1:" + port);
        } catch (IOException | LinkageError e) {
            // A bad URL, a port already taken, or no com.sun.net.httpserver (on a device).
            Log.w(TAG, "Local FCM send server not started for " + setting + ": " + e);
        }
    }

    /**
     * Unlike FCM, which answers 401 to a request without a valid OAuth 2.0 bearer token, this stub
     * never reads the Authorization header and accepts any caller.
     */
    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!path.startsWith(PATH_PREFIX) || !path.endsWith(SEND_SUFFIX)
                    || path.length() <= PATH_PREFIX.length() + SEND_SUFFIX.length()) {
                reply(exchange, 404, error(404, "NOT_FOUND", "No such path: " + path));
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                reply(exchange, 405, error(405, "METHOD_NOT_ALLOWED", "Use POST"));
                return;
            }
            String project = path.substring(PATH_PREFIX.length(), path.length() - SEND_SUFFIX.length());
            JSONObject message;
            String topic;
            Map<String, String> data = new HashMap<>();
            try {
                message = new JSONObject(readBody(exchange.getRequestBody())).getJSONObject("message");
                // Only topic messages are taken here. A message with a token or condition target
                // has no "topic", so it gets 400, while FCM accepts those targets.
                topic = FirebaseMessaging.topicName(message.getString("topic"));
                JSONObject json = message.optJSONObject("data");
                if (json != null) {
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        Object value = json.get(key);
                        if (!(value instanceof String)) {
                            throw new JSONException("data." + key + " is not a string");
                        }
                        data.put(key, (String) value);
                    }
                }
            } catch (JSONException | IllegalArgumentException e) {
                reply(exchange, 400, error(400, "INVALID_ARGUMENT", String.valueOf(e.getMessage())));
                return;
            }
            // FCM answers once the message is accepted; it reaches the app's service afterwards,
            // started from the main thread as the system would.
            new Handler(Looper.getMainLooper()).post(() -> TopicMessageDelivery.deliver(deliveryContext(), topic, data));
            String name = "projects/" + project + "/messages/" + UUID.randomUUID();
            reply(exchange, 200, new JSONObject().put("name", name).toString());
        } catch (JSONException e) {
            reply(exchange, 500, "{}");
        } finally {
            exchange.close();
        }
    }

    /** The current default FirebaseApp's context (so a re-initialized app gets the messages). */
    private static Context deliveryContext() {
        Context context = firebaseContext();
        return context != null ? context : startContext;
    }

    private static Context firebaseContext() {
        try {
            return FirebaseApp.getInstance().getApplicationContext();
        } catch (IllegalStateException e) {
            return null;
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    private static String error(int code, String status, String text) throws JSONException {
        JSONObject error = new JSONObject().put("code", code).put("message", text).put("status", status);
        return new JSONObject().put("error", error).toString();
    }

    private static void reply(@NonNull HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
