/*
 * Lists the actions a call bottom sheet can report. As a fun interface, its single onCallAction
 * method can be given as a lambda.
 */
package com.r7.ucall.ui.call.call.bottom_sheet_fragment

fun interface ICallActions {
    enum class CallAction {
        OnGoToChatClick,
        OnRecordClick,
        OnDemonstrationClick,
        OnOnlySoundClick,
        OnHandClick,
        OnSendReactionClick,
        OnConnectionQualityClick,
        OnAddMemberClick,
        OnDisableAllMicrophones,
        OnDisableAllCameras,
        OnStreamingClick,
        OnSettingsClick

    }
    fun onCallAction(result: CallAction)
}
