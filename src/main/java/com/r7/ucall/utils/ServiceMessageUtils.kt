/*
 * Turns a server service message into the display text and call status for one chat row.
 * getServiceMessageInfo picks a handler by actionType. Each handler checks the fields it needs and
 * builds text from string resources, sometimes by plain concatenation. It returns a
 * ServiceMessageInfo, or null when a required field is missing. Call-related handlers also read
 * the current user from UserSingleton, and getCallInfo asks CallEngine for a call summary; no
 * other state is shared, so callers must handle a null result for any input.
 */
package com.r7.ucall.utils

import android.content.res.Resources

import com.r7.ucall.R
import com.r7.ucall.models.service_message_models.ServiceMessage
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.utils.storage.MimeTypeChecker

/**
 * Stateless apart from the constant below, so any function can be called on its own in any order.
 */
object ServiceMessageUtils {
    /**
     * Limit in characters for the preview of a pinned text message; longer text is cut by
     * String.take and gets "..." appended.
     */
    private const val MAX_PIN_MESSAGE_LENGTH = 20

    /**
     * Statuses that the handlers here assign: group, membership, pin and limit messages get None,
     * the participant-limit message gets Incoming, and the call and meeting handlers pick among
     * the rest.
     */
    enum class CallStatus {
        InProgress, Incoming, Outgoing,Canceled, Missed, Rejected, None,
    }

    /**
     * Result of every handler; both fields are var, so a caller holding the object can overwrite
     * them.
     */
    class ServiceMessageInfo(
        var callStatus: CallStatus,
        var callText: String,
    )

    /**
     * A null message gives a null actionType and falls to else, as does any code without a branch
     * (for example 12 or 16), so the result is null. Code 13 ignores the message entirely, and
     * isChannel reaches only the group-style handlers, which use it to pick channel or group
     * wording.
     */
    fun getServiceMessageInfo(serviceMessage: ServiceMessage?, resources: Resources, isChannel: Boolean): ServiceMessageInfo? {
        return when(serviceMessage?.actionType){
            1 -> getCreateGroup(serviceMessage, resources,isChannel)
            2 -> getLeaveGroup(serviceMessage, resources, isChannel)
            3 -> getAddToGroup(serviceMessage, resources, isChannel)
            4 -> getAdmin(serviceMessage, resources, isChannel)
            5 -> getChangeGroupName(serviceMessage, resources, isChannel)
            6 -> getChangeGroupAvatar(serviceMessage, resources, isChannel)
            7 -> getDeleteFromGroup(serviceMessage, resources, isChannel)
            8 -> getConferenceCallInfo(serviceMessage, resources)
            9 -> getCallInfo(serviceMessage, resources)
            10 -> getCallLimit(serviceMessage, resources)
            11 -> getConnectingByLink(serviceMessage,resources)
            14 -> getMeetingHasStartedInfo(serviceMessage, resources)
            15 -> getMeetingFinishedInfo(serviceMessage, resources)
            17 -> getRequestToJoinTheGroupInfo(serviceMessage, resources,isChannel)
            18 -> getCancelRequestToJoinTheGroupInfo(serviceMessage, resources,isChannel)
            19 -> getMyRequestToJoinRoomWasAcceptedInfo(serviceMessage, resources, isChannel)
            20 -> getMyRequestToJoinRoomWasRejectedInfo(serviceMessage, resources, isChannel)
            13 -> getParticipantLimitExceeded(resources)
            21 -> getPinMessagesInRoom(serviceMessage, resources, isChannel)
            22 -> getPinMessageInRoom(serviceMessage, resources, isChannel)
            else -> null
        }
    }

    /**
     * Needs both userFrom and text, although only text is formatted into the string; a missing
     * sender still yields null.
     */
    fun getMyRequestToJoinRoomWasAcceptedInfo(serviceMessage: ServiceMessage?, resources: Resources, isChannel: Boolean): ServiceMessageInfo? {
        var serviceMessageInfo : ServiceMessageInfo? = null
        if(serviceMessage?.userFrom!=null && serviceMessage.text!=null){
            val string = if(isChannel){
                resources.getString(
                    R.string.my_request_to_join_channel_was_accepted_msg,
                    serviceMessage.text
                )
            } else{
                resources.getString(
                    R.string.my_request_to_join_room_was_accepted_msg,
                    serviceMessage.text
                )
            }
            serviceMessageInfo = ServiceMessageInfo(CallStatus.None,string)
        }
        return serviceMessageInfo
    }

    /**
     * Same guard and shape as the accepted variant; only the two resource ids differ.
     */
    fun getMyRequestToJoinRoomWasRejectedInfo(serviceMessage: ServiceMessage?, resources: Resources, isChannel: Boolean): ServiceMessageInfo? {
        var serviceMessageInfo : ServiceMessageInfo? = null
        if(serviceMessage?.userFrom!=null && serviceMessage.text!=null){
            val string = if(isChannel){
                resources.getString(
                    R.string.my_request_to_join_channel_was_rejected_msg,
                    serviceMessage.text
                )
            } else{
                resources.getString(
                    R.string.my_request_to_join_room_was_rejected_msg,
                    serviceMessage.text
                )
            }
            serviceMessageInfo = ServiceMessageInfo(CallStatus.None,string)
        }
        return serviceMessageInfo
    }

    /**
     * Formats two arguments, the sender's name and the message text, in that order, so the
     * resource must take name first and text second.
     */
    fun getCancelRequestToJoinTheGroupInfo(serviceMessage: ServiceMessage?, resources: Resources,  isChannel: Boolean): ServiceMessageInfo? {
        if(serviceMessage?.userFrom!=null && serviceMessage.text!=null){
            val string = if (isChannel) {
                resources.getString(
                    R.string.cancel_request_to_join_channel_msg,
                    serviceMessage.userFrom?.name,
                    serviceMessage.text
                )
            } else {
                resources.getString(
                    R.string.cancel_request_to_join_group_msg,
                    serviceMessage.userFrom?.name,
                    serviceMessage.text
                )
            }
            return ServiceMessageInfo(CallStatus.None,string)
        }
        return null
    }

    /**
     * Same rules as the cancel variant: userFrom and text must be present, and the name and text
     * fill the format in that order.
     */
    fun getRequestToJoinTheGroupInfo(serviceMessage: ServiceMessage?, resources: Resources,  isChannel: Boolean): ServiceMessageInfo? {
        if(serviceMessage?.userFrom!=null && serviceMessage.text!=null){
            val string = if (isChannel) {
                resources.getString(
                    R.string.request_to_join_channel_msg,
                    serviceMessage.userFrom?.name,
                    serviceMessage.text
                )
            } else {
                resources.getString(
                    R.string.request_to_join_group_msg,
                    serviceMessage.userFrom?.name,
                    serviceMessage.text
                )
            }
            return ServiceMessageInfo(CallStatus.None,string)
        }
        return null
    }

    /**
     * callId is only checked, never shown; without it the result is null. unionType 1 picks the
     * call wording and any other value the meeting wording, and the status is always InProgress.
     */
    fun getMeetingHasStartedInfo(serviceMessage: ServiceMessage?, resources: Resources): ServiceMessageInfo? {
        if(serviceMessage?.unionType!=null && serviceMessage.callId!=null){
            var text = ""
            when(serviceMessage.unionType){
                1->{
                    text = resources.getString(R.string.service_message_call_has_started)
                }
                else ->{
                    text = resources.getString(R.string.service_message_meeting_has_started)
                }
            }
            return ServiceMessageInfo(CallStatus.InProgress,text)
        }
        return null
    }

    /**
     * me is the current user's id; the checks compare it with userFor.id to tell which rows
     * concern this device's user.
     */
    fun getMeetingFinishedInfo(serviceMessage: ServiceMessage?, resources: Resources): ServiceMessageInfo? {
        val me = UserSingleton.getInstance().user._id

        if(serviceMessage?.userFor==null){
            return null
        }

        val userFor = serviceMessage.userFor ?: return null

        // Within each unionType the checks run in order and the first match returns, so reordering
        // them changes the result. A null userCount fails both the "== 0" and the "> 0" tests, so
        // such a message returns null. A unionType other than 1 or 3 also returns null.
        when(serviceMessage.unionType){
            // The first test needs userFor to be the current user with typeDirection 2, status 5
            // and no participants, and gives Canceled.
            3->{
                //конференция
                if(userFor.id == me && userFor.typeDirection == 2 && userFor.status == 5 && serviceMessage.userCount == 0){
                    return ServiceMessageInfo(
                        CallStatus.Canceled,
                        resources.getString(R.string.service_message_meeting_was_canceled)
                    )
                }
                // Unlike the check above, this one does not compare userFor.id with me.
                if(userFor.typeDirection == 1 && userFor.status == 4 && serviceMessage.userCount == 0){
                    return ServiceMessageInfo(
                        CallStatus.Missed,
                        resources.getString(R.string.service_message_meeting_was_missed)
                    )
                }
                //мне позвонили пока меня не было
                if(userFor.typeDirection == 1 && (userFor.status == 4 || userFor.status == 6) && (serviceMessage.userCount?:0)>0){
                    // Same text and status as the zero-participant case, but here status 6 also
                    // qualifies.
                    return ServiceMessageInfo(
                        CallStatus.Missed,
                        resources.getString(R.string.service_message_meeting_was_missed)
                    )
                }
                // Both typeDirection 1 and 2 land here and both get CallStatus.Outgoing.
                if((userFor.typeDirection == 2 || userFor.typeDirection == 1) && userFor.status == 5 && (serviceMessage.userCount?:0)>0){
                    // One is subtracted from the count, so the participant count shown excludes
                    // one person; for example, a userCount of 4 is shown as 3. The !! cannot
                    // throw, because the condition above already required a non-null count above
                    // zero.
                    val userCount = serviceMessage.userCount!!.let {
                        if(it>0){
                            it-1
                        }
                        else {
                            it
                        }
                    }
                    // getStringWithNumber is given the reduced count for the plural.
                    val text = getStringWithNumber(resources, R.plurals.count_participants, userCount)
                    val beginTime = serviceMessage.beginTime?:0
                    val endTime = serviceMessage.endTime?:0
                    // Missing times become 0 before the duration is formatted, and a null result
                    // becomes an empty string, so the format argument is never null.
                    val date = Utils.getHistoryDateDiff(beginTime, endTime, resources)?:""
                    return ServiceMessageInfo(
                        CallStatus.Outgoing,
                        resources.getString(R.string.service_message_meeting_incoming_outgoing, text, date)
                    )
                }
            }

            //звонок
            1->{
                // Same pattern as the conference branch, but with call wording and Rejected
                // instead of Canceled.
                if (userFor.id == me && userFor.typeDirection == 2 && userFor.status == 5 && serviceMessage.userCount == 0) {
                    return ServiceMessageInfo(
                        CallStatus.Rejected,
                        resources.getString(R.string.service_message_call_was_rejected)
                    )
                }
                if (userFor.typeDirection == 1 && userFor.status == 4 && serviceMessage.userCount == 0) {
                    return ServiceMessageInfo(
                        CallStatus.Missed,
                        resources.getString(R.string.service_message_call_was_missed)
                    )
                }
                //если я позвонил и отклонил звонок
                if (userFor.id == me && userFor.typeDirection == 2 && userFor.status == 6 && serviceMessage.userCount == 0) {
                    return ServiceMessageInfo(
                        CallStatus.Rejected,
                        resources.getString(R.string.service_message_outgoing_call_rejected)
                    )
                }
                //если я позвонил
                if (userFor.id == me && userFor.typeDirection == 2 && userFor.status == 5 && (serviceMessage.userCount?:0) > 0) {
                    // The duration is only appended here and in the incoming branch below, that
                    // is, only when participants were counted.
                    val beginTime = serviceMessage.beginTime?:0
                    val endTime = serviceMessage.endTime?:0
                    val date = Utils.getHistoryDateDiff(beginTime, endTime, resources)?:""
                    return ServiceMessageInfo(
                        CallStatus.Outgoing,
                        resources.getString(R.string.service_message_outgoing_call, date)
                    )
                }
                //мне позвонили и я принял звонок
                if (userFor.typeDirection == 1 && userFor.status == 5 && (serviceMessage.userCount?:0) > 0) {
                    // This check does not compare userFor.id with me; a typeDirection 1 entry with
                    // status 5 and participants is enough.
                    val beginTime = serviceMessage.beginTime?:0
                    val endTime = serviceMessage.endTime?:0
                    val date = Utils.getHistoryDateDiff(beginTime, endTime, resources)?:""
                    return ServiceMessageInfo(
                        CallStatus.Incoming,
                        resources.getString(R.string.service_message_incoming_call, date)
                    )
                }
            }
        }

        // Reached when no rule in the chosen branch matched.
        return null
    }



    /**
     * The quoted name comes from text, and the sentence is concatenated as name, verb phrase,
     * quoted title, so word order is fixed here and not in the resource.
     */
    fun getCreateGroup(serviceMessage: ServiceMessage?, resources: Resources,  isChannel: Boolean): ServiceMessageInfo?{
        val user = serviceMessage?.userFrom
        val text = serviceMessage?.text
        if(user!=null && text!=null){
            val string = if (isChannel) {
                resources.getString(R.string.created_channel)
            } else {
                resources.getString(R.string.created_group)
            }
            return ServiceMessageInfo(
                CallStatus.None,
                user.name + " " + string + " \"${text}\""
            )
        }
        return null
    }

    /**
     * Only userFrom is needed; the text field is ignored.
     */
    fun getLeaveGroup(serviceMessage: ServiceMessage?, resources: Resources,  isChannel: Boolean): ServiceMessageInfo?{
        val user = serviceMessage?.userFrom
        if(user!=null){
            val text = if (isChannel) {
                resources.getString(R.string.left_the_channel)
            } else {
                resources.getString(R.string.left_the_group)
            }
            return ServiceMessageInfo(
                CallStatus.None,
                user.name + " " + text
            )
        }
        return null
    }


    /**
     * The list of added names is built before the null check, so it is built even when the result
     * is null.
     */
    fun getAddToGroup(serviceMessage: ServiceMessage?, resources: Resources,  isChannel: Boolean): ServiceMessageInfo?{
        val user = serviceMessage?.userFrom
        val users = StringBuilder("")
        // Null entries in users are skipped, and ", " goes only between names; for example [A,
        // null, B] gives "A, B".
        serviceMessage?.users?.let {
            for (us in it){
                us?.let {user->
                    if (users.isNotEmpty()){
                        users.append(", ")
                    }
                    users.append(user.name.toString())
                }
            }
        }
        val text = serviceMessage?.text
        if(user!=null && text!=null){
            // If the sender has no name, the admin string stands in as the subject.
            val title = user.name?:resources.getString(R.string.admin)
            val addedTitle = resources.getString(R.string.added)
            val addedToTitle = if (isChannel) {
                resources.getString(R.string.to_the_channel)
            } else {
                resources.getString(R.string.to_the_group)
            }
            // Joined with single spaces as: sender, added, names, target, quoted title.
            return ServiceMessageInfo(CallStatus.None, "${title} $addedTitle $users $addedToTitle \"${text}\"")
        }
        return null
    }

    /**
     * The subject is userFrom, the person named in the sentence; the text field is not used.
     */
    fun getAdmin(serviceMessage: ServiceMessage?, resources: Resources,  isChannel: Boolean): ServiceMessageInfo?{
        val user = serviceMessage?.userFrom
        if(user!=null){
            val text = if (isChannel) {
                resources.getString(R.string.appointed_as_channel_administrator)
            } else {
                resources.getString(R.string.appointed_as_group_administrator)
            }
            return ServiceMessageInfo(
                CallStatus.None,
                user.name + " " + text
            )
        }
        return null
    }

    /**
     * Both the sender and the new name (text) are required, and the new name is wrapped in quotes.
     */
    fun getChangeGroupName(serviceMessage: ServiceMessage?, resources: Resources,  isChannel: Boolean): ServiceMessageInfo?{
        val user = serviceMessage?.userFrom
        val text = serviceMessage?.text
        if(user!=null && text!=null){
            val changeGroup = if (isChannel) {
                resources.getString(R.string.changed_the_channel_name_to)
            } else {
                resources.getString(R.string.changed_the_group_name_to)
            }
            return ServiceMessageInfo(
                CallStatus.None,
                user.name + " " + changeGroup + " \"$text\""
            )
        }
        return null
    }

    /**
     * Only the sender is needed; the new avatar itself is not referenced.
     */
    fun getChangeGroupAvatar(serviceMessage: ServiceMessage?, resources: Resources,  isChannel: Boolean): ServiceMessageInfo?{
        val user = serviceMessage?.userFrom
        if(user!=null){
            val string = if (isChannel) {
                resources.getString(R.string.changed_channel_avatar)
            } else {
                resources.getString(R.string.changed_group_avatar)
            }
            return ServiceMessageInfo(
                CallStatus.None,
                user.name + " " + string
            )
        }
        return null
    }

    /**
     * Only the first entry of users is named; further entries are ignored.
     */
    fun getDeleteFromGroup(serviceMessage: ServiceMessage?, resources: Resources,  isChannel: Boolean): ServiceMessageInfo? {
        var userName: String = ""
        val user = serviceMessage?.userFrom
        // An empty list, a null list, or a first entry without a name all fall back to the same
        // placeholder string.
        if (!serviceMessage?.users.isNullOrEmpty()) {
            userName = serviceMessage?.users?.get(0)?.name
                ?: resources.getString(R.string.participant_deleted_name_null)
        } else {
            userName = resources.getString(R.string.participant_deleted_name_null)
        }

        val text = serviceMessage?.text
        // The removed user's name is computed above, but the result is still null when the sender
        // or the text is missing.
        if (user != null && text != null) {
            val groupTitle = if (isChannel) {
                resources.getString(R.string.from_channel)
            } else {
                resources.getString(R.string.from_group)
            }
            return ServiceMessageInfo(
                CallStatus.None,
                user.name + " " +
                        resources.getString(R.string.deleted) +
                        " " + userName + " " + groupTitle + " " + "\"" + text + "\""
            )
        }
        return null
    }

    /**
     * Requires a sender and a non-null userCount, and returns null when userFrom.status is neither
     * 5 nor 4/6.
     */
    fun getConferenceCallInfo(serviceMessage: ServiceMessage?, resources: Resources): ServiceMessageInfo?{
        val user = serviceMessage?.userFrom
        if (user != null && serviceMessage?.userCount != null) {
            var historyDateDiff: String? = null
            // The duration is computed only when both times exist; otherwise historyDateDiff stays
            // null and the "- duration" suffix is left out, leaving a trailing space after the
            // count.
            if (serviceMessage.beginTime != null && serviceMessage.endTime != null) {
                historyDateDiff = Utils.getHistoryDateDiff(
                    serviceMessage.beginTime ?: 0,
                    serviceMessage.endTime ?: 0,
                    resources
                )
                if (historyDateDiff == null) {
                    historyDateDiff = ""
                }
            }
            // Status 5 is checked first, so it wins over the missed branch.
            if (user.status == 5) {
                //вы приняли конференцию - n участ - длительность
                val userCount = serviceMessage.userCount!!.let {
                    if(it>0){
                        it-1
                    }
                    else {
                        it
                    }
                }
                val count = getStringWithNumber(resources, R.plurals.participants_count, userCount)
                return ServiceMessageInfo(
                    CallStatus.Incoming,
                    resources.getString(R.string.took_part_in_a_conference_call) + " " + count + " " + if (historyDateDiff != null) "- " + historyDateDiff else ""
                )
            }
            // The second test reads the same userFrom as user, so this is effectively status 4 or
            // 6.
            if (user.status == 4 || (serviceMessage.userFrom?.status == 6)) {
                //вам звонили но вы пропустили конференцию  - n участ
                val name = resources.getString(R.string.you_missed_the_meeting)
                // Here the raw count is used with no decrement, so the same userCount shows one
                // more participant than in the status 5 branch.
                val userCount = serviceMessage.userCount!!
                val count = getStringWithNumber(resources, R.plurals.participants_count, userCount)
                return ServiceMessageInfo(CallStatus.Missed, "$name $count")
            }
        }
        return null
    }

    /**
     * The status and text are built in steps that overwrite each other, so the order of the blocks
     * below decides the final result.
     */
    fun getCallInfo(serviceMessage: ServiceMessage?, resources: Resources): ServiceMessageInfo?{
        var status: CallStatus = CallStatus.None
        val contact = UserSingleton.getInstance().user
        val contactId = contact?._id
        // Looks for the current user's entry in users by id; a missing current user or id skips
        // the search.
        val foundUser = if (contactId != null) serviceMessage?.users?.find { user -> user.id == contactId } else null
        // Fallback order: the current user's entry, then the first entry in users, then the
        // sender.
        val user = foundUser?:serviceMessage?.users?.firstOrNull()?:serviceMessage?.userFrom
        val data = CallEngine.CallSummaryData()
        // CallEngine fills data for that user's id, which may be null; the summary is only used
        // for wasAnswered.
        CallEngine.GetInstance().GetCallSummary(user?.id, data)
        // Either flag from the summary counts as answered, and either one forces the InProgress
        // override below.
        val wasAnswered = data.mfCallAccept || data.mfCallCancel
        // The right side of the || alone decides the branch, so every message with actionType 9
        // enters it and any other code returns null.
        if (serviceMessage?.beginTime == null && serviceMessage?.endTime == null && serviceMessage?.actionType == 9 && user?.status != 4 && user?.status != 6 ||
                serviceMessage?.actionType == 9) {
            var str = ""
            // typeDirection 2 always gives Outgoing, with the normal text for status 5 and the
            // busy text otherwise. Only entries that are not typeDirection 2 are then checked for
            // missed (status 4/6) or incoming (typeDirection 1).
            if (user != null && user.typeDirection == 2) {
                if (user.status == 5) {
                    status = CallStatus.Outgoing
                    str = resources.getString(R.string.outgoing_call)
                }
                else {
                    status = CallStatus.Outgoing
                    str = resources.getString(R.string.outgoing_call_busy)
                }
            }
            else if (user?.status == 4 || user?.status == 6) {
                status = CallStatus.Missed
                str = resources.getString(R.string.missed_call)
            }
            else if (user?.typeDirection == 1) {
                status = CallStatus.Incoming
                str = resources.getString(R.string.incoming_call)
            }
            // This override runs after the choice above, so a missing beginTime or an answered
            // call replaces both the status and the text with InProgress, whatever the direction.
            if(serviceMessage?.beginTime == null || wasAnswered){
                status = CallStatus.InProgress
                str = resources.getString(R.string.outgoing_call___)
            }
            val beginTime = serviceMessage?.beginTime
            val endTime = serviceMessage?.endTime
            var date = ""
            // A null time leaves date empty; with status 5 the line then ends in a trailing space,
            // because the suffix is added as "$str " plus nothing.
            if (beginTime != null && endTime != null) {
                date = Utils.getHistoryDateDiff(beginTime, endTime, resources) ?: ""
            }
            // Only status 5 with typeDirection 1 or 2 gets the duration suffix, for example "text
            // - 02:15" when date is "02:15". The status 4 cases and every other combination keep
            // the text as it is.
            if (user?.typeDirection == 1 && user.status == 4) {
                //пропущенный входящий звонок - просто текст
                //конвертация
                str = str.toString()
            }
            else if (user?.typeDirection == 1 && user.status == 5) {
                //принятый входящий звонок - тект - продолжительность  подключения
                str = "$str ${if (date.isNotBlank()) "- $date" else ""}"
            }
            else if (user?.typeDirection == 2 && user.status == 5) {
                //принятый исходящий звонок - тект - продолжительность  подключения
                str = "$str ${if (date.isNotBlank()) "- $date" else ""}"
            }
            else if (user?.typeDirection == 2 && user.status == 4) {
                //вам не ответили - монохромный - просто текст
                //конвертация
                str = "$str"
            }
            // When user is null, or fits none of the status branches, the status is None and the
            // text is empty, unless the InProgress override applied.
            return ServiceMessageInfo(status, str)
        }
        return null
    }

    /**
     * Never returns null; a missing message or duration passes 0 to getFormattedDate.
     */
    fun getCallLimit(serviceMessage: ServiceMessage?, resources: Resources): ServiceMessageInfo?{
        val duration = serviceMessage?.maxConferenceDuration ?: 0
        val calltime =
            resources.getString(R.string.call_limit, getFormattedDate(duration, resources))
        return ServiceMessageInfo(CallStatus.None, calltime)
    }

    /**
     * The plural form follows the number of users, while the names are joined with the default ",
     * " separator. A null name becomes an empty string between commas.
     */
    fun getConnectingByLink(serviceMessage: ServiceMessage?, resources: Resources): ServiceMessageInfo?{
        val names = serviceMessage?.users?.size ?: 0
        val users = serviceMessage?.users?.joinToString(transform = { it.name?:"" }) ?: ""
        // text must be present, but it is not part of the output.
        if (serviceMessage?.text != null){
            return ServiceMessageInfo(CallStatus.None, resources.getQuantityString(R.plurals.connected_by_link, names, users))
        }
        return null
    }

    /**
     * Needs no message data, and always returns Incoming with a fixed text.
     */
    fun getParticipantLimitExceeded(resources: Resources): ServiceMessageInfo?{
        return ServiceMessageInfo(CallStatus.Incoming, resources.getString(R.string.participant_limit_exceeded))
    }

    /**
     * isChannel is accepted but not used. The sender must have a name, and the text is that name
     * plus one fixed phrase.
     */
    fun getPinMessagesInRoom(serviceMessage: ServiceMessage?, resources: Resources,  isChannel: Boolean): ServiceMessageInfo?{
        val user = serviceMessage?.userFrom
        if(user?.name!=null){
            var text = resources.getString(R.string.pin_action_service_messages)
            return ServiceMessageInfo(CallStatus.None, user.name + " " + text)
        }
        return null
    }

    /**
     * The sender must have a name, which is prefixed to a phrase chosen by the pinned message's
     * type.
     */
    fun getPinMessageInRoom(serviceMessage: ServiceMessage?, resources: Resources,  isChannel: Boolean): ServiceMessageInfo?{
        val user = serviceMessage?.userFrom
        if(user?.name!=null){

            // Types 7, 3 and 4 map to fixed phrases, 2 is split by MIME type, and any other or
            // null type is treated as text.
            val typeText = when(serviceMessage?.message?.type){
                7->{
                    resources.getString(R.string.service_message_pin_r7_document)
                }
                3->{
                    resources.getString(R.string.service_message_pin_location)
                }
                4->{
                    resources.getString(R.string.service_message_pin_contact)
                }
                // Checked in the order image, audio, video, and anything left over is called a
                // file.
                2->{
                    val mimeType = serviceMessage?.message?.mimeType
                    if(MimeTypeChecker.isImage(mimeType)){
                        resources.getString(R.string.service_message_pin_photo)
                    }
                    else if(MimeTypeChecker.isAudio(mimeType)){
                        resources.getString(R.string.service_message_pin_audio)
                    }
                    else if(MimeTypeChecker.isVideo(mimeType)){
                        resources.getString(R.string.service_message_pin_video)
                    }
                    else {
                        resources.getString(R.string.service_message_pin_file)
                    }
                }
                else->{
                    // A deleted message (isDeleted == 1) shows the deleted-message string in place
                    // of its content, and that string is then shortened like any other text.
                    val text = if(serviceMessage?.message?.isDeleted== 1){
                        resources.getString(R.string.deleted_message)
                    }
                    else {
                        serviceMessage?.message?.message ?: ""
                    }

                    if(text.isNotBlank()){
                        // For example, a 26-letter alphabet becomes its first 20 letters plus
                        // "...", while text of exactly 20 characters is kept whole.
                        val trimText = if(text.length> MAX_PIN_MESSAGE_LENGTH){
                            text.take(MAX_PIN_MESSAGE_LENGTH) + "..."
                        } else {
                            text
                        }
                        // Blank text, including null content, gets the generic pin phrase with no
                        // quoted preview.
                        resources.getString(R.string.service_message_pin_text, trimText)
                    } else {
                        resources.getString(R.string.service_message_pin)
                    }
                }
            }
            return ServiceMessageInfo(CallStatus.None, user.name + " " + typeText)
        }
        return null
    }
}
