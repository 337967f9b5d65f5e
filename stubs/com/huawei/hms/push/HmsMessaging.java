// Stand-in for com.huawei.hms.push.HmsMessaging (Huawei HMS SDK, not served by the registry this
// build uses). Keeps whether push tokens are made automatically.
package com.huawei.hms.push;

import android.content.Context;

public class HmsMessaging {
  private static HmsMessaging instance;

  private boolean autoInitEnabled;

  private HmsMessaging() {
  }

  public static synchronized HmsMessaging getInstance(Context context) {
    if (instance == null) {
      instance = new HmsMessaging();
    }
    return instance;
  }

  public boolean isAutoInitEnabled() {
    return autoInitEnabled;
  }

  public void setAutoInitEnabled(boolean enabled) {
    autoInitEnabled = enabled;
  }
}
