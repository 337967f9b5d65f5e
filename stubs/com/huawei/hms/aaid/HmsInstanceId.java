// Stand-in for com.huawei.hms.aaid.HmsInstanceId (Huawei HMS SDK, not served by the registry this
// build uses). A host service: the AAID is a random identifier made on first use and kept in the
// app's preferences; there is no HMS push service here, so the push token is empty.
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.entity.AAIDResult;

import java.util.UUID;

public class HmsInstanceId {
  private static final String PREFERENCES = "com.huawei.hms.aaid";
  private static final String KEY_AAID = "aaid";

  private final Context context;

  private HmsInstanceId(Context context) {
    this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
  }

  public static HmsInstanceId getInstance(Context context) {
    return new HmsInstanceId(context);
  }

  /** The push token for the app; empty, as no HMS push service runs on this host. */
  public String getToken(String appId, String scope) {
    return "";
  }

  public Task<AAIDResult> getAAID() {
    final SharedPreferences preferences =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    String aaid = preferences.getString(KEY_AAID, null);
    if (aaid == null) {
      aaid = UUID.randomUUID().toString();
      preferences.edit().putString(KEY_AAID, aaid).apply();
    }
    return Task.forResult(new AAIDResult(aaid));
  }
}
