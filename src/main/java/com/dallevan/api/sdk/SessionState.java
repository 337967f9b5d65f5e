package com.dallevan.api.sdk;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * Whereabouts of a session.
 *
 * @see Session#getState()
 */
public enum SessionState {
  /**
   * Session is performing as expected.
   */
  NORMAL,

  /**
   * Session is giving signs of faltering.
   */
  LAGGING,

  /**
   * Session is in a collapsed state.
   */
  FAILED;

  @NonNull
  @Override
  public String toString() {
    // ROOT locale keeps names such as "failed" the same under any device locale.
    return super.toString().toLowerCase(Locale.ROOT);
  }
}
