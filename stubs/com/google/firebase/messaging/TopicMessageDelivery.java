// Part of the Firebase Messaging stand-in (com.google.firebase.messaging), not a class of the real
// SDK: the receiving end of a topic message. LocalSendServer, which takes the app's FCM
// "messages:send" request on this machine (the address TopicNotifier posts to, pointed here by the
// setting fcm_send_url), calls deliver with the message's topic and data; the app's
// FirebaseMessagingService then gets onMessageReceived if this app instance subscribed to that
// topic.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.UUID;

public final class TopicMessageDelivery {

    private static final String TAG = "FirebaseMessaging";

    private TopicMessageDelivery() {
    }

    /**
     * Delivers a data message sent to topic ("name" or "/topics/name"). Returns true if the topic
     * is subscribed and the app's messaging service was started with the message.
     */
    public static boolean deliver(@NonNull Context context, @NonNull String topic, @NonNull Map<String, String> data) {
        String name = FirebaseMessaging.topicName(topic);
        if (!FirebaseMessaging.getInstance().isSubscribed(name)) {
            Log.d(TAG, "Topic " + name + " not subscribed; message dropped");
            return false;
        }
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGE);
        for (Map.Entry<String, String> entry : data.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        intent.putExtra("from", "/topics/" + name);
        intent.putExtra("google.message_id", "0:" + System.currentTimeMillis() + "%" + UUID.randomUUID());
        return FirebaseMessagingService.start(context.getApplicationContext(), intent);
    }
}
