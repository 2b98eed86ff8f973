// Stand-in for Firebase Messaging's RemoteMessage (com.google.firebase.messaging), not the real
// SDK: a message as the messaging service receives it, read from the delivery Intent's extras.
package com.google.firebase.messaging;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final Bundle bundle;
    private Map<String, String> data;

    public RemoteMessage(@NonNull Bundle bundle) {
        this.bundle = bundle;
    }

    /** The message's data payload: every extra except the transport's own keys. */
    @NonNull
    public synchronized Map<String, String> getData() {
        if (data == null) {
            Map<String, String> map = new HashMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String && !isReserved(key)) {
                    map.put(key, (String) value);
                }
            }
            data = Collections.unmodifiableMap(map);
        }
        return data;
    }

    /** The sender, "/topics/<topic>" for a topic message. */
    @Nullable
    public String getFrom() {
        return bundle.getString("from");
    }

    private static boolean isReserved(String key) {
        return key.startsWith("google.") || key.startsWith("gcm.")
                || key.equals("from") || key.equals("message_type") || key.equals("collapse_key");
    }
}
