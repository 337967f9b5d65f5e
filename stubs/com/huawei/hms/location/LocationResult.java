// Stand-in for com.huawei.hms.location.LocationResult (Huawei HMS SDK, not served by the registry
// this build uses). The locations of one update.
package com.huawei.hms.location;

import android.location.Location;

import java.util.Collections;
import java.util.List;

public class LocationResult {
  private final List<Location> locations;

  LocationResult(List<Location> locations) {
    this.locations = Collections.unmodifiableList(locations);
  }

  /** The newest location of the update. */
  public Location getLastLocation() {
    return locations.isEmpty() ? null : locations.get(locations.size() - 1);
  }
}
