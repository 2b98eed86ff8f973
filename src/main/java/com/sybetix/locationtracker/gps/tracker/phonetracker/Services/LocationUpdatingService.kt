/*
 * Keeps a service in the foreground with a fixed notification and, from onCreate, runs
 * LocationUpdateTask every 10 s on a Timer thread. The fused location client and locationCallback
 * are public members. onDestroy stops the timer and removes updates registered with that callback,
 * and onStartCommand asks to be restarted after the process is killed.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker.Services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper

import androidx.core.app.NotificationCompat

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.firebase.auth.FirebaseAuth

import com.sybetix.locationtracker.gps.tracker.phonetracker.R

import callbacks.LocationUpdateCallback
import handlers.LocationUpdateTask

import java.util.Timer

class LocationUpdatingService : Service() {
    var fusedLocationClient: FusedLocationProviderClient? =
        null
    private val notificationId = 101
    private val channelId = "ozone_tracker_location_update_channel"
    /**
     * A single background thread runs every scheduled run. After cancel() it accepts no new tasks.
     */
    private val timer = Timer()
    val locationCallback = LocationUpdateCallback(this, 2)

    override fun onCreate() {
        super.onCreate()
        val mContext: Context = this
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext)

        FirebaseAuth.getInstance()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                "Location Updates",
                NotificationManager.IMPORTANCE_LOW
            )
            val manager = (mContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager)
            manager.createNotificationChannel(channel)
        }
        val notificationBitmap = BitmapFactory.decodeResource(
            mContext.resources,
            R.drawable.oz_launcher_round
        )

        val notification = NotificationCompat.Builder(mContext, channelId)
            .setContentTitle(mContext.getString(R.string.app_name))
            .setContentText("Family Tracker is running...")
            .setAutoCancel(false)
            .setOngoing(true)
            .setSmallIcon(R.drawable.oz_launcher_round)
            .setLargeIcon(notificationBitmap)
            .build()

        // Called from onCreate, so the service is in the foreground right after it is created.
        // From Q on, the location service type is declared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(notificationId, notification)
        } else {
            startForeground(notificationId, notification)
        }
        val handler = Handler(Looper.getMainLooper())
        // Runs first with no delay and then every 10000 ms. The task runs on the Timer thread and
        // is given a Handler bound to the main looper.
        timer.schedule(LocationUpdateTask(handler, this), 0, 10000)
    }

    override fun onDestroy() {
        timer.cancel()
        // Removal needs the same callback instance that was registered, which is this field.
        fusedLocationClient?.removeLocationUpdates(locationCallback)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            it.getStringExtra("stringValues")
        }
        // After a kill, the system recreates the service with a null intent, so onCreate runs
        // again and the timer restarts.
        return START_STICKY
    }

    override fun onBind(intent: Intent): IBinder? {
        // Binding is not supported; the service is only started.
        return null
    }
}
