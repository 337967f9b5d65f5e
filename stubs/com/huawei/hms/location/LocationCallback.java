// Stand-in for com.huawei.hms.location.LocationCallback (Huawei HMS SDK, not served by the registry
// this build uses).
package com.huawei.hms.location;

public abstract class LocationCallback {
  public void onLocationResult(LocationResult result) {
  }
}
