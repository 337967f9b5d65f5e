// Stand-in for com.huawei.hms.maps.model.MapStyleOptions (Huawei HMS Map SDK, not served by the
// registry this build uses). A map style, the JSON text of a raw resource.
package com.huawei.hms.maps.model;

import android.content.Context;
import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class MapStyleOptions {
  private final String json;

  public MapStyleOptions(String json) {
    this.json = json;
  }

  public static MapStyleOptions loadRawResourceStyle(Context context, int resourceId) {
    try (InputStream input = context.getResources().openRawResource(resourceId)) {
      final ByteArrayOutputStream output = new ByteArrayOutputStream();
      final byte[] buffer = new byte[4096];
      for (int read = input.read(buffer); read >= 0; read = input.read(buffer)) {
        output.write(buffer, 0, read);
      }
      return new MapStyleOptions(output.toString(StandardCharsets.UTF_8.name()));
    } catch (IOException error) {
      throw new Resources.NotFoundException("Can't read the map style " + resourceId);
    }
  }
}
