/*
 * Carries one boolean flag; two instances are equal exactly when flags match.
 */
package com.r7.ucall.models.events

data class CallMissedEvent(
    val hasMissedCall: Boolean
)
