/*
 * Records call outcomes as CallLogModel entries. Each public save method fixes a numeric status
 * and whether the local user started the call, maps the video flag to option 2 or 1, and passes
 * everything to saveCall, which fills the model.
 */
package com.r7.ucall.utils;

import android.app.Activity;
import android.content.Context;

import com.r7.ucall.models.CallLogModel;
import com.r7.ucall.models.UserModel;
import com.r7.ucall.models.call_models.ConferenceAnswerModel;

public class UtilsCalls {

    public static void startCall(Context context, UserModel userModel,
                                 boolean isVideo,
                                 boolean acceptWithCamera,
                                 boolean isIncoming, String avatar) {
    }

    public static void startCall(Activity context, UserModel userModel,
                                 boolean isVideo,
                                 boolean acceptWithCamera,
                                 boolean isIncoming, String avatar) {
    }

    public static void startCall(Activity context, UserModel userModel,
                                 boolean isVideo,
                                 boolean acceptWithCamera,
                                 boolean isIncoming) {
    }

    public static void startConference(Activity context, ConferenceAnswerModel conferenceModel, boolean isIncoming) {
    }

    /**
     * Shares status 4 with saveOutgoingUserRejected; the two differ only in isMeInitiator, false
     * here.
     */
    public static void saveIncomingRejected(boolean video, long timeOfCall, UserModel targetUser) {
        saveCall(4, false, timeOfCall, targetUser, 0, video ? 2 : 1);
    }

    public static void saveIncomingCanceled(boolean video, long timeOfCall, UserModel targetUser) {
        saveCall(6, false, timeOfCall, targetUser, 0, video ? 2 : 1);
    }

    public static void saveOutgoingCancelCall(boolean video, long timeOfCall, UserModel targetUser) {
        saveCall(3, true, timeOfCall, targetUser, 0, video ? 2 : 1);
    }

    public static void saveOutgoingUserBusy(boolean video, long timeOfCall, UserModel targetUser) {
        saveCall(2, true, timeOfCall, targetUser, 0, video ? 2 : 1);
    }

    public static void saveOutgoingUserUnreachable(boolean video, long timeOfCall, UserModel targetUser) {
        saveCall(7, true, timeOfCall, targetUser, 0, video ? 2 : 1);
    }


    public static void saveOutgoingUserRejected(boolean video, long timeOfCall, UserModel targetUser) {
        saveCall(4, true, timeOfCall, targetUser, 0, video ? 2 : 1);
    }

    public static void saveOutgoingSuccessCall(boolean video, long timeOfCall, UserModel targetUser, long duration) {
        // The two success methods use status 1 and are the only ones that pass the caller's
        // duration; every other outcome records 0.
        saveCall(1, true, timeOfCall, targetUser, duration, video ? 2 : 1);
    }

    public static void saveIncomingSuccessCall(boolean video, long timeOfCall, UserModel targetUser, long duration) {
        saveCall(1, false, timeOfCall, targetUser, duration, video ? 2 : 1);
    }

    /**
     * The last parameter is the already mapped option number, not the boolean video flag.
     */
    private static void saveCall(int callStatus, boolean isMeInitiator, long timeOfCall, UserModel targetUser, long duration, int video) {
        // A timeOfCall of 0 is replaced by the current epoch milliseconds, and that value also
        // becomes the id.
        if (timeOfCall == 0) {
            timeOfCall = System.currentTimeMillis();
        }
        CallLogModel callLogModel = new CallLogModel();
        callLogModel.timeOfCall = timeOfCall;
        callLogModel.callDuration = duration;
        callLogModel.isMeInitiator = isMeInitiator;
        callLogModel.callStatus = callStatus;
        callLogModel.targetUser = targetUser;
        callLogModel.callOption = video;
        // The id is the decimal form of the timestamp, so timeOfCall 1234 gives "1234".
        callLogModel._id = String.valueOf(timeOfCall);

        // Only status 6, which saveIncomingCanceled passes, marks the entry as a new missed call.
        callLogModel.isNewMissedCall = callStatus == 6;
    }
}
