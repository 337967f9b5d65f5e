// Stand-in for com.huawei.hms.location.LocationServices (Huawei HMS SDK, not served by the registry
// this build uses).
package com.huawei.hms.location;

import android.content.Context;

public class LocationServices {
  private LocationServices() {
  }

  public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
    return new FusedLocationProviderClient(context);
  }
}
