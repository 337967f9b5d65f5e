// Stand-in for com.huawei.hms.maps.model.Marker (Huawei HMS Map SDK, not served by the registry
// this build uses).
package com.huawei.hms.maps.model;

public class Marker {
  private final LatLng position;

  public Marker(LatLng position) {
    this.position = position;
  }
}
