// Stand-in for com.huawei.hms.maps.MapView (Huawei HMS Map SDK, not served by the registry this
// build uses). A view with no tiles; getMapAsync hands out its map on the main thread.
package com.huawei.hms.maps;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
  private final HuaweiMap map = new HuaweiMap();

  public MapView(Context context) {
    super(context);
  }

  public void getMapAsync(OnMapReadyCallback callback) {
    post(() -> callback.onMapReady(map));
  }

  public void onCreate(Bundle savedInstanceState) {
  }

  public void onResume() {
  }

  public void onPause() {
  }

  public void onDestroy() {
  }
}
