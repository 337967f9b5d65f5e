/*
 * Holds the conference and user ids with primary and secondary media targets, and either target
 * may be null.
 */
package com.r7.ucall.models.conference

data class ConferenceModifyMedia(
    val conferenceId: String,
    val userId: String,
    val media: ConferenceMediaTarget?,
    val secondaryMedia: ConferenceMediaTarget?
)
