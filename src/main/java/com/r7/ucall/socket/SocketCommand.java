package com.r7.ucall.socket;

import com.r7.ucall.models.creator.EmitCallJsonCreator;
import com.r7.ucall.models.creator.EmitJsonCreator;

/**
 * The commands the app sends over the enterprise socket, one method each. The payloads come from
 * EmitJsonCreator and EmitCallJsonCreator; nothing is sent while no socket exists.
 */
public final class SocketCommand {

    private SocketCommand() {
    }

    /**
     * Logs in on the socket with the device UUID, the user token and the process id.
     */
    public static void SendMessageLogin() {
        SocketManager.getInstance().emitEnterpriseMessage("login",
                EmitJsonCreator.createEmitEnterpriseLoginMessage());
    }

    /**
     * Starts receiving the events of one room.
     */
    public static void SendMessageSubscribe(String roomId) {
        SocketManager.getInstance().emitEnterpriseMessageWithUUID("subscribe",
                EmitCallJsonCreator.createEmitSubscribe(roomId));
    }

    public static void SendMessageUnsubscribe(String roomId) {
        SocketManager.getInstance().emitEnterpriseMessageWithUUID("unsubscribe",
                EmitCallJsonCreator.createEmitUnsubscribe(roomId));
    }

    /**
     * Starts receiving the events of a thread (a chat of comments).
     */
    public static void SendSubscribeThread(String roomId) {
        SocketManager.getInstance().emitEnterpriseMessageWithUUID("subscribe_to_thread",
                EmitCallJsonCreator.createEmitSubscribeThread(roomId));
    }

    public static void SendUnsubscribeThread(String roomId) {
        SocketManager.getInstance().emitEnterpriseMessageWithUUID("unsubscribe_from_thread",
                EmitCallJsonCreator.createEmitUnsubscribeThread(roomId));
    }

    /**
     * Unpins every pinned message of the chat.
     */
    public static void SendUpinAllMessages(String chatId) {
        SocketManager.getInstance().emitEnterpriseMessage("unpin_all_messages",
                EmitCallJsonCreator.createEmituUpinAllMessages(chatId));
    }

    public static void SendConferenceStreamingStart(String streamingId, String conferenceId) {
        SocketManager.getInstance().emitEnterpriseMessage("conference_streaming_start",
                EmitCallJsonCreator.createEmitConferenceStreamingStart(streamingId, conferenceId));
    }

    public static void SendConferenceStreamingEnd(String streamingId, String conferenceId) {
        SocketManager.getInstance().emitEnterpriseMessage("conference_streaming_end",
                EmitCallJsonCreator.createEmitConferenceStreamingEnd(streamingId, conferenceId));
    }

    /**
     * Shows a reaction to everyone in the call.
     */
    public static void SendReactionCall(String callId, String reactionId, String userName) {
        SocketManager.getInstance().emitEnterpriseMessage("call_reaction_add",
                EmitCallJsonCreator.createEmitAddCallReaction(callId, reactionId, userName));
    }

    public static void conferenceRaiseHand(String conferenceId) {
        SocketManager.getInstance().emitEnterpriseMessage("conference_hand_raise",
                EmitJsonCreator.createEmitConferenceRaiseHand(conferenceId));
    }

    /**
     * Lowers the hand of the given participant (the own one or, for a moderator, anyone's).
     */
    public static void conferenceLowerHand(String conferenceId, String userId) {
        SocketManager.getInstance().emitEnterpriseMessage("conference_hand_lower",
                EmitJsonCreator.createEmitConferenceLowerHand(conferenceId, userId));
    }

    public static void conferenceLowerHandAll(String conferenceId) {
        SocketManager.getInstance().emitEnterpriseMessage("conference_hand_lower_all",
                EmitJsonCreator.createEmitConferenceLowerHandAll(conferenceId));
    }

    /**
     * Lets the participant speak for now (a temporary speaker).
     */
    public static void conferenceSetTempSpeaker(String conferenceId, String userId) {
        SocketManager.getInstance().emitEnterpriseMessage("conference_set_temp_speaker",
                EmitJsonCreator.createEmitConferenceSetTempSpeaker(conferenceId, userId));
    }

    public static void conferenceUnsetTempSpeaker(String conferenceId, String userId) {
        SocketManager.getInstance().emitEnterpriseMessage("conference_unset_temp_speaker",
                EmitJsonCreator.createEmitConferenceUnsetTempSpeaker(conferenceId, userId));
    }
}
