/*
 * Data class pairing a confId string with an Int error code errCode.
 */
package com.r7.ucall.models.events

data class CallAnsweredFailed(val confId: String, val errCode: Int)
