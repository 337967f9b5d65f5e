// Stand-in for com.huawei.hms.maps.CameraUpdateFactory (Huawei HMS Map SDK, not served by the
// registry this build uses).
package com.huawei.hms.maps;

import com.huawei.hms.maps.model.LatLng;

public final class CameraUpdateFactory {
  private CameraUpdateFactory() {
  }

  public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
    return new CameraUpdate(latLng, zoom);
  }
}
