/*
 * Contract for bulk actions on call members: hands, microphones and cameras.
 */
package com.r7.ucall.ui.call.call.participants_management

interface CallMembersManager {
    fun lowerAllHands()
    fun turnOffAllMicrophones()
    fun turnOffAllcamers()
}
