// Stand-in for Firebase Messaging (com.google.firebase.messaging), not the real SDK: gives this
// app instance a registration token made here, and keeps its topic subscriptions in memory for the
// life of the process. Topic messages come in through TopicMessageDelivery.deliver, which passes
// them to the app's FirebaseMessagingService only for subscribed topics. getInstance also starts,
// once, the local FCM send server (LocalSendServer) that calls TopicMessageDelivery.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class FirebaseMessaging {

    private static final String TAG = "FirebaseMessaging";
    private static final Pattern TOPIC_NAME = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");
    private static final String TOPIC_PREFIX = "/topics/";
    private static FirebaseMessaging instance;

    private final Set<String> topics = new HashSet<>();
    private String token;

    private FirebaseMessaging() {
    }

    @NonNull
    public static synchronized FirebaseMessaging getInstance() {
        // Unlike the real getInstance, this one works without an initialized FirebaseApp; only the
        // onNewToken delivery in getToken needs one.
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        LocalSendServer.startOnce(); // the local FCM send server; see LocalSendServer
        return instance;
    }

    /**
     * The registration token, made on first use and kept for the process's life. When it is made,
     * the app's messaging service gets onNewToken, as with the real SDK.
     */
    @NonNull
    public Task<String> getToken() {
        boolean created = false;
        String result;
        synchronized (this) {
            if (token == null) {
                // The real SDK keeps the token across restarts; here each process makes a new
                // token and calls onNewToken again.
                token = newToken();
                created = true;
            }
            result = token;
        }
        if (created) {
            Context context = applicationContext();
            if (context != null) {
                FirebaseMessagingService.start(context,
                        new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN)
                                .putExtra(FirebaseMessagingService.EXTRA_TOKEN, result));
            }
        }
        return Tasks.forResult(result);
    }

    @NonNull
    public Task<Void> subscribeToTopic(@NonNull String topic) {
        String name = topicName(topic);
        synchronized (this) {
            topics.add(name);
        }
        Log.d(TAG, "Subscribed to topic " + name);
        // The Task completes at once; the real Task completes only after the server confirms the
        // subscription.
        return Tasks.forResult(null);
    }

    @NonNull
    public Task<Void> unsubscribeFromTopic(@NonNull String topic) {
        String name = topicName(topic);
        synchronized (this) {
            topics.remove(name);
        }
        Log.d(TAG, "Unsubscribed from topic " + name);
        return Tasks.forResult(null);
    }

    synchronized boolean isSubscribed(String topic) {
        return topics.contains(topic);
    }

    /** Strips "/topics/" and checks the name as the real SDK does. */
    static String topicName(String topic) {
        String name = topic != null && topic.startsWith(TOPIC_PREFIX) ? topic.substring(TOPIC_PREFIX.length()) : topic;
        if (name == null || !TOPIC_NAME.matcher(name).matches()) {
            throw new IllegalArgumentException("Invalid topic name: " + topic
                    + " does not match the allowed format [a-zA-Z0-9-_.~%]{1,900}.");
        }
        return name;
    }

    private static Context applicationContext() {
        try {
            return FirebaseApp.getInstance().getApplicationContext();
        } catch (IllegalStateException e) {
            Log.w(TAG, "FirebaseApp is not initialized; onNewToken is not delivered");
            return null;
        }
    }

    /** Shaped like an FCM token: an instance id, a colon, then "APA91b" and random characters. */
    private static String newToken() {
        final String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
        SecureRandom random = new SecureRandom();
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < 22; i++) {
            token.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        token.append(":APA91b");
        for (int i = 0; i < 134; i++) {
            token.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return token.toString();
    }
}
