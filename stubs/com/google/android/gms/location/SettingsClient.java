// Replacement for play-services-location's SettingsClient (com.google.android.gms.location), not
// the real library: checks the platform's location settings. It succeeds when location is on and
// the GPS or network provider is enabled (and Bluetooth is on, when asked for). Otherwise it fails
// with the real ResolvableApiException (status 6, RESOLUTION_REQUIRED) whose resolution opens the
// system location settings screen, or, when the device has neither provider, with ApiException
// status 8502 (SETTINGS_CHANGE_UNAVAILABLE).
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {
    private static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;

    private final Context appContext;

    SettingsClient(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        LocationManager manager = PlatformLocation.manager(appContext);
        // The requests' priorities are not looked at here; the real client checks the settings
        // that each request's priority needs.
        boolean locationOk = PlatformLocation.isLocationAvailable(manager);
        boolean bleOk = !request.needBle() || isBluetoothOn();
        if (locationOk && bleOk) {
            return Tasks.forResult(new LocationSettingsResponse());
        }
        boolean hasProvider = PlatformLocation.providers(manager).contains(LocationManager.GPS_PROVIDER)
                || PlatformLocation.providers(manager).contains(LocationManager.NETWORK_PROVIDER);
        if (!hasProvider) {
            return Tasks.forException(new ApiException(new Status(SETTINGS_CHANGE_UNAVAILABLE,
                    "SETTINGS_CHANGE_UNAVAILABLE: this device has no location provider")));
        }
        Intent settings = new Intent(locationOk ? Settings.ACTION_BLUETOOTH_SETTINGS : Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent resolution = PendingIntent.getActivity(appContext, 0, settings, PendingIntent.FLAG_IMMUTABLE);
        return Tasks.forException(new ResolvableApiException(new Status(CommonStatusCodes.RESOLUTION_REQUIRED,
                locationOk ? "Bluetooth is off" : "Location is off", resolution)));
    }

    private boolean isBluetoothOn() {
        BluetoothManager bluetooth = (BluetoothManager) appContext.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = bluetooth == null ? null : bluetooth.getAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
