// Stand-in for com.huawei.hms.location.FusedLocationProviderClient (Huawei HMS SDK, not served by
// the registry this build uses). A device service: locations come from the platform's
// LocationManager; high accuracy asks GPS first, other priorities the network first.
package com.huawei.hms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.huawei.hmf.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {
  private final LocationManager locationManager;
  private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

  FusedLocationProviderClient(Context context) {
    locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
  }

  /** The newest location any provider knows, or null when none knows one. */
  public Task<Location> getLastLocation() {
    try {
      Location newest = null;
      for (String provider : locationManager.getProviders(true)) {
        final Location location = locationManager.getLastKnownLocation(provider);
        if (location != null && (newest == null || location.getTime() > newest.getTime())) {
          newest = location;
        }
      }
      return Task.forResult(newest);
    } catch (SecurityException error) {
      return Task.forException(error);
    }
  }

  /** Sends locations to the callback on the looper (the main one when null) until removed. */
  public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback,
      Looper looper) {
    // Unlike the HMS client, which fuses its location sources, this stub follows a single platform
    // provider: the first enabled one in the priority's order, else the first other enabled one,
    // and it fails at once when none is enabled.
    final String provider = provider(request);
    if (provider == null) {
      return Task.forException(new IllegalStateException("No location provider is enabled"));
    }
    removeLocationUpdates(callback);
    final LocationListener listener = new LocationListener() {
      private int updates;

      @Override
      public void onLocationChanged(Location location) {
        if (++updates >= request.getNumUpdates()) {
          removeLocationUpdates(callback);
        }
        final List<Location> locations = new ArrayList<>(Collections.singletonList(location));
        callback.onLocationResult(new LocationResult(locations));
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
    };
    try {
      locationManager.requestLocationUpdates(provider, request.getInterval(),
          request.getSmallestDisplacement(), listener,
          looper != null ? looper : Looper.getMainLooper());
      listeners.put(callback, listener);
      return Task.forResult(null);
    } catch (SecurityException | IllegalArgumentException error) {
      return Task.forException(error);
    }
  }

  public Task<Void> removeLocationUpdates(LocationCallback callback) {
    final LocationListener listener = listeners.remove(callback);
    if (listener != null) {
      locationManager.removeUpdates(listener);
    }
    return Task.forResult(null);
  }

  private String provider(LocationRequest request) {
    final List<String> order = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
        ? List.of(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
        : List.of(LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER);
    final List<String> enabled = locationManager.getProviders(true);
    for (String provider : order) {
      if (enabled.contains(provider)) {
        return provider;
      }
    }
    return enabled.isEmpty() ? null : enabled.get(0);
  }
}
