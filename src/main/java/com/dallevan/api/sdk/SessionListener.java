package com.dallevan.api.sdk;

import android.util.Log;

import androidx.annotation.NonNull;

/**
 * A listener for non-gathering information events of a session.
 *
 * <p><b>Note:</b> exceptions thrown inside any of these methods are not caught by the session.
 *
 * @see Session#setListener(SessionListener)
 */
public interface SessionListener {
  /**
   * Same tag as Session uses, so one log filter catches both.
   */
  String LOGGER_TAG = "MindSDK";

  /**
   * Mind Android SDK calls this when the state of a session changes.
   *
   * <p>The default implementation logs the new state of the session.
   *
   * @param session the session
   * @see Session#getState()
   */
  default void onSessionStateChanged(@NonNull Session session) {
    // The state prints in lower case, for example "lagging". Session calls this only when the
    // state actually changes.
    Log.i(LOGGER_TAG, "Session " + session.getId() + " state changed: " + session.getState());
  }

  /**
   * Mind Android SDK calls this when the name of the conference changes.
   *
   * <p>The default implementation logs the new name of the conference.
   *
   * @param conference the conference
   * @see Conference#getName()
   */
  default void onConferenceNameChanged(@NonNull Conference conference) {
    // Every default here only logs, so overriding any single method is optional and the rest keep
    // logging.
    Log.i(LOGGER_TAG, "Conference " + conference.getId() + " name changed: " + conference.getName());
  }

  /**
   * Mind Android SDK calls this when the recording of the conference starts.
   *
   * <p>The default implementation logs a basic message.
   *
   * @param conference the conference
   * @see Conference#isRecording()
   */
  default void onConferenceRecordingStarted(@NonNull Conference conference) {
    Log.i(LOGGER_TAG, "Conference " + conference.getId() + " recording started");
  }

  /**
   * Mind Android SDK calls this when the recording of the conference stops.
   *
   * <p>The default implementation logs a basic message.
   *
   * @param conference the conference
   * @see Conference#isRecording()
   */
  default void onConferenceRecordingStopped(@NonNull Conference conference) {
    Log.i(LOGGER_TAG, "Conference " + conference.getId() + " recording stopped");
  }

  /**
   * Mind Android SDK calls this when the conference ends.
   *
   * <p>The default implementation logs a basic message.
   *
   * @param conference the conference
   * @see Session#getConference()
   */
  default void onConferenceEnded(@NonNull Conference conference) {
    // Session calls this after MindSDK.exit2, either for a deleted "/" notification or for close
    // code 4000.
    Log.i(LOGGER_TAG, "Conference " + conference.getId() + " ended");
  }

  /**
   * Mind Android SDK calls this when a participant joins the conference.
   *
   * <p>The default implementation logs a basic message.
   *
   * @param participant the participant
   * @see Session#getConference()
   */
  default void onParticipantJoined(@NonNull Participant participant) {
    // Participant events use the participant ID, not the name, to identify who changed.
    Log.i(LOGGER_TAG, "Participant " + participant.getId() + " joined");
  }

  /**
   * Mind Android SDK calls this when a participant exits the conference.
   *
   * <p>The default implementation logs a basic message.
   *
   * @param participant the participant
   * @see Session#getConference()
   */
  default void onParticipantExited(@NonNull Participant participant) {
    Log.i(LOGGER_TAG, "Participant " + participant.getId() + " exited");
  }

  /**
   * Mind Android SDK calls this when the name of a participant changes.
   *
   * <p>The default implementation logs the new name of the participant.
   *
   * @param participant the participant
   * @see Participant#getName()
   */
  default void onParticipantNameChanged(@NonNull Participant participant) {
    Log.i(LOGGER_TAG,
        "Participant " + participant.getId() + " name changed: " + participant.getName());
  }

  /**
   * Mind Android SDK calls this when the priority of a participant changes.
   *
   * <p>The default implementation logs the new priority of the participant.
   *
   * @param participant the participant
   * @see Participant#getPriority()
   */
  default void onParticipantPriorityChanged(@NonNull Participant participant) {
    Log.i(LOGGER_TAG,
        "Participant " + participant.getId() + " priority changed: " + participant.getPriority());
  }

  /**
   * Mind Android SDK calls this when the role of a participant changes.
   *
   * <p>The default implementation logs the new role of the participant.
   *
   * @param participant the participant
   * @see Participant#getRole()
   */
  default void onParticipantRoleChanged(@NonNull Participant participant) {
    Log.i(LOGGER_TAG,
        "Participant " + participant.getId() + " role changed: " + participant.getRole());
  }

  /**
   * Mind Android SDK calls this when the state of the audio and video of a participant changes.
   *
   * <p>The default implementation logs the new audio and video state of the participant.
   *
   * @param participant the participant
   * @see Participant#isStreamingAudio()
   * @see Participant#isStreamingVideo()
   */
  default void onParticipantMediaChanged(@NonNull Participant participant) {
    Log.i(LOGGER_TAG, "Participant " + participant.getId() + " media changed: "
        + participant.isStreamingAudio() + ", " + participant.isStreamingVideo());
  }

  /**
   * Mind Android SDK calls this when the state of the secondary audio and video of a participant
   * changes.
   *
   * <p>The default implementation logs the new secondary audio and video state of the participant.
   *
   * @param participant the participant
   * @see Participant#isStreamingSecondaryAudio()
   * @see Participant#isStreamingSecondaryVideo()
   */
  default void onParticipantSecondaryMediaChanged(@NonNull Participant participant) {
    Log.i(LOGGER_TAG, "Participant " + participant.getId() + " secondary media changed: "
        + participant.isStreamingSecondaryAudio() + ", " + participant.isStreamingSecondaryVideo());
  }

  /**
   * Mind Android SDK calls this when the representing participant exits or is expelled by force
   * from the conference.
   *
   * <p>The default implementation logs a basic message.
   *
   * @param me the representing participant
   * @see Session#getConference()
   * @see Conference#getMe()
   */
  default void onMeExpelled(@NonNull Me me) {
    // Session calls this after MindSDK.exit2 for a deleted "/participants/me" notification. That
    // notification comes from the server, from close code 4001, or from an HTTP 404 while a
    // conference exists.
    Log.i(LOGGER_TAG, "Me " + me.getId() + " expelled");
  }

  /**
   * Mind Android SDK calls this when the name of the representing participant changes.
   *
   * <p>The default implementation logs the new name of the representing participant.
   *
   * @param me the representing participant
   * @see Me#getName()
   * @see Me#setName(String)
   */
  default void onMeNameChanged(@NonNull Me me) {
    // The "me" callbacks identify the representing participant by its ID, like the participant
    // callbacks.
    Log.i(LOGGER_TAG, "Me " + me.getId() + " name changed: " + me.getName());
  }

  /**
   * Mind Android SDK calls this when the priority of the representing participant changes.
   *
   * <p>The default implementation logs the new priority of the representing participant.
   *
   * @param me the representing participant
   * @see Me#getPriority()
   */
  default void onMePriorityChanged(@NonNull Me me) {
    Log.i(LOGGER_TAG, "Me " + me.getId() + " priority changed: " + me.getPriority());
  }

  /**
   * Mind Android SDK calls this when the role of the representing participant changes.
   *
   * <p>The default implementation logs the new role of the representing participant.
   *
   * @param me the representing participant
   * @see Me#getRole()
   */
  default void onMeRoleChanged(@NonNull Me me) {
    Log.i(LOGGER_TAG, "Me " + me.getId() + " role changed: " + me.getRole());
  }

  /**
   * Mind Android SDK calls this when the representing participant receives a message from the
   * application.
   *
   * <p>The default implementation logs that message.
   *
   * @param me   the representing participant
   * @param text the text of the message
   */
  default void onMeReceivedMessageFromApplication(@NonNull Me me, @NonNull String text) {
    // Session chooses this callback when the message sender equals the application ID segment of
    // the session URI.
    Log.i(LOGGER_TAG, "Me " + me.getId() + " received message from the application: " + text);
  }

  /**
   * Mind Android SDK calls this when the representing participant receives a message from a
   * participant.
   *
   * <p>The default implementation logs that message.
   *
   * @param me          the representing participant
   * @param text        the text of the message
   * @param participant the participant the message comes from
   */
  default void onMeReceivedMessageFromParticipant(@NonNull Me me, @NonNull String text,
      @NonNull Participant participant) {
    // Session chooses this callback for any sender other than the application ID, looking the
    // sender up by ID among the conference participants.
    Log.i(LOGGER_TAG, "Me " + me.getId() + " received message from participant " + participant.getId()
        + ": " + text);
  }
}
