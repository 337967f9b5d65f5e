// Stand-in for the conferencing SDK's ParticipantRole (the rest of the SDK beside Session,
// SessionListener and SessionState is not in the sources). The role a participant holds in a
// conference, as the conference resource names it.
package com.dallevan.api.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

/**
 * Role of a participant.
 *
 * @see Participant#getRole()
 */
public enum ParticipantRole {
  /** Can only watch and listen. */
  ATTENDEE,
  /** Can also send audio and video. */
  SPEAKER,
  /** Can also manage the conference and its participants. */
  MODERATOR;

  /**
   * The role named by a conference resource ("attendee", "speaker", "moderator"). An unknown or
   * missing name gives ATTENDEE, the role with the fewest rights.
   */
  @NonNull
  static ParticipantRole fromString(@Nullable String name) {
    if (name != null) {
      for (ParticipantRole role : values()) {
        if (role.toString().equals(name.toLowerCase(Locale.ROOT))) {
          return role;
        }
      }
    }
    return ATTENDEE;
  }

  @NonNull
  @Override
  public String toString() {
    return super.toString().toLowerCase(Locale.ROOT);
  }
}
