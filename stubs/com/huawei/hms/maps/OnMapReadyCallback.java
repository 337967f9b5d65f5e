// Stand-in for com.huawei.hms.maps.OnMapReadyCallback (Huawei HMS Map SDK, not served by the
// registry this build uses).
package com.huawei.hms.maps;

public interface OnMapReadyCallback {
  void onMapReady(HuaweiMap map);
}
