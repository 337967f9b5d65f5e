// Stand-in for com.huawei.hms.maps.model.MarkerOptions (Huawei HMS Map SDK, not served by the
// registry this build uses).
package com.huawei.hms.maps.model;

public class MarkerOptions {
  private LatLng position;

  public MarkerOptions() {
  }

  public MarkerOptions position(LatLng position) {
    this.position = position;
    return this;
  }

  public LatLng getPosition() {
    return position;
  }
}
