// Stand-in for com.huawei.hms.maps.HuaweiMap (Huawei HMS Map SDK, not served by the registry this
// build uses). A map service with no tiles: it keeps the camera, the markers, the style, the
// settings and the listeners the app gives it.
package com.huawei.hms.maps;

import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.MapStyleOptions;
import com.huawei.hms.maps.model.Marker;
import com.huawei.hms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class HuaweiMap {
  public interface OnMyLocationButtonClickListener {
    boolean onMyLocationButtonClick();
  }

  public interface OnMapClickListener {
    void onMapClick(LatLng latLng);
  }

  public interface OnMapLongClickListener {
    void onMapLongClick(LatLng latLng);
  }

  private final UiSettings uiSettings = new UiSettings();
  private final List<Marker> markers = new ArrayList<>();
  private LatLng cameraTarget;
  private float cameraZoom;
  private boolean myLocationEnabled;
  private MapStyleOptions style;
  private OnMyLocationButtonClickListener myLocationButtonClickListener;
  private OnMapClickListener mapClickListener;
  private OnMapLongClickListener mapLongClickListener;

  HuaweiMap() {
  }

  public UiSettings getUiSettings() {
    return uiSettings;
  }

  public void animateCamera(CameraUpdate update) {
    cameraTarget = update.target;
    cameraZoom = update.zoom;
  }

  public Marker addMarker(MarkerOptions options) {
    final Marker marker = new Marker(options.getPosition());
    markers.add(marker);
    return marker;
  }

  /** Removes every marker. */
  public void clear() {
    markers.clear();
  }

  public void setMyLocationEnabled(boolean enabled) {
    myLocationEnabled = enabled;
  }

  public boolean setMapStyle(MapStyleOptions style) {
    this.style = style;
    return true;
  }

  public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
    myLocationButtonClickListener = listener;
  }

  public void setOnMapClickListener(OnMapClickListener listener) {
    mapClickListener = listener;
  }

  public void setOnMapLongClickListener(OnMapLongClickListener listener) {
    mapLongClickListener = listener;
  }
}
