// Stand-in for Firebase Messaging's FirebaseMessagingService (com.google.firebase.messaging), not
// the real SDK: a Service that the messaging stand-in starts with an Intent (action
// com.google.firebase.MESSAGING_EVENT for a message, com.google.firebase.messaging.NEW_TOKEN for a
// token). As with the real SDK, the app's onMessageReceived / onNewToken run one at a time on a
// background thread, and the service stops itself when the work is done. The app's subclass is
// found through its manifest intent-filter for com.google.firebase.MESSAGING_EVENT.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {

    static final String ACTION_MESSAGE = "com.google.firebase.MESSAGING_EVENT";
    static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    static final String EXTRA_TOKEN = "token";
    private static final String TAG = "FirebaseMessaging";

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Unlike the real service, there is no onDeletedMessages, onMessageSent or onSendError here.
     */
    public void onMessageReceived(@NonNull RemoteMessage message) {
    }

    public void onNewToken(@NonNull String token) {
    }

    @Nullable
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        executor.execute(() -> {
            try {
                handle(intent);
            } catch (RuntimeException e) {
                Log.e(TAG, "Error handling " + intent, e);
            } finally {
                mainHandler.post(() -> stopSelfResult(startId));
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    private void handle(@Nullable Intent intent) {
        if (intent == null) {
            return;
        }
        if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
            String token = intent.getStringExtra(EXTRA_TOKEN);
            if (token != null) {
                onNewToken(token);
            }
        } else if (ACTION_MESSAGE.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
        }
    }

    /**
     * Starts the app's messaging service (the one whose manifest entry has the
     * com.google.firebase.MESSAGING_EVENT intent-filter) with the given Intent. Returns false when
     * the app declares none.
     */
    static boolean start(@NonNull Context context, @NonNull Intent intent) {
        Intent query = new Intent(ACTION_MESSAGE).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentServices(query, 0);
        if (found == null || found.isEmpty() || found.get(0).serviceInfo == null) {
            Log.w(TAG, "No service with a " + ACTION_MESSAGE + " intent-filter in the manifest");
            return false;
        }
        ServiceInfo service = found.get(0).serviceInfo;
        intent.setComponent(new ComponentName(service.packageName, service.name));
        return context.startService(intent) != null;
    }
}
