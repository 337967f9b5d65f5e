/*
 * Carries only a nullable conference id, with no per-user data.
 */
package com.r7.ucall.models.events

data class HandLoweredAllEvent(val conferenceId: String?)
