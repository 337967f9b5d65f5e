@file:JvmName("AttachmentsCountModelKt")

package com.r7.ucall.models

import com.r7.ucall.ui.detail.attachments.AttachmentsActivity

/**
 * Raises (inc) or lowers by one the count of the attachments type (an ATTACHMENTS_TYPE_ string of
 * AttachmentsActivity). Unknown types change nothing. Returns this model.
 */
fun AttachmentsCountModel.update(type: String, inc: Boolean): AttachmentsCountModel {
    val delta = if (inc) 1 else -1
    return setCount(type, getCount(type) + delta)
}

/**
 * Sets the count of the attachments type. Unknown types change nothing. Returns this model.
 */
fun AttachmentsCountModel.setCount(type: String, count: Int): AttachmentsCountModel {
    when (type) {
        AttachmentsActivity.ATTACHMENTS_TYPE_PHOTO -> photoCount = count
        AttachmentsActivity.ATTACHMENTS_TYPE_FILE -> filesCount = count
        AttachmentsActivity.ATTACHMENTS_TYPE_AUDIO -> audioCount = count
        AttachmentsActivity.ATTACHMENTS_TYPE_VIDEO -> videoCount = count
        AttachmentsActivity.ATTACHMENTS_TYPE_R7_DOCUMENTS -> r7DocsCount = count
        AttachmentsActivity.ATTACHMENTS_TYPE_LINKS -> linkCount = count
        AttachmentsActivity.ATTACHMENTS_TYPE_VOICE_MESSAGES -> voiceMessageCount = count
    }
    return this
}

private fun AttachmentsCountModel.getCount(type: String): Int = when (type) {
    AttachmentsActivity.ATTACHMENTS_TYPE_PHOTO -> photoCount
    AttachmentsActivity.ATTACHMENTS_TYPE_FILE -> filesCount
    AttachmentsActivity.ATTACHMENTS_TYPE_AUDIO -> audioCount
    AttachmentsActivity.ATTACHMENTS_TYPE_VIDEO -> videoCount
    AttachmentsActivity.ATTACHMENTS_TYPE_R7_DOCUMENTS -> r7DocsCount
    AttachmentsActivity.ATTACHMENTS_TYPE_LINKS -> linkCount
    AttachmentsActivity.ATTACHMENTS_TYPE_VOICE_MESSAGES -> voiceMessageCount
    else -> 0
}
