// Stand-in for com.huawei.hms.location.LocationRequest (Huawei HMS SDK, not served by the registry
// this build uses). How often and how precisely locations are wanted.
package com.huawei.hms.location;

public class LocationRequest {
  public static final int PRIORITY_HIGH_ACCURACY = 100;

  private int priority = PRIORITY_HIGH_ACCURACY;
  private long interval = 3_600_000L;
  private float smallestDisplacement;
  private int numUpdates = Integer.MAX_VALUE;

  private LocationRequest() {
  }

  public static LocationRequest create() {
    return new LocationRequest();
  }

  public LocationRequest setPriority(int priority) {
    this.priority = priority;
    return this;
  }

  public LocationRequest setInterval(long interval) {
    this.interval = interval;
    return this;
  }

  public LocationRequest setSmallestDisplacement(float smallestDisplacement) {
    this.smallestDisplacement = smallestDisplacement;
    return this;
  }

  public LocationRequest setNumUpdates(int numUpdates) {
    this.numUpdates = numUpdates;
    return this;
  }

  /**
   * These getters are package-private in this stub, so app code can't read the values back; the
   * HMS class makes them public.
   */
  int getPriority() {
    return priority;
  }

  long getInterval() {
    return interval;
  }

  float getSmallestDisplacement() {
    return smallestDisplacement;
  }

  int getNumUpdates() {
    return numUpdates;
  }
}
