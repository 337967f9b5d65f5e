// Stand-in for the conferencing SDK's Conference (the rest of the SDK beside Session,
// SessionListener and SessionState is not in the sources). The conference model that Session
// builds from the server's snapshot and keeps up to date from its notifications.
//
// Conference resource (JSON), as GET <conference URI>/?detailed=true returns it:
//   {"id": "...", "name": "...", "recording": false,
//    "me": {participant resource of this app's participant},
//    "participants": [participant resources; see Participant]}
package com.dallevan.api.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * A conference a session is connected to.
 *
 * @see Session#getConference()
 */
public class Conference {
  private final Session session;
  private final String id;
  private String name;
  private boolean recording;
  private final Me me;
  private final List<Participant> participants = new ArrayList<>();

  private Conference(@NonNull Session session, @NonNull JSONObject dto) throws JSONException {
    this.session = session;
    this.id = dto.optString("id", session.getConferenceId());
    this.name = dto.optString("name", "");
    this.recording = dto.optBoolean("recording", false);
    final JSONObject meDTO = dto.optJSONObject("me");
    this.me = Me.fromDTO(session, meDTO != null ? meDTO : new JSONObject().put("id", "me"));
    final JSONArray participantDTOs = dto.optJSONArray("participants");
    if (participantDTOs != null) {
      for (int i = 0; i < participantDTOs.length(); ++i) {
        final JSONObject participantDTO = participantDTOs.getJSONObject(i);
        // Offline participants and this app's own entry are not other participants.
        if (participantDTO.optBoolean("online", true)
            && !Objects.equals(participantDTO.getString("id"), me.getId())) {
          participants.add(Participant.fromDTO(session, participantDTO));
        }
      }
    }
  }

  static Conference fromDTO(@NonNull Session session, @NonNull JSONObject dto)
      throws JSONException {
    return new Conference(session, dto);
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public boolean isRecording() {
    return recording;
  }

  /**
   * The participant that represents this app.
   */
  public Me getMe() {
    return me;
  }

  /**
   * The other participants that are online, in the order they joined. The list follows the
   * conference and can't be changed by the caller.
   */
  public List<Participant> getParticipants() {
    return Collections.unmodifiableList(participants);
  }

  /**
   * The participant with the ID; "me" and this app's own ID give {@link #getMe()}.
   */
  @Nullable
  public Participant getParticipantById(@Nullable String participantId) {
    if (participantId == null) {
      return null;
    }
    if (participantId.equals("me") || participantId.equals(me.getId())) {
      return me;
    }
    for (Participant participant : participants) {
      if (participant.getId().equals(participantId)) {
        return participant;
      }
    }
    return null;
  }

  /**
   * Applies a newer conference resource: name and recording fire their events when they change,
   * and a "me" resource updates this app's participant. Participants are handled by Session.
   */
  void update(@NonNull JSONObject dto) {
    if (dto.has("name") && !Objects.equals(name, dto.optString("name", ""))) {
      name = dto.optString("name", "");
      session.fireOnConferenceNameChanged(this);
    }
    if (dto.has("recording") && recording != dto.optBoolean("recording", recording)) {
      recording = dto.optBoolean("recording", recording);
      if (recording) {
        session.fireOnConferenceRecordingStarted(this);
      } else {
        session.fireOnConferenceRecordingStopped(this);
      }
    }
    final JSONObject meDTO = dto.optJSONObject("me");
    if (meDTO != null) {
      me.update(meDTO);
    }
  }

  void addParticipant(@NonNull Participant participant) {
    participants.add(participant);
    session.fireOnParticipantJoined(participant);
  }

  void removeParticipant(@NonNull Participant participant) {
    if (participants.remove(participant)) {
      session.fireOnParticipantExited(participant);
    }
  }

  /**
   * Called when the session closes: nobody sends anything any more.
   */
  void destroy() {
    for (Participant participant : participants) {
      participant.destroy();
    }
    participants.clear();
    me.destroy();
  }
}
