/*
 * Exposes the user type, room type, ID and name for a call.
 */
package com.r7.ucall.models.call_models

interface CallToModel {
    val userType: Int
    val roomType: Int
    val callId: String
    val callName: String
}
