/*
 * An immutable status value, built once by one of the two constructors and afterwards only read
 * through its getters. Every field is final, so a changed status needs a new Mood rather than an
 * update of this one.
 */
package com.r7.ucall.models.user_mood_status_models;

import androidx.annotation.NonNull;

/**
 * The status as it is shown: its kind (TYPE_ONLINE, TYPE_DO_NOT_DISTURB, TYPE_IN_CALL,
 * TYPE_CUSTOM_USER_STATUS), the status label, the indicator color and the user's own text.
 */
public class Mood {
    private final String userStatusType;
    private final String statusText;
    private final int indicatorColor;
    private final String userStatusText;

    public Mood(String userStatusType, String statusText, int indicatorColor) {
        // Passes an empty user text, so a status without the user's own wording is stored the same
        // way as one given an empty text.
        this(userStatusType, statusText, indicatorColor, "");
    }

    public Mood(String userStatusType, String statusText, int indicatorColor, String userStatusText) {
        this.userStatusType = userStatusType;
        this.statusText = statusText;
        this.indicatorColor = indicatorColor;
        // A null text is turned into an empty string here, which is what lets getUserStatusText be
        // marked non-null.
        this.userStatusText = userStatusText != null ? userStatusText : "";
    }

    public String getUserStatusType() {
        return userStatusType;
    }

    public String getStatusText() {
        return statusText;
    }

    public int getIndicatorColor() {
        return indicatorColor;
    }

    @NonNull
    public String getUserStatusText() {
        return userStatusText;
    }

    @Override
    public String toString() {
        return "Mood{" +
                "userStatusType='" + userStatusType + '\'' +
                ", statusText='" + statusText + '\'' +
                ", indicatorColor=" + indicatorColor +
                ", userStatusText='" + userStatusText + '\'' +
                '}';
    }
}
