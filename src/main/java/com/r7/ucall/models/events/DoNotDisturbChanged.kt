package com.r7.ucall.models.events

/**
 * Pairs a user id with a boolean state; the data class gives value equality.
 */
data class DoNotDisturbChanged(val userId: String, val state: Boolean)
