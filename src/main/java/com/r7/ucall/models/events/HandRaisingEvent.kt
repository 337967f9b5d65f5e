/*
 * Carries conference and user ids plus a raise time, each of them nullable.
 */
package com.r7.ucall.models.events

data class HandRaisingEvent(val conferenceId: String?, val userId: String?, val mindUserId: String?, val handRaisedAt: Long?)
