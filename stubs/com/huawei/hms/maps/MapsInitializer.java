// Stand-in for com.huawei.hms.maps.MapsInitializer (Huawei HMS Map SDK, not served by the registry
// this build uses). Keeps the API key; the stand-in map needs no set-up.
package com.huawei.hms.maps;

import android.content.Context;

public final class MapsInitializer {
  private static String apiKey;

  private MapsInitializer() {
  }

  public static void initialize(Context context) {
  }

  public static void setApiKey(String key) {
    apiKey = key;
  }
}
