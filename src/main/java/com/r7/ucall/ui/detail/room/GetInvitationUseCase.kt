/*
 * Builds shareable invitation text from string resources: a header naming the inviter and app, an
 * optional topic line, then link and dial-in sections. Only those last sections decide whether any
 * text is produced.
 */
package com.r7.ucall.ui.detail.room

import android.content.Context

import com.r7.ucall.R
import com.r7.ucall.utils.Utils

class GetInvitationUseCase(
    private val context: Context
) {
    fun execute(
        invitationBy: String,
        topic: String,
        linkUrl: String,
        linkDuration: String,
        extensionNumber: String,
        applicationPhoneNumber: String,
        isReadOnly: Boolean
    ): String {
        // Without an inviter nothing is returned, even when a link or extension exists.
        if (invitationBy.isBlank()) return ""

        val header = context.getString(
            R.string.invitation_header, invitationBy, context.getString(R.string.app_name)
        )
        val topicText = if (topic.isNotBlank()) context.getString(R.string.invitation_topic, topic) else ""

        var invitationUrl = ""

        if (linkUrl.isNotBlank()) {
            // A blank duration selects the unlimited-link wording, and isReadOnly selects channel
            // or group phrasing, giving four templates.
            invitationUrl += if (linkDuration.isBlank()) {
                if (isReadOnly) {
                    context.getString(
                        R.string.invite_unlimited_link_copy_clip_for_channel, context.getString(R.string.app_name), linkUrl
                    )
                } else {
                    context.getString(
                        R.string.invite_unlimited_link_copy_clip_for_group, context.getString(R.string.app_name), linkUrl
                    )
                }
            } else {
                if (isReadOnly) {
                    context.getString(
                        R.string.invite_copy_clip_for_channel, linkDuration, context.getString(R.string.app_name), linkUrl
                    )
                } else {
                    context.getString(
                        R.string.invite_copy_clip_for_group, linkDuration, context.getString(R.string.app_name), linkUrl
                    )
                }
            }
        }

        // The dial-in line needs both numbers non-blank and follows any link text.
        if (extensionNumber.isNotBlank() && applicationPhoneNumber.isNotBlank()) {
            invitationUrl += context.getString(
                R.string.invite_by_extension_number_copy_clip, Utils.updatePhone(applicationPhoneNumber), extensionNumber
            )
        }

        // Header and topic alone are never returned: a topic with blank linkUrl and
        // extensionNumber still yields an empty string.
        return if (invitationUrl.isBlank()) {
            ""
        } else {
            header + topicText + invitationUrl
        }
    }
}
