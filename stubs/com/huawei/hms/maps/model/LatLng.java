// Stand-in for com.huawei.hms.maps.model.LatLng (Huawei HMS Map SDK, not served by the registry
// this build uses).
package com.huawei.hms.maps.model;

public class LatLng {
  public final double latitude;
  public final double longitude;

  public LatLng(double latitude, double longitude) {
    this.latitude = latitude;
    this.longitude = longitude;
  }
}
