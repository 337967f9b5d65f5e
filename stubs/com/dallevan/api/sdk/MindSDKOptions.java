// Stand-in for the conferencing SDK's MindSDKOptions (the rest of the SDK beside Session,
// SessionListener and SessionState is not in the sources). Holds what MindSDK.initialize needs.
package com.dallevan.api.sdk;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Options of {@link MindSDK#initialize(MindSDKOptions)}.
 */
public class MindSDKOptions {
  private final Context context;

  public MindSDKOptions(@NonNull Context context) {
    // The application context outlives any activity that builds the options.
    this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
  }

  Context getContext() {
    return context;
  }
}
