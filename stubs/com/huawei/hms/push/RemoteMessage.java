// Stand-in for com.huawei.hms.push.RemoteMessage (Huawei HMS SDK, not served by the registry this
// build uses). A push message's data.
package com.huawei.hms.push;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
  private final Map<String, String> data;

  public RemoteMessage(Map<String, String> data) {
    this.data = Collections.unmodifiableMap(new HashMap<>(data));
  }

  public Map<String, String> getDataOfMap() {
    return data;
  }
}
