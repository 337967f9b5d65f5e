// Stand-in for com.huawei.agconnect.AGConnectOptions (Huawei AppGallery Connect SDK, not served by
// the registry this build uses). Values of agconnect-services.json by path, e.g. "client/app_id".
package com.huawei.agconnect;

import org.json.JSONObject;

public class AGConnectOptions {
  private final JSONObject config;

  AGConnectOptions(JSONObject config) {
    this.config = config;
  }

  /** The value at the slash-separated path, or null when there is none. */
  public String getString(String path) {
    Object node = config;
    for (String key : path.split("/")) {
      if (!(node instanceof JSONObject) || !((JSONObject) node).has(key)) {
        return null;
      }
      node = ((JSONObject) node).opt(key);
    }
    return node == null || node == JSONObject.NULL ? null : node.toString();
  }
}
