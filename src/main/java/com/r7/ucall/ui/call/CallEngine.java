/*
 * Tracks the one call this client handles at a time in a lazily created instance, and sends the
 * socket messages and local broadcasts tied to it. A call starts with SetConferenceIncoming,
 * SetConferenceOutgoingRequest or SetConferenceOutgoingCreate, which reset the per-call flags and
 * store the conference id and info. SetConferenceData then marks the call as joined,
 * ProcessConferenceComplete picks an exit, cancel or reject message and marks the call complete,
 * and ClearConferenceData resets it. Most getters branch on the stored ConferenceCallInfo's type
 * union and fall back to the first entry of a list of other available conferences when the info or
 * call type is missing. That list and a record of the last completed conference survive
 * ClearConferenceData and feed GetCallSummary, which decides whether a chat target offers accept
 * or cancel.
 */
package com.r7.ucall.ui.call;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dallevan.api.sdk.Conference;
import com.r7.ucall.models.AvatarModel;
import com.r7.ucall.models.ImageAvatarModel;
import com.r7.ucall.models.call_models.CallActiveModel;
import com.r7.ucall.models.conference.ConferenceCallData;
import com.r7.ucall.models.conference.ConferenceCallInfo;
import com.r7.ucall.models.conference.ConferenceCallInitiator;
import com.r7.ucall.models.conference.ConferenceCallReceived;
import com.r7.ucall.models.conference.ConferenceMoved;
import com.r7.ucall.models.creator.EmitCallJsonCreator;
import com.r7.ucall.models.events.MyConferenceCallOutgoing;
import com.r7.ucall.models.events.MyConferenceCallReceived;
import com.r7.ucall.singletons.UserSingleton;
import com.r7.ucall.socket.SocketManager;
import com.r7.ucall.ui.call.call.MeetingParticipantsList;
import com.r7.ucall.utils.ForegroundService;
import com.r7.ucall.utils.LogCS;
import com.r7.ucall.utils.StringUtilsKt;
import com.r7.ucall.utils.Utils;
import com.r7.ucall.utils.bluetooth.AudioOutputHelper;

import java.util.ArrayList;

/**
 * All callers share the state through GetInstance(), and the static helpers near the end also go
 * through it, so every field below is process-wide call state.
 */
public class CallEngine {

    /**
     * Set on the first GetInstance() call and never reset to null by any code in this class.
     */
    private static CallEngine mInstance = null;
    private static String TAG = "[CallEngine]";

    /**
     * Only getConference and setConference touch this field, so ClearConferenceData leaves it in
     * place.
     */
    private Conference mConference;

    /**
     * Per-call flags. The three start methods reset most of them, ClearConferenceData resets all
     * of them except mfIsApplicationForeground, and only SetConferenceData sets mfIsConference.
     */
    private boolean mfIsActive = false;
    private boolean mfIsPhoneCall = false;
    private boolean mfIsIncoming = false;
    private boolean mfIsConference = false;
    private boolean mfIsConferenceVideo = false;
    private boolean mfIsConferenceExisting = false;
    private boolean mfIsConferenceRequestComplete = false;
    private boolean mfIsConferenceComplete = false;
    private boolean mfIsConferenceCompleteBusy = false;
    private boolean mfIsMeeting = false;
    private boolean mfIsMuted = false;
    private boolean mfIsCallActivityForeground = false;
    private boolean mfIsApplicationForeground = false;
    private boolean mfIsHandLower = false;
    /**
     * Ids and token of the current call. Their getters turn null into an empty string, so callers
     * never get null from them.
     */
    private String  mszConferenceId = null;
    private String  mszParticipantId = null;
    private String  mszParticipantToken = null;
    /**
     * Server-side avatar name from SetAvatarUrl. The start methods copy it into a missing
     * initiator thumbnail or picture, and ClearConferenceData drops it, so it has to be set again
     * before the next call starts for that fill to happen.
     */
    private String  mszAvatarUrl = null;
    /**
     * Null while an incoming call is pending (see IsIncomingPending). GetConferenceInfo returns a
     * default object instead of null.
     */
    private ConferenceCallInfo mConferenceInfo = null;
    /**
     * mnTimeActive is when this client began tracking the call. mnTimeConference is the info's
     * creation time, or the join time set by SetConferenceData when the info gave 0 or was
     * missing.
     */
    private long    mnTimeActive = 0;
    private long    mnTimeConference = 0;
    /**
     * Marks when the user placed a call, read by IsMyOugoingConference as a 10-second window. 0
     * means unset.
     */
    private long    mnMyOugoingConferenceTime = 0;

    /**
     * Final, so the same CallState object gets startCall() for each new call and reset() on clear.
     * References handed out by GetStatesModel() stay valid.
     */
    private final CallState mStatesModel = new CallState();
    /**
     * Never replaced. ClearConferenceData calls Destroy() on it instead, so GetParticipantsList()
     * keeps returning the same object.
     */
    private MeetingParticipantsList mParticipantsList = new MeetingParticipantsList();

    /**
     * Other conferences this client knows about. Kept as null rather than empty, because every
     * removal path sets it to null once it has no entries. That rule lets IsConferenceGroup and
     * GetConferenceCallType call get(0) right after a null check.
     */
    private ArrayList<AvailableConference> maAvailableConference = null;
    /**
     * Record of the last completed conference. It is set and cleared only by its own methods and
     * is independent of the current call fields.
     */
    private String  mszCompleteConferenceId = null;
    private boolean mfCompleteConferenceIsIncoming = false;
    private long mnCompleteConferenceTime = 0;
    /**
     * Survives ClearConferenceData. Only SetMindUrl changes it.
     */
    private String mszMindUrl = null;

    /**
     * Static shortcut that goes through GetInstance(), so it also creates the singleton if needed.
     */
    public static CallState GetStatesModel() {
        return GetInstance().mStatesModel;
    }

    public Conference getConference() { return mConference; }

    public void setConference(Conference conference) { mConference = conference; }

    public static MeetingParticipantsList GetParticipantsList() {
        return GetInstance().mParticipantsList;
    }

    /**
     * Creates the instance on first use. Every later call returns that same object.
     */
    static public CallEngine GetInstance() {
        if (mInstance == null) {
            mInstance = new CallEngine();
        }
        return mInstance;
    }

    /**
     * Writes one log line of the current state, built from the public getters, so derived values
     * such as IsIncoming and IsConferenceGroup appear as callers see them.
     */
    public void Dump() {
        LogCS.i(TAG,
                "IsActive: " + IsActive() + ". " +
                        "IsIncoming: " + IsIncoming() + ". " +
                        "IsPhoneCall: " + IsPhoneCall() + ". " +
                        "IsConference: " + IsConference() + ". " +
                        "IsGroup: " + IsConferenceGroup() + ". " +
                        "IsConferenceComplete: " + IsConferenceComplete() + ". " +
                        "ConferenceId: " + GetConferenceId() + ". " +
                        "IsMeeting: " + IsMeeting() + ". " +
                        "IsMute: " + IsMuted() + ". " +
                        "IsCallActivityForeground: " + IsCallActivityForeground() + "."
        );
    }

    public boolean IsActive() {
        return mfIsActive;
    }
    public boolean IsPhoneCall() {
        return mfIsPhoneCall;
    }
    /**
     * A leftover incoming flag from an ended call does not count, because mfIsActive must also be
     * true.
     */
    public boolean IsIncoming() { return (mfIsActive && mfIsIncoming); }
    /**
     * True between the pending branch of SetConferenceIncoming, where no info is given, and a
     * later start call that supplies the info.
     */
    public boolean IsIncomingPending() { return (IsIncoming() && (mConferenceInfo == null)); }
    /**
     * GetConferenceId() never returns null, so this equals call cannot throw even before an id is
     * stored.
     */
    public boolean IsIncomingPendingConfId(String szConfId) {
        return (IsIncomingPending() && GetConferenceId().equals(szConfId));
    }
    /**
     * The outgoing counterpart of IsIncoming. Both are false while no call is active.
     */
    public boolean IsOutgoing() {
        return (mfIsActive && !mfIsIncoming);
    }
    public boolean IsConference() {
        return mfIsConference;
    }
    public boolean IsConferencePrivate() {
        return !IsConferenceGroup();
    }
    /**
     * Type union 3 decides first. Otherwise the first available conference answers, but only if
     * its call type was recorded. With no info and no list the call counts as private. For
     * example, info with type union 2 and a first list entry that has a non-null call type and
     * isGroup true gives true.
     */
    public boolean IsConferenceGroup() {
        if ((mConferenceInfo != null) && (mConferenceInfo.getTypeUnion() == 3)) {
            // ROOM
            return true;
        } else {
            if (maAvailableConference != null) {
                AvailableConference conference = maAvailableConference.get(0);
                if (conference.mszAvailableConferenceCallType != null) {
                    return conference.mfAvailableConferenceIsGroup;
                }
            }
        }
        return false;
    }

    public boolean IsConferenceVideo() {
        return mfIsConferenceVideo;
    }
    public boolean IsConferenceExisting() {
        return mfIsConferenceExisting;
    }
    /**
     * The request-complete, complete and busy flags can only be set to true here. The start
     * methods and ClearConferenceData are what set them back to false.
     */
    public boolean IsConferenceRequestComplete() { return mfIsConferenceRequestComplete; }
    public void SetConferenceRequestComplete() {
        mfIsConferenceRequestComplete = true;
    }
    public boolean IsConferenceComplete() {
        return mfIsConferenceComplete;
    }
    public void SetConferenceComplete() {
        mfIsConferenceComplete = true;
    }
    public boolean IsConferenceCompleteBusy() { return mfIsConferenceCompleteBusy; }
    public void SetConferenceCompleteBusy() { mfIsConferenceCompleteBusy = true; }

    public boolean isHandLower() { return mfIsHandLower; }
    public void setHandLower(boolean fValue) { mfIsHandLower = fValue; }

    public boolean IsMeeting() {
        return mfIsMeeting;
    }
    public void SetMeeting(boolean fValue) { mfIsMeeting = fValue; }

    public boolean IsMuted() {
        return mfIsMuted;
    }
    public void SetMuted(boolean fValue) {
        mfIsMuted = fValue;
    }

    public boolean IsCallActivityForeground() {
        return mfIsCallActivityForeground;
    }
    public void SetIsCallActivityForeground(boolean fValue) {
        mfIsCallActivityForeground = fValue;
    }
    public boolean IsApplicationForeground() {
        return mfIsApplicationForeground;
    }
    public void SetIsApplicationForeground(boolean fValue) {
        LogCS.i(TAG, "SetIsApplicationForeground(): " + fValue);
        mfIsApplicationForeground = fValue;
    }
    /**
     * GetConferenceId() is never null, so the first check always passes and the result is a plain
     * string comparison.
     */
    public boolean IsConferenceId(String szConfId) {
        return ((GetConferenceId() != null) && GetConferenceId().equals(szConfId));
    }

    public String GetConferenceId() {
        return (mszConferenceId != null) ? mszConferenceId : "";
    }
    public String GetParticipantId() {
        return (mszParticipantId != null) ? mszParticipantId : "";
    }
    public void SetParticipantId(String szValue) {
        mszParticipantId = szValue;
    }
    public String GetParticipantToken() {
        return (mszParticipantToken != null) ? mszParticipantToken : "";
    }
    public void SetParticipantToken(String szValue) {
        mszParticipantToken = szValue;
    }
    /**
     * The default info keeps callers such as GetAvatarUrl and GetConferenceCallReceived from
     * handling null.
     */
    public ConferenceCallInfo GetConferenceInfo() {
        return (mConferenceInfo != null) ? mConferenceInfo : CreateDefaultConferenceInfo();
    }
    /**
     * Type union 3 returns the room id. Other types return the info's user id, which
     * GetConferenceRoomId, SetAvailableConferenceData and GetCallSummary treat as the peer of an
     * outgoing call. Returns an empty string when no info is stored.
     */
    public String GetUserId() {
        String szResult = "";
        if (mConferenceInfo != null) {
            if (mConferenceInfo.getTypeUnion() == 3) {
                // ROOM
                szResult = mConferenceInfo.getRoomID();
            } else {
                szResult = mConferenceInfo.getUserID();
            }
        }
        return szResult;
    }
    /**
     * Same room rule as GetUserId, but other types return the user who started the call. This is
     * the peer used for incoming calls.
     */
    public String GetInitiatorId() {
        String szResult = "";
        if (mConferenceInfo != null) {
            if (mConferenceInfo.getTypeUnion() == 3) {
                // ROOM
                szResult = mConferenceInfo.getRoomID();
            } else {
                szResult = mConferenceInfo.getUserInitiate();
            }
        }
        return szResult;
    }
    /**
     * Reads the info's own name for type union 3 and the initiator's name otherwise. Returns an
     * empty string when no info is stored.
     */
    public String GetInitiatorName() {
        String szResult = "";
        if (mConferenceInfo != null) {
            if (mConferenceInfo.getTypeUnion() == 3) {
                // ROOM
                szResult = mConferenceInfo.getInfo().getName();
            } else {
                szResult = mConferenceInfo.getInfo().getInitiator().getName();
            }
        }
        return szResult;
    }
    /**
     * Writes to the same branch that GetInitiatorName reads. Does nothing when no info is stored,
     * so a name set before the call starts is not kept.
     */
    public void SetInitiatorName(String name) {
        if (mConferenceInfo != null) {
            if (mConferenceInfo.getTypeUnion() == 3) {
                // ROOM
                mConferenceInfo.getInfo().setName(name);
            } else {
                mConferenceInfo.getInfo().getInitiator().setName(name);
            }
        }
    }
    /**
     * Starts from a new AvatarModel, so callers get an empty model rather than null when no info
     * is stored.
     */
    public AvatarModel GetInitiatorAvatar() {
        AvatarModel result = new AvatarModel();
        if (mConferenceInfo != null) {
            if (mConferenceInfo.getTypeUnion() == 3) {
                // ROOM
                result = mConferenceInfo.getInfo().getAvatar();
            } else {
                result = mConferenceInfo.getInfo().getInitiator().getAvatar();
            }
        }
        return result;
    }
    /**
     * Same branch choice as GetInitiatorAvatar. Does nothing when no info is stored.
     */
    public void SetInitiatorAvatar(AvatarModel avatar) {
        if (mConferenceInfo != null) {
            if (mConferenceInfo.getTypeUnion() == 3) {
                // ROOM
                mConferenceInfo.getInfo().setAvatar(avatar);
            } else {
                mConferenceInfo.getInfo().getInitiator().setAvatar(avatar);
            }
        }
    }
    /**
     * Prefers the info's call type. Falls back to the first available conference's type, and to an
     * empty string when neither source has one.
     */
    public String GetConferenceCallType() {
        String szResult = "";
        if ((mConferenceInfo != null) && (mConferenceInfo.getCallType() != null)) {
            szResult = mConferenceInfo.getCallType();
        } else {
            if (maAvailableConference != null) {
                AvailableConference conference = maAvailableConference.get(0);
                if (conference.mszAvailableConferenceCallType != null) {
                    szResult = conference.mszAvailableConferenceCallType;
                }
            }
        }
        return szResult;
    }

    public long GetTimeActive() {
        return mnTimeActive;
    }
    public long GetTimeConference() {
        return mnTimeConference;
    }
    /**
     * Time elapsed since mnTimeConference, or 0 when that value is unset or ahead of the clock.
     * For example, a start of 1000 ms and a clock of 66000 ms passes 65000 ms to the formatter.
     */
    public String GetElapsedTimeConference() {
        return Utils.getTimeMinSecondsFormat((mnTimeConference > 0) && (System.currentTimeMillis() > mnTimeConference) ? (System.currentTimeMillis() - mnTimeConference) : 0);
    }

    /**
     * Builds a new event from the current id and info, using the default info when none is stored.
     */
    public ConferenceCallReceived GetConferenceCallReceived() {
        return new ConferenceCallReceived(GetConferenceId(), GetConferenceInfo(), false);
    }

    /**
     * Group calls derive the room id from the initiator id alone. Private calls pair the peer with
     * this user's own id, taking the initiator as peer when incoming and the user id when
     * outgoing. The type prefix is removed before each helper call.
     */
    public String GetConferenceRoomId() {
        String szResult = "";
        if (IsConferenceGroup()) {
            szResult = Utils.generateRoomIdWithRoomId(Utils.removeRoomTypePrefix(GetInitiatorId()));
        } else {
            if (IsIncoming()) {
                szResult = Utils.generateRoomIdWithMe(Utils.removeRoomTypePrefix(GetInitiatorId()), UserSingleton.getInstance().getUser()._id);
            } else {
                szResult = Utils.generateRoomIdWithMe(Utils.removeRoomTypePrefix(GetUserId()), UserSingleton.getInstance().getUser()._id);
            }
        }
        return szResult;
    }

    /**
     * Three cases. With info, it always starts or restarts the incoming call. Without info, it
     * starts a pending call only when no id is stored yet. Otherwise it returns and changes
     * nothing, so a call without info cannot replace one already stored.
     */
    public void SetConferenceIncoming(
        String szConfId,
        ConferenceCallInfo pConfInfo
    ) {
        if (pConfInfo != null) {
            LogCS.i(TAG, "SetConferenceIncoming()");
        } else {
            if (mszConferenceId != null) {
                LogCS.i(TAG, "SetConferenceIncoming()->Skip");
                return;
            } else {
                LogCS.i(TAG, "SetConferenceIncoming()->Pending");
            }
        }

        // Resets the per-call flags for the new call. mfIsConference and mszAvatarUrl keep their
        // earlier values.
        mfIsActive = true;
        mfIsPhoneCall = false;
        mfIsIncoming = true;
        mfIsConferenceVideo = false;
        mfIsConferenceExisting = false;
        mfIsConferenceRequestComplete = false;
        mfIsConferenceComplete = false;
        mfIsConferenceCompleteBusy = false;
        mfIsMeeting = false;
        mfIsMuted = false;
        mfIsCallActivityForeground = false;
        mfIsHandLower = false;

        // Participant id and token are cleared because an incoming call gets them later. Only
        // SetConferenceOutgoingCreate receives them up front.
        mszConferenceId = szConfId;
        mszParticipantId = null;
        mszParticipantToken = null;
        if (pConfInfo != null) {
            mConferenceInfo = pConfInfo;
            mnTimeConference = pConfInfo.getCreated();
        } else {
            mConferenceInfo = null;
            mnTimeConference = 0;
        }
        // Set on every restart, so a repeated call with info moves the active time forward even
        // for the same conference id.
        mnTimeActive = System.currentTimeMillis();

        // Runs after the fields are stored, then resets audio output routing for the new call.
        mStatesModel.startCall();

        AudioOutputHelper.GetInstance().Reset();

        // Fills only the avatar parts the info left null, using the name from an earlier
        // SetAvatarUrl. Both parts get that same name and a PNG mime type. Nothing happens when no
        // avatar name was set.
        if (mConferenceInfo != null && mszAvatarUrl != null) {
            AvatarModel avatarModel = GetInitiatorAvatar();
            if (avatarModel.thumbnail == null) {
                avatarModel.thumbnail = new ImageAvatarModel();
                avatarModel.thumbnail.mimeType = "image/png";
                avatarModel.thumbnail.nameOnServer = mszAvatarUrl;
            }
            if (avatarModel.picture == null) {
                avatarModel.picture = new ImageAvatarModel();
                avatarModel.picture.mimeType = "image/png";
                avatarModel.picture.nameOnServer = mszAvatarUrl;
            }
        }
    }

    /**
     * Starts an outgoing call from a request event. It resets the same flags as the incoming case,
     * but sets the direction to outgoing and takes the id and possibly null info from the event.
     */
    public void SetConferenceOutgoingRequest(MyConferenceCallReceived pEvent) {
        LogCS.i(TAG, "SetConferenceOutgoingRequest()");

        mfIsActive = true;
        mfIsPhoneCall = false;
        mfIsIncoming = false;
        mfIsConferenceVideo = false;
        mfIsConferenceExisting = false;
        mfIsConferenceRequestComplete = false;
        mfIsConferenceComplete = false;
        mfIsConferenceCompleteBusy = false;
        mfIsMeeting = false;
        mfIsMuted = false;
        mfIsCallActivityForeground = false;
        mfIsHandLower = false;

        mszConferenceId = pEvent.getConfId();
        mszParticipantId = null;
        mszParticipantToken = null;
        // The info may be null here. In that case the time stays 0 until SetConferenceData sets
        // it.
        mConferenceInfo = pEvent.getConfInfo();
        mnTimeActive = System.currentTimeMillis();
        if (mConferenceInfo != null) {
            mnTimeConference = mConferenceInfo.getCreated();
        } else {
            mnTimeConference = 0;
        }

        mStatesModel.startCall();

        AudioOutputHelper.GetInstance().Reset();

        if (mConferenceInfo != null && mszAvatarUrl != null) {
            AvatarModel avatarModel = GetInitiatorAvatar();
            if (avatarModel.thumbnail == null) {
                avatarModel.thumbnail = new ImageAvatarModel();
                avatarModel.thumbnail.mimeType = "image/png";
                avatarModel.thumbnail.nameOnServer = mszAvatarUrl;
            }
            if (avatarModel.picture == null) {
                avatarModel.picture = new ImageAvatarModel();
                avatarModel.picture.mimeType = "image/png";
                avatarModel.picture.nameOnServer = mszAvatarUrl;
            }
        }
    }

    /**
     * Starts an outgoing call the user created. It also stores the participant id, token and
     * phone-call flag from the event, and it leaves mfIsCallActivityForeground unchanged, unlike
     * the other two start methods.
     */
    public void SetConferenceOutgoingCreate(MyConferenceCallOutgoing pEvent) {
        LogCS.i(TAG, "SetConferenceOutgoingCreate()");

        mfIsActive = true;
        mfIsPhoneCall = pEvent.isPhoneCall();
        mfIsIncoming = false;
        mfIsConferenceVideo = false;
        mfIsConferenceExisting = false;
        mfIsConferenceRequestComplete = false;
        mfIsConferenceComplete = false;
        mfIsConferenceCompleteBusy = false;
        mfIsMeeting = false;
        mfIsMuted = false;
        mfIsHandLower = false;

        mszConferenceId = pEvent.getConfId();
        mszParticipantId = pEvent.getParticipantId();
        mszParticipantToken = pEvent.getParticipantToken();
        mConferenceInfo = pEvent.getConfInfo();
        mnTimeActive = System.currentTimeMillis();
        if (mConferenceInfo != null) {
            mnTimeConference = mConferenceInfo.getCreated();
        } else {
            mnTimeConference = 0;
        }

        mStatesModel.startCall();

        AudioOutputHelper.GetInstance().Reset();

        // Same avatar fill as in the other start methods. It needs SetAvatarUrl to have been
        // called first.
        if (mConferenceInfo != null && mszAvatarUrl != null) {
            AvatarModel avatarModel = GetInitiatorAvatar();
            if (avatarModel.thumbnail == null) {
                avatarModel.thumbnail = new ImageAvatarModel();
                avatarModel.thumbnail.mimeType = "image/png";
                avatarModel.thumbnail.nameOnServer = mszAvatarUrl;
            }
            if (avatarModel.picture == null) {
                avatarModel.picture = new ImageAvatarModel();
                avatarModel.picture.mimeType = "image/png";
                avatarModel.picture.nameOnServer = mszAvatarUrl;
            }
        }
    }

    /**
     * Marks the active call as joined. It is ignored when no call is active, so it must follow a
     * start method. An existing creation time is kept: info created at 5000 stays 5000, while 0 is
     * replaced with the current time.
     */
    public void SetConferenceData(boolean fVideo, boolean fExisting) {
        LogCS.i(TAG, "SetConferenceData(). IsActive = " + mfIsActive);
        if (mfIsActive) {
            mfIsConference = true;
            mfIsConferenceVideo = fVideo;
            mfIsConferenceExisting = fExisting;
            if (mnTimeConference == 0) {
                mnTimeConference = System.currentTimeMillis();
            }
        }
    }

    /**
     * Stores the server-side name that Utils derives, not the raw URL. A later start method uses
     * it for missing avatar images.
     */
    public void SetAvatarUrl(String szAvatarUrl) {
        mszAvatarUrl = Utils.getAvatarNameOnServer(szAvatarUrl);

        if (mszAvatarUrl.isEmpty()) {
            LogCS.i(TAG, "SetAvatarUrl() is empty");
        }
    }

    /**
     * Uses the default info when none is stored. Its type union of 0 goes to the default branch.
     * Type union 3 uses the room helper and 2 the group helper.
     */
    public String GetAvatarUrl() {
        String szAvatarUrl = "";
        switch (GetConferenceInfo().getTypeUnion()) {
            case 3: { // Room
                szAvatarUrl = Utils.getRoomUrl(GetInitiatorAvatar());
                break;
            }
            case 2: {
                szAvatarUrl = Utils.getGroupUrl(GetInitiatorAvatar());
                break;
            }
            default: {
                szAvatarUrl = Utils.getAvatarUrl(GetInitiatorAvatar());
                break;
            }
        }

        if (szAvatarUrl.isEmpty()) {
            LogCS.i(TAG, "GetAvatarUrl() is empty");
        }

        return szAvatarUrl;
    }

    /**
     * Replaces the info with the moved conference's fields but keeps the old mind conference id
     * and initiator. So for a non-room type, GetInitiatorName still returns who started the call.
     * Ignored when no info is stored.
     */
    public void MoveConference(ConferenceMoved pEvent) {
        if (mConferenceInfo == null) {
            return;
        }
        mConferenceInfo = new ConferenceCallInfo(
            mConferenceInfo.getMindConfId(),
            new ConferenceCallData(
                pEvent.getConfInfo().getInfo().getName(),
                pEvent.getConfInfo().getInfo().getUsersCount(),
                pEvent.getConfInfo().getInfo().getAvatar(),
                mConferenceInfo.getInfo().getInitiator()
            ),
            pEvent.getConfInfo().getTypeMedia(),
            pEvent.getConfInfo().getTypeUnion(),
            pEvent.getConfInfo().getUserID(),
            pEvent.getConfInfo().getRoomID(),
            pEvent.getConfInfo().getGroupID(),
            pEvent.getConfInfo().getChatID(),
            pEvent.getConfInfo().getCreated(),
            pEvent.getConfInfo().getRecording(),
            pEvent.getConfInfo().getUserInitiate(),
            pEvent.getConfInfo().getCallType(),
            pEvent.getConfInfo().isStreamingActive()
        );
    }

    /**
     * Resets only when the given id matches the stored one, or when either id is null or empty.
     * For example, a stored id "A" with an argument "B" is skipped and logged, while "A" or null
     * clears everything.
     */
    public void ClearConferenceData(String szConfId) {
        LogCS.i(TAG, "ClearConferenceData(). szConfId = " + szConfId);
        if ((szConfId == null) || szConfId.isEmpty() || (mszConferenceId == null) || mszConferenceId.isEmpty() || mszConferenceId.equals(szConfId)) {
            mfIsActive = false;
            mfIsPhoneCall = false;
            mfIsIncoming = false;
            mfIsConference = false;
            mfIsConferenceVideo = false;
            mfIsConferenceExisting = false;
            mfIsConferenceRequestComplete = false;
            mfIsConferenceComplete = false;
            mfIsConferenceCompleteBusy = false;
            mfIsMeeting = false;
            mfIsMuted = false;
            mfIsCallActivityForeground = false;
            mfIsHandLower = false;

            // The available-conference list, the completed-conference record, the mind URL, the
            // application foreground flag and mConference are not touched by this reset.
            mszConferenceId = null;
            mszParticipantId = null;
            mszParticipantToken = null;
            mszAvatarUrl = null;
            mConferenceInfo = null;
            mnTimeActive = 0;
            mnTimeConference = 0;
            mnMyOugoingConferenceTime = 0;

            // Resets the shared objects in place rather than replacing them, so references from
            // GetStatesModel() and GetParticipantsList() stay valid.
            mStatesModel.reset();

            mParticipantsList.Destroy();
        } else {
            LogCS.i(TAG, "ClearConferenceData(). szConfId = " + szConfId + " --> SKIP");
        }
    }

    /**
     * Stamps the current time. IsMyOugoingConference reads it for the next 10 seconds unless it is
     * cleared first.
     */
    public void SetMyOugoingConference() {
        LogCS.i(TAG, "SetMyOugoingConference().");
        mnMyOugoingConferenceTime = System.currentTimeMillis();
    }
    public void ClearMyOugoingConference() {
        LogCS.i(TAG, "ClearMyOugoingConference().");
        mnMyOugoingConferenceTime = 0;
    }
    /**
     * True for 10000 ms after SetMyOugoingConference. For example, stamped at 1000 it returns true
     * while the clock is below 11000. ClearConferenceData also zeroes the stamp.
     */
    public boolean IsMyOugoingConference() {
        return ((mnMyOugoingConferenceTime != 0) && ((mnMyOugoingConferenceTime + 10000) > System.currentTimeMillis()));
    }

    /**
     * One known conference besides or alongside the current call. The target id is the peer used
     * to match chat targets in GetCallSummary, and the initiator id is a second match for private
     * calls.
     */
    static public class AvailableConference {
        public String mszAvailableConferenceId = null;
        public String mszAvailableConferenceTargetId = null;
        public String mszAvailableConferenceInitiatorId = null;
        public String mszAvailableConferenceCallType = null;
        public boolean mfAvailableConferenceIsIncoming = false;
        public boolean mfAvailableConferenceIsGroup = false;
        public CallActiveModel mAvailableConferenceData;

        @Override
        public String toString() {
            return "AvailableConference{" +
                    "id='" + mszAvailableConferenceId + '\'' +
                    ", targetId='" + mszAvailableConferenceTargetId + '\'' +
                    ", initiatorId='" + mszAvailableConferenceInitiatorId + '\'' +
                    ", callType='" + mszAvailableConferenceCallType + '\'' +
                    ", isIncoming=" + mfAvailableConferenceIsIncoming +
                    ", isGroup=" + mfAvailableConferenceIsGroup +
                    ", data=" + mAvailableConferenceData +
                    '}';
        }
    }

    /**
     * Copies the current call into a new entry. The target is the initiator for incoming calls and
     * the user id for outgoing ones, as in GetCallSummary. Unlike the overload below, it does not
     * remove an older entry with the same id. The data is a new empty CallActiveModel.
     */
    public void SetAvailableConferenceData() {
        LogCS.i(TAG, "SetAvailableConferenceDataForGroup()");
        AvailableConference conference = new AvailableConference();
        conference.mszAvailableConferenceId = GetConferenceId();
        if (IsIncoming()) {
            conference.mszAvailableConferenceTargetId = GetInitiatorId();
        } else {
            conference.mszAvailableConferenceTargetId = GetUserId();
        }
        conference.mszAvailableConferenceInitiatorId = GetInitiatorId();
        conference.mszAvailableConferenceCallType = GetConferenceCallType();
        conference.mfAvailableConferenceIsIncoming = IsIncoming();
        conference.mfAvailableConferenceIsGroup = IsConferenceGroup();
        conference.mAvailableConferenceData = new CallActiveModel();

        if (maAvailableConference == null) {
            maAvailableConference = new ArrayList<>();
        }

        maAvailableConference.add(conference);
    }


    /**
     * fIsIncoming and fIsGroup are unboxed into boolean fields, so passing null throws a
     * NullPointerException once past the empty-id check.
     */
    public void SetAvailableConferenceData(
        String szConfId,
        String szTargetId,
        String szInitiatorId,
        String szCallType,
        Boolean fIsIncoming,
        Boolean fIsGroup,
        CallActiveModel pData
    ) {
        LogCS.u(TAG,
            "SetAvailableConferenceData(). szConfId: " + szConfId +
                ". szTargetId: " + szTargetId +
                ". szInitiatorId: " + szInitiatorId +
                ". szCallType: " + szCallType +
                ". fIsIncoming: " + fIsIncoming +
                ". fIsGroup: " + fIsGroup +
                ". pData: " + pData +
                ". "
            ,
            "SetAvailableConferenceData(). szConfId: " + szConfId +
                ". szTargetId: " + szTargetId +
                ". szInitiatorId: " + szInitiatorId +
                ". szCallType: " + szCallType +
                ". fIsIncoming: " + fIsIncoming +
                ". fIsGroup: " + fIsGroup +
                ". "
        );

        // Entries without an id are rejected, which keeps every stored id non-null for the equals
        // calls in the loops.
        if (TextUtils.isEmpty(szConfId)) {
            return;
        }

        AvailableConference conference = new AvailableConference();
        conference.mszAvailableConferenceId = szConfId;
        conference.mszAvailableConferenceTargetId = szTargetId;
        conference.mszAvailableConferenceInitiatorId = szInitiatorId;
        conference.mszAvailableConferenceCallType = szCallType;
        conference.mfAvailableConferenceIsIncoming = fIsIncoming;
        conference.mfAvailableConferenceIsGroup = fIsGroup;
        conference.mAvailableConferenceData = pData;

        if (maAvailableConference == null) {
            maAvailableConference = new ArrayList<>();
        }

        // Removes at most one older entry with the same id, then appends the new one. So the
        // newest data for an id ends up last, and an id added through this method appears only
        // once.
        for (int n = 0; n < maAvailableConference.size(); ++n) {
            AvailableConference data2 = maAvailableConference.get(n);
            if (data2.mszAvailableConferenceId.equals(szConfId)) {
                maAvailableConference.remove(n);
                break;
            }
        }

        maAvailableConference.add(conference);
    }

    /**
     * fForce drops the whole list. Otherwise it removes the first entry with the given id, or
     * nothing when the id is null or empty. fForce must not be null because it is unboxed.
     */
    public void ClearAvailableConferenceData(Boolean fForce, String szConfId) {
        LogCS.d(TAG,  "ClearAvailableConferenceData(). fForce: " + fForce +
                ". szConfId: " + StringUtilsKt.getNotNullString(szConfId) + ".");
        if (maAvailableConference != null) {
            if (fForce) {
                maAvailableConference.clear();
                maAvailableConference = null;
            } else {
                if ((szConfId != null) && !szConfId.isEmpty()) {
                    for (int n = 0; n < maAvailableConference.size(); ++n) {
                        AvailableConference data = maAvailableConference.get(n);
                        if (data.mszAvailableConferenceId.equals(szConfId)) {
                            maAvailableConference.remove(n);
                            break;
                        }
                    }
                }
                // Keeps the null-when-empty rule that IsConferenceGroup and GetConferenceCallType
                // rely on.
                if (maAvailableConference.size() == 0) {
                    maAvailableConference = null;
                }
            }
        }
    }

    /**
     * Linear search that returns the first entry with the id, or null for a null or empty id or
     * when nothing matches.
     */
    public AvailableConference FindAvailableConferenceDataById(String szConfId) {
        LogCS.i(TAG, "FindAvailableConferenceDataById(" + szConfId + ")");
        AvailableConference result = null;
        if ((szConfId == null) || szConfId.isEmpty()) {
            return result;
        }

        if (maAvailableConference != null) {
            for (int n = 0; n < maAvailableConference.size(); ++n) {
                AvailableConference data2 = maAvailableConference.get(n);
                if (data2.mszAvailableConferenceId.equals(szConfId)) {
                    result = data2;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Returns an empty string when no completed conference is recorded.
     */
    public String GetCompleteConferenceId() {
        return (mszCompleteConferenceId != null) ? mszCompleteConferenceId : "";
    }

    public boolean GetCompleteConferenceIsIncoming() {
        return mfCompleteConferenceIsIncoming;
    }

    /**
     * Also true when nothing is recorded, because the incoming flag then reads false.
     */
    public boolean GetCompleteConferenceIsOutgoing() {
        return !mfCompleteConferenceIsIncoming;
    }

    public long GetCompleteConferenceTime() {
        return mnCompleteConferenceTime;
    }

    /**
     * Records which conference ended, its direction and the current time. This record is separate
     * from the current call fields, so ClearConferenceData does not reset it.
     */
    public void SetCompleteConferenceData(String szConfId, boolean fIsIncoming) {
        LogCS.i(TAG, "SetCompleteConferenceData(). szConfId: " + szConfId + ". fIsIncoming: " + fIsIncoming + ". ");
        mszCompleteConferenceId = szConfId;
        mfCompleteConferenceIsIncoming = fIsIncoming;
        mnCompleteConferenceTime = System.currentTimeMillis();
    }

    public void ClearCompleteConferenceData() {
        LogCS.i(TAG, "ClearCompleteConferenceData().");
        mszCompleteConferenceId = null;
        mfCompleteConferenceIsIncoming = false;
        mnCompleteConferenceTime = 0;
    }

    /**
     * Output of GetCallSummary. At most one of accept and cancel is set. mfExistingCallAccept
     * marks a match found in the available-conference list rather than in the current call.
     */
    static public class CallSummaryData {
        public String mszConferenceId = "";
        public String mszInitiatorId = "";
        public Boolean mfCallAccept = false;
        public Boolean mfCallCancel = false;
        public Boolean mfExistingCallAccept = false;

        @Override
        public String toString() {
            return "CallSummaryData{" +
                    "mszConferenceId='" + mszConferenceId + '\'' +
                    ", mszInitiatorId='" + mszInitiatorId + '\'' +
                    ", mfCallAccept=" + mfCallAccept +
                    ", mfCallCancel=" + mfCallCancel +
                    ", mfExistingCallAccept=" + mfExistingCallAccept +
                    '}';
        }
    }

    /**
     * Fills vData in place after resetting it. The current call is checked first: if its peer,
     * with the type prefix removed, equals the target, a joined conference gives cancel, an
     * incoming call gives accept and an outgoing call gives cancel. For example, an unjoined
     * outgoing private call to u1 with target u1 gives mfCallCancel.
     */
    public void GetCallSummary(
        String szTargetId,
        CallSummaryData vData
    ) {
        vData.mszConferenceId = "";
        vData.mszInitiatorId = "";
        vData.mfCallAccept = false;
        vData.mfCallCancel = false;
        vData.mfExistingCallAccept = false;
        if (IsActive()) {
            // The current conference id is stored even when the peer does not match. The list pass
            // below may still overwrite it.
            vData.mszConferenceId = GetConferenceId();
            String szUserId = IsIncoming() ? GetInitiatorId() : GetUserId();
            szUserId = Utils.removeRoomTypePrefix(szUserId);
            if (szUserId.equals(szTargetId)) {
                if (IsConference()) {
                    vData.mfCallCancel = true;
                } else if (GetInstance().IsIncoming()) {
                    vData.mfCallAccept = true;
                } else {
                    vData.mfCallCancel = true;
                }
            }
        }

        // Runs only when the current call gave no answer. It takes the first available conference,
        // other than the current one, whose target matches, or for private calls whose initiator
        // matches, and offers to join it.
        if (!vData.mfCallAccept && !vData.mfCallCancel && (maAvailableConference != null)) {
            for (AvailableConference data : maAvailableConference) {
                // Skips the entry for the current call, which the first pass already covered.
                if ((data.mszAvailableConferenceId != null) && !IsConferenceId(data.mszAvailableConferenceId)) {
                    if ((data.mszAvailableConferenceTargetId != null) && data.mszAvailableConferenceTargetId.equals(szTargetId)) {
                        vData.mszConferenceId = data.mszAvailableConferenceId;
                        vData.mszInitiatorId = data.mszAvailableConferenceInitiatorId;
                        vData.mfCallAccept = true;
                        vData.mfExistingCallAccept = true;
                        break;
                    } else if (!data.mfAvailableConferenceIsGroup && (data.mszAvailableConferenceInitiatorId != null) && data.mszAvailableConferenceInitiatorId.equals(szTargetId)) {
                        vData.mszConferenceId = data.mszAvailableConferenceId;
                        vData.mszInitiatorId = data.mszAvailableConferenceInitiatorId;
                        vData.mfCallAccept = true;
                        vData.mfExistingCallAccept = true;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Room-based version of the summary that returns a new object. The current call matches on its
     * chat id, or on its room id when the chat id is empty. The decision rules are the same as in
     * the target-based version.
     */
    public CallSummaryData GetCallSummary(String roomId) {
        CallSummaryData data = new CallSummaryData();
        data.mszConferenceId = "";
        data.mszInitiatorId = "";
        data.mfCallAccept = false;
        data.mfCallCancel = false;
        data.mfExistingCallAccept = false;
        if (IsActive()) {
            data.mszConferenceId = GetConferenceId();
            // Unlike the target-based version, an active call without stored info never matches,
            // so a pending incoming call falls through to the list pass.
            ConferenceCallInfo callInfo = mConferenceInfo;
            if (callInfo != null) {
                // Fall back to the room id when the call has no chat id
                String chatId = callInfo.getChatID();
                if (chatId == null || chatId.isEmpty())
                    chatId = mConferenceInfo.getRoomID();
                if (chatId != null && chatId.equals(roomId)) {
                    if (IsConference()) {
                        data.mfCallCancel = true;
                    } else if (CallEngine.GetInstance().IsIncoming()) {
                        data.mfCallAccept = true;
                    } else {
                        data.mfCallCancel = true;
                    }
                }
            }
        }

        if (!data.mfCallAccept && !data.mfCallCancel && (maAvailableConference != null)) {
            for (AvailableConference conference : maAvailableConference) {
                if ((conference.mszAvailableConferenceId != null) && !IsConferenceId(conference.mszAvailableConferenceId)) {
                    // Both branches compare the entry's data room id with the argument. The target
                    // and initiator checks only decide which branch is taken.
                    if ((conference.mszAvailableConferenceTargetId != null) && conference.mAvailableConferenceData.getRoomID().equals(roomId)) {
                        data.mszConferenceId = conference.mszAvailableConferenceId;
                        data.mszInitiatorId = conference.mszAvailableConferenceInitiatorId;
                        data.mfCallAccept = true;
                        data.mfExistingCallAccept = true;
                        break;
                    } else if (!conference.mfAvailableConferenceIsGroup && (conference.mszAvailableConferenceInitiatorId != null) && conference.mAvailableConferenceData.getRoomID().equals(roomId)) {
                        data.mszConferenceId = conference.mszAvailableConferenceId;
                        data.mszInitiatorId = conference.mszAvailableConferenceInitiatorId;
                        data.mfCallAccept = true;
                        data.mfExistingCallAccept = true;
                        break;
                    }
                }
            }
        }
        return data;
    }

    public String GetMindUrl() {
        return (mszMindUrl != null) ? mszMindUrl : "";
    }

    public void SetMindUrl(String szUrl) {
        mszMindUrl = szUrl;
    }

    /**
     * Placeholder initiator with an empty name, 0 and an empty avatar, used inside the default
     * conference data.
     */
    public static ConferenceCallInitiator CreateDefaultConferenceCallInitiator() {
        return new ConferenceCallInitiator("", 0, new AvatarModel());
    }

    public static ConferenceCallData CreateDefaultConferenceCallData() {
        return new ConferenceCallData("", 0, new AvatarModel(), CreateDefaultConferenceCallInitiator());
    }

    /**
     * Placeholder info returned by GetConferenceInfo when none is stored. Its type union of 0
     * sends type-based getters to their non-room branches, and its call type is "none".
     */
    public static ConferenceCallInfo CreateDefaultConferenceInfo() {
        return new ConferenceCallInfo(
                "",
                CreateDefaultConferenceCallData(),
                0,
                0,
                "",
                "",
                "",
                "",
                0,
                0,
                "",
                "none",
                false
        );
    }

    /**
     * Sends one closing message for an active call that is not yet complete. A joined group
     * conference exits in either direction, and a joined private conference cancels. An unjoined
     * group call cancels when outgoing and rejects when incoming, and an unjoined private call
     * rejects.
     */
    public static void ProcessConferenceComplete(String szConfId) {
        LogCS.i(TAG, "ProcessConferenceComplete()");
        CallEngine.GetInstance().Dump();
        // The complete check makes repeat calls send nothing until a start method or
        // ClearConferenceData resets the flag.
        if (CallEngine.GetInstance().IsActive() && !CallEngine.GetInstance().IsConferenceComplete()) {
            if (CallEngine.GetInstance().IsConference()) {
                if (CallEngine.GetInstance().IsConferenceGroup()) {
                    if (CallEngine.GetInstance().IsOutgoing()) {
                        // conference_exit
                        SendMessageConferenceExit(szConfId);
                    } else {
                        // conference_exit
                        SendMessageConferenceExit(szConfId);
                    }
                } else {
                    // conference_cancel
                    SendMessageConferenceCancel(szConfId);
                }
            } else {
                if (CallEngine.GetInstance().IsConferenceGroup()) {
                    if (CallEngine.GetInstance().IsOutgoing()) {
                        // conference_cancel
                        SendMessageConferenceCancel(szConfId);
                    } else {
                        // conference_reject
                        SendMessageConferenceReject(szConfId);
                    }
                } else {
                    // conference_reject
                    SendMessageConferenceReject(szConfId);
                }
            }
            // Set after sending, so the message goes out once per call, even though the given id
            // may differ from the stored one.
            CallEngine.GetInstance().SetConferenceComplete();
        }
    }

    /**
     * Create, received, received-participant and answer go through the UUID emitter. Reject,
     * cancel, exit and move-to-room use the plain emitter.
     */
    public static void SendMessageConferenceCreated(String szConfId) {
        LogCS.i(TAG, "SendMessage: CONFERENCE_RECEIVED");
        SocketManager.getInstance().emitEnterpriseMessageWithUUID("conference_create", EmitCallJsonCreator.createEmitConferenceCreated(szConfId));
    }

    public static void SendMessageConferenceReceived(String szConfId) {
        LogCS.i(TAG, "SendMessage: CONFERENCE_RECEIVED");
        SocketManager.getInstance().emitEnterpriseMessageWithUUID("conference_received", EmitCallJsonCreator.createEmitConferenceReceived(szConfId));
    }

    /**
     * Uses the same JSON payload as SendMessageConferenceReceived and differs only in the event
     * name.
     */
    public static void SendMessageConferenceReceivedParticipant(String szConfId) {
        LogCS.i(TAG, "SendMessage: CONFERENCE_RECEIVED_PARTICIPANT");
        SocketManager.getInstance().emitEnterpriseMessageWithUUID("conference_received_participant", EmitCallJsonCreator.createEmitConferenceReceived(szConfId));
    }

    public static void SendMessageConferenceAnswer(String szConfId) {
        LogCS.i(TAG, "SendMessage: CONFERENCE_ANSWER");
        SocketManager.getInstance().emitEnterpriseMessageWithUUID("conference_answer", EmitCallJsonCreator.createEmitConferenceAnswer(szConfId));
    }

    public static void SendMessageConferenceReject(String szConfId) {
        LogCS.i(TAG, "SendMessage: CONFERENCE_REJECT");
        SocketManager.getInstance().emitEnterpriseMessage("conference_reject", EmitCallJsonCreator.createEmitConferenceReject(szConfId, 3));
    }

    public static void SendMessageConferenceCancel(String szConfId) {
        LogCS.i(TAG, "SendMessage: CONFERENCE_CANCEL");
        SocketManager.getInstance().emitEnterpriseMessage("conference_cancel", EmitCallJsonCreator.createEmitConferenceCancel(szConfId));
    }

    public static void SendMessageConferenceExit(String szConfId) {
        LogCS.i(TAG, "SendMessage: CONFERENCE_EXIT");
        SocketManager.getInstance().emitEnterpriseMessage("conference_exit", EmitCallJsonCreator.createEmitConferenceExit(szConfId));
    }

    /**
     * Sends both the conference id and the destination room id in one payload.
     */
    public static void SendMessageConferenceMoveToRoom(String szConfId, String szRoomId) {
        LogCS.i(TAG, "SendMessage: CONFERENCE_MOVE_TO_ROOM");
        SocketManager.getInstance().emitEnterpriseMessage("conference_move_to_room", EmitCallJsonCreator.createConferenceMoveToRoomMessage(szConfId, szRoomId));
    }

    /**
     * The intent names ForegroundService, but LocalBroadcastManager delivers it to receivers
     * registered in this process whose filter matches the action. Any exception is logged and
     * dropped, so callers never see a failure.
     */
    public static void SendBroadcastCallStart(Context pContext, String szConfId) {
        try {
            Intent intent = new Intent(pContext, ForegroundService.class);
            intent.setAction(ForegroundService.CHANNEL_CALL_START);
            intent.putExtra("confId", szConfId);
            LocalBroadcastManager.getInstance(pContext).sendBroadcast(intent);
        } catch (Exception ex) {
            LogCS.e(TAG, ex.toString());
        }
    }

    /**
     * Same delivery and error handling as SendBroadcastCallStart, with the conference action.
     */
    public static void SendBroadcastCallConference(Context pContext, String szConfId) {
        try {
            Intent intent = new Intent(pContext, ForegroundService.class);
            intent.setAction(ForegroundService.CHANNEL_CALL_CONFERENCE);
            intent.putExtra("confId", szConfId);
            LocalBroadcastManager.getInstance(pContext).sendBroadcast(intent);
        } catch (Exception ex) {
            LogCS.e(TAG, ex.toString());
        }
    }

    /**
     * Same delivery and error handling, with the cancel action and the conference id as extra.
     */
    public static void SendBroadcastCancelCall(Context pContext, String szConfId) {
        try {
            Intent intent = new Intent(pContext, ForegroundService.class);
            intent.setAction(ForegroundService.CHANNEL_CALL_CANCEL);
            intent.putExtra("confId", szConfId);
            LocalBroadcastManager.getInstance(pContext).sendBroadcast(intent);
        } catch (Exception ex) {
            LogCS.e(TAG, ex.toString());
        }
    }

    /**
     * Carries a target id in place of a conference id. Delivery and error handling are the same as
     * in the other broadcasts.
     */
    public static void SendBroadcastRequestConferenceActive(Context pContext, String targetId) {
        try {
            Intent intent = new Intent(pContext, ForegroundService.class);
            intent.setAction(ForegroundService.REQUEST_CONFERENCE_ACTIVE);
            intent.putExtra("targetId", targetId);
            LocalBroadcastManager.getInstance(pContext).sendBroadcast(intent);
        } catch (Exception ex) {
            LogCS.e(TAG, ex.toString());
        }
    }

}
