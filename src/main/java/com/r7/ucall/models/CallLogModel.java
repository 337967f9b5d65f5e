/*
 * One call-history entry: the other user, an initiator flag, the call time, integer status and
 * option codes, the duration and a new-missed-call flag. toString prints every one of these
 * fields.
 */
package com.r7.ucall.models;

public class CallLogModel extends BaseModel {

    public String _id;
    public UserModel targetUser;
    public boolean isMeInitiator;
    public long timeOfCall;
    public int callStatus;
    public int callOption;
    public long callDuration;
    public boolean isNewMissedCall ;

    @Override
    public String toString() {
        return "CallLogModel{" +
                "_id='" + _id + '\'' +
                ", targetUser=" + targetUser +
                ", isMeInitiator=" + isMeInitiator +
                ", timeOfCall=" + timeOfCall +
                ", callStatus=" + callStatus +
                ", callOption=" + callOption +
                ", callDuration=" + callDuration +
                ", isNewMissedCall=" + isNewMissedCall +
                '}';
    }
}
