// Stand-in for com.huawei.hms.push.HmsMessageService (Huawei HMS SDK, not served by the registry
// this build uses). The service HMS push delivers messages and new tokens to; nothing binds to it.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  public void onMessageReceived(RemoteMessage message) {
  }

  public void onNewToken(String token) {
  }
}
