// Stand-in for com.huawei.hms.maps.UiSettings (Huawei HMS Map SDK, not served by the registry this
// build uses).
package com.huawei.hms.maps;

public class UiSettings {
  private boolean myLocationButtonEnabled;

  UiSettings() {
  }

  public boolean isMyLocationButtonEnabled() {
    return myLocationButtonEnabled;
  }

  public void setMyLocationButtonEnabled(boolean enabled) {
    myLocationButtonEnabled = enabled;
  }
}
