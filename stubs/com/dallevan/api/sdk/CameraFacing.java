// Stand-in for the conferencing SDK's CameraFacing (the rest of the SDK beside Session,
// SessionListener and SessionState is not in the sources).
package com.dallevan.api.sdk;

/**
 * Which camera of the device {@link Camera} uses.
 */
public enum CameraFacing {
  /** The front camera, facing the user. */
  USER,
  /** The back camera, facing the surroundings. */
  ENVIRONMENT
}
