// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig), not the real SDK: there
// is no Remote Config server here, so it answers the in-app defaults. fetchAndActivate completes
// with true and changes nothing; the getters read the defaults set with setDefaultsAsync, or the
// type's empty value ("", false, 0) for an unknown key, as the real SDK does.
package com.google.firebase.remoteconfig;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    /**
     * Unlike the real SDK, whose getInstance throws IllegalStateException until the default
     * FirebaseApp is initialized, this stub never needs FirebaseApp.
     */
    @NonNull
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Replaces the defaults; values are kept as their string form, as the real SDK does. */
    @NonNull
    public Task<Void> setDefaultsAsync(@NonNull Map<String, Object> values) {
        synchronized (defaults) {
            defaults.clear();
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                if (entry.getValue() != null) {
                    defaults.put(entry.getKey(), entry.getValue().toString());
                }
            }
        }
        return Tasks.forResult(null);
    }

    @NonNull
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(true);
    }

    @NonNull
    public String getString(@NonNull String key) {
        String value = value(key);
        return value != null ? value : "";
    }

    public boolean getBoolean(@NonNull String key) {
        String value = value(key);
        if (value == null) {
            return false;
        }
        String lower = value.trim().toLowerCase(Locale.ROOT);
        return lower.equals("true") || lower.equals("1") || lower.equals("t")
                || lower.equals("yes") || lower.equals("y") || lower.equals("on");
    }

    public long getLong(@NonNull String key) {
        String value = value(key);
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    private String value(String key) {
        synchronized (defaults) {
            return defaults.get(key);
        }
    }
}
