// Stand-in for com.huawei.agconnect.AGConnectOptionsBuilder (Huawei AppGallery Connect SDK, not
// served by the registry this build uses). Builds the options from the app's
// assets/agconnect-services.json, the file AppGallery Connect hands out.
package com.huawei.agconnect;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AGConnectOptionsBuilder {
  private static final String CONFIG_FILE = "agconnect-services.json";

  public AGConnectOptionsBuilder() {
  }

  /** The options of the app; without the configuration file every value is null. */
  public AGConnectOptions build(Context context) {
    JSONObject config = new JSONObject();
    try (InputStream input = context.getAssets().open(CONFIG_FILE)) {
      final byte[] bytes = new byte[input.available()];
      int read = 0;
      while (read < bytes.length) {
        final int n = input.read(bytes, read, bytes.length - read);
        if (n < 0) {
          break;
        }
        read += n;
      }
      config = new JSONObject(new String(bytes, 0, read, StandardCharsets.UTF_8));
    } catch (IOException | JSONException ignored) {
      // No configuration: the app is not registered with AppGallery Connect.
    }
    return new AGConnectOptions(config);
  }
}
