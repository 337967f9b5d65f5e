// Stand-in for the conferencing SDK's media sources (the rest of the SDK beside Session,
// SessionListener and SessionState is not in the sources). No media: a source only keeps
// whether it is acquired and tells the streams it feeds when that changes.
package com.dallevan.api.sdk;

import androidx.annotation.NonNull;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A device that feeds media streams: a microphone, a camera or the screen.
 */
public abstract class MediaStreamSupplier {
  private final Set<MediaStream> consumers = new LinkedHashSet<>();
  private boolean acquired;

  MediaStreamSupplier() {
  }

  boolean isAcquired() {
    return acquired;
  }

  void setAcquired(boolean acquired) {
    if (this.acquired != acquired) {
      this.acquired = acquired;
      for (MediaStream stream : consumers.toArray(new MediaStream[0])) {
        stream.onSupplierChanged();
      }
    }
  }

  void addConsumer(@NonNull MediaStream stream) {
    consumers.add(stream);
  }

  void removeConsumer(@NonNull MediaStream stream) {
    consumers.remove(stream);
  }
}
