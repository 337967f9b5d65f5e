// Stand-in for the conferencing SDK's Participant (the rest of the SDK beside Session,
// SessionListener and SessionState is not in the sources). The state of a remote participant
// as the conference resource gives it; updates fire the session listener's participant events.
//
// Participant resource (JSON), every field but "id" optional:
//   {"id": "...", "name": "...", "priority": 1.0, "role": "attendee|speaker|moderator",
//    "online": true, "media": {"audio": true, "video": false},
//    "secondaryMedia": {"audio": false, "video": false}}
package com.dallevan.api.sdk;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

/**
 * A participant of a conference.
 *
 * @see Conference#getParticipants()
 */
public class Participant {
  final Session session;
  private final String id;
  private String name;
  private double priority;
  private ParticipantRole role;
  private boolean streamingAudio;
  private boolean streamingVideo;
  private boolean streamingSecondaryAudio;
  private boolean streamingSecondaryVideo;
  private final MediaStream mediaStream = new MediaStream(null, null);
  private final MediaStream secondaryMediaStream = new MediaStream(null, null);

  Participant(@NonNull Session session, @NonNull JSONObject dto) throws JSONException {
    this.session = session;
    this.id = dto.getString("id");
    this.name = dto.optString("name", "");
    this.priority = dto.optDouble("priority", 1.0);
    this.role = ParticipantRole.fromString(dto.optString("role", null));
    final JSONObject media = dto.optJSONObject("media");
    this.streamingAudio = media != null && media.optBoolean("audio", false);
    this.streamingVideo = media != null && media.optBoolean("video", false);
    final JSONObject secondaryMedia = dto.optJSONObject("secondaryMedia");
    this.streamingSecondaryAudio = secondaryMedia != null && secondaryMedia.optBoolean("audio", false);
    this.streamingSecondaryVideo = secondaryMedia != null && secondaryMedia.optBoolean("video", false);
  }

  static Participant fromDTO(@NonNull Session session, @NonNull JSONObject dto)
      throws JSONException {
    return new Participant(session, dto);
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public double getPriority() {
    return priority;
  }

  public ParticipantRole getRole() {
    return role;
  }

  public boolean isStreamingAudio() {
    return streamingAudio;
  }

  public boolean isStreamingVideo() {
    return streamingVideo;
  }

  public boolean isStreamingSecondaryAudio() {
    return streamingSecondaryAudio;
  }

  public boolean isStreamingSecondaryVideo() {
    return streamingSecondaryVideo;
  }

  /**
   * The stream of the participant's camera and microphone.
   */
  public MediaStream getMediaStream() {
    return mediaStream;
  }

  /**
   * The stream of the participant's screen sharing.
   */
  public MediaStream getSecondaryMediaStream() {
    return secondaryMediaStream;
  }

  /**
   * Applies a newer resource. Each changed field fires its event once, in the order name,
   * priority, role, media, secondary media; fields the resource leaves out keep their values.
   */
  void update(@NonNull JSONObject dto) {
    if (dto.has("name") && !Objects.equals(name, dto.optString("name", ""))) {
      name = dto.optString("name", "");
      fireNameChanged();
    }
    if (dto.has("priority") && priority != dto.optDouble("priority", priority)) {
      priority = dto.optDouble("priority", priority);
      firePriorityChanged();
    }
    if (dto.has("role") && role != ParticipantRole.fromString(dto.optString("role", null))) {
      role = ParticipantRole.fromString(dto.optString("role", null));
      fireRoleChanged();
    }
    updateMedia(dto);
  }

  void updateMedia(@NonNull JSONObject dto) {
    final JSONObject media = dto.optJSONObject("media");
    if (media != null) {
      final boolean audio = media.optBoolean("audio", false);
      final boolean video = media.optBoolean("video", false);
      if (audio != streamingAudio || video != streamingVideo) {
        streamingAudio = audio;
        streamingVideo = video;
        session.fireOnParticipantMediaChanged(this);
      }
    }
    final JSONObject secondaryMedia = dto.optJSONObject("secondaryMedia");
    if (secondaryMedia != null) {
      final boolean audio = secondaryMedia.optBoolean("audio", false);
      final boolean video = secondaryMedia.optBoolean("video", false);
      if (audio != streamingSecondaryAudio || video != streamingSecondaryVideo) {
        streamingSecondaryAudio = audio;
        streamingSecondaryVideo = video;
        session.fireOnParticipantSecondaryMediaChanged(this);
      }
    }
  }

  void fireNameChanged() {
    session.fireOnParticipantNameChanged(this);
  }

  void firePriorityChanged() {
    session.fireOnParticipantPriorityChanged(this);
  }

  void fireRoleChanged() {
    session.fireOnParticipantRoleChanged(this);
  }

  /**
   * Called once the participant has left: it sends nothing any more.
   */
  void destroy() {
    streamingAudio = false;
    streamingVideo = false;
    streamingSecondaryAudio = false;
    streamingSecondaryVideo = false;
  }
}
