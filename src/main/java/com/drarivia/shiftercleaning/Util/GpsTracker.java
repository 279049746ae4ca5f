package com.drarivia.shiftercleaning.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

/**
 * The device's position from the GPS or the network provider, whichever is on: the last known fix
 * at once. Each enabled provider is asked for one new fix, so a later tracker finds a fresh one;
 * a lasting request would keep this tracker, and the screen it wraps, listening after it is read.
 */
public class GpsTracker extends ContextWrapper implements LocationListener {
    private boolean canGetLocation;
    private Location location;

    public GpsTracker(Context context) {
        super(context);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (manager.isProviderEnabled(provider)) {
                    canGetLocation = true;
                    manager.requestSingleUpdate(provider, this, null);
                    if (location == null) {
                        location = manager.getLastKnownLocation(provider);
                    }
                }
            }
        } catch (SecurityException e) {
            Log.e("GpsTracker", "no location permission", e);
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return location == null ? 0.0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0.0 : location.getLongitude();
    }

    /**
     * Offers the location settings when no provider is on.
     */
    public void showSettingsAlert() {
        new AlertDialog.Builder(getBaseContext())
                .setTitle("GPS settings")
                .setMessage("Location is off. Open the settings to turn it on?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
