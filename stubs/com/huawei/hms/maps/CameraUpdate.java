// Stand-in for com.huawei.hms.maps.CameraUpdate (Huawei HMS Map SDK, not served by the registry
// this build uses). Where the camera goes: a point and a zoom level.
package com.huawei.hms.maps;

import com.huawei.hms.maps.model.LatLng;

public class CameraUpdate {
  final LatLng target;
  final float zoom;

  CameraUpdate(LatLng target, float zoom) {
    this.target = target;
    this.zoom = zoom;
  }
}
