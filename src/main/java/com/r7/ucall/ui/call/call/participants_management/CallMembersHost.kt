/*
 * Callback contract for receiving the total member count of a call.
 */
package com.r7.ucall.ui.call.call.participants_management

interface CallMembersHost {
    fun setMemberCount(totalMemberCount: Int)
}
