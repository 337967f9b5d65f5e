/*
 * Repairs draft message JSON before Gson maps it to DraftMessage. When the FIXED_DRAFT_MESSAGE
 * preference is set, the raw JSON is parsed directly. Otherwise parse reads the tree and works on
 * the draftMessage object. There, "_id" values that are JSON objects, on repliedMessage and on
 * each forwardMessage item, are replaced with the matching primitive from repliedMessageId or
 * forwardMessageId. The edited tree is then deserialized as a whole.
 */
package com.r7.ucall.utils.gson

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.r7.ucall.MainApp
import com.r7.ucall.models.socket_models.DraftMessage

class DraftMessageJsonSanitizer {

    fun parse(gson: Gson, rawJson: String): DraftMessage {
        val isFixedDraftMessage =
            MainApp.enterpriseSharedPreferences.getCustomBoolean("FIXED_DRAFT_MESSAGE")
        if (isFixedDraftMessage) {
            return gson.fromJson(rawJson, DraftMessage::class.java)
        }

        // asJsonObject throws if the root of the raw JSON is not an object.
        val root = JsonParser.parseString(rawJson).asJsonObject
        val draftJson = root.get(FIELD_DRAFT_MESSAGE)
        // With no draft there is nothing to repair, so the root is mapped unchanged.
        if (draftJson == null || draftJson.isJsonNull) {
            return gson.fromJson(root, DraftMessage::class.java)
        }

        val draft = draftJson.asJsonObject
        // Both fixes edit draft in place, and draft is a child of root, so the final fromJson sees
        // their changes.
        fixRepliedMessageId(draft)
        fixForwardMessageIds(draft)
        return gson.fromJson(root, DraftMessage::class.java)
    }

    /**
     * Only an object-valued _id is replaced; a primitive or missing _id, or a repliedMessageId
     * that is absent or not a primitive, leaves the draft as is. Example: repliedMessage
     * {"_id":{...}} with repliedMessageId "abc" becomes {"_id":"abc"}.
     */
    private fun fixRepliedMessageId(draft: JsonObject) {
        val repliedMessage = draft.present(FIELD_REPLIED_MESSAGE)?.asJsonObject ?: return
        val repliedMessageId = draft.get(FIELD_REPLIED_MESSAGE_ID)
            ?.takeIf { it.isJsonPrimitive }
            ?: return

        val repliedId = repliedMessage.get(FIELD_ID)
        if (repliedId != null && repliedId.isJsonObject) {
            repliedMessage.addProperty(FIELD_ID, repliedMessageId.asString)
        }
    }

    /**
     * Pairs forwardMessage items with forwardMessageId entries by position, so item 2 takes
     * forwardMessageId[2]. An object-valued _id with no primitive at its index is removed rather
     * than kept; this happens when the id array is shorter or absent.
     */
    private fun fixForwardMessageIds(draft: JsonObject) {
        val forwardMessages = draft.present(FIELD_FORWARD_MESSAGE)?.asJsonArray ?: return
        val forwardMessageIds = draft.present(FIELD_FORWARD_MESSAGE_ID)?.asJsonArray

        forwardMessages.forEachIndexed { index, element ->
            val item = element.asJsonObject
            val itemId = item.get(FIELD_ID)
            // Items whose _id is already a primitive, or is absent, are left alone.
            if (itemId == null || !itemId.isJsonObject) return@forEachIndexed

            val replacementId = forwardMessageIds
                ?.takeIf { index < it.size() }
                ?.get(index)
                ?.takeIf { it.isJsonPrimitive }

            if (replacementId != null) {
                item.addProperty(FIELD_ID, replacementId.asString)
            } else {
                item.remove(FIELD_ID)
            }
        }
    }

    /** The field's value, or null when it is missing or a JSON null. */
    private fun JsonObject.present(field: String): JsonElement? = get(field)?.takeUnless { it.isJsonNull }

    companion object {
        private const val FIELD_DRAFT_MESSAGE = "draftMessage"
        private const val FIELD_REPLIED_MESSAGE = "repliedMessage"
        private const val FIELD_REPLIED_MESSAGE_ID = "repliedMessageId"
        private const val FIELD_FORWARD_MESSAGE = "forwardMessage"
        private const val FIELD_FORWARD_MESSAGE_ID = "forwardMessageId"
        private const val FIELD_ID = "_id"
    }
}
