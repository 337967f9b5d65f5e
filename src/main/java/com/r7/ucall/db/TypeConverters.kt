/*
 * Turns model objects and lists into JSON text and back with one shared Gson, so Room can keep
 * each of them in a single TEXT column. Room chooses a converter by its parameter and return
 * types, not by name, so a type's writer and reader are paired by type alone. Most single-object
 * writers map null to SQL NULL, while fromObject, someObjectListToString, fromReactionAction and
 * the two dictaphone DTO writers always write text, turning null into the JSON literal null. Every
 * list reader substitutes an empty list when Gson yields null.
 */
package com.r7.ucall.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.r7.ucall.models.Attributes
import com.r7.ucall.models.AvatarModel
import com.r7.ucall.models.ContactModel
import com.r7.ucall.models.EntityModel
import com.r7.ucall.models.FileModel
import com.r7.ucall.models.FrameModel
import com.r7.ucall.models.GroupModel
import com.r7.ucall.models.LastMessageModel
import com.r7.ucall.models.LinkMetaDataModelV2
import com.r7.ucall.models.LocationModel
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.SeenByModel
import com.r7.ucall.models.SenderModel
import com.r7.ucall.models.SipModel
import com.r7.ucall.models.UserAttributeModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.calls_history_models.LastHistoryConference
import com.r7.ucall.models.calls_history_models.LastHistoryDetailConference
import com.r7.ucall.models.chat.ChatActionModel
import com.r7.ucall.models.dictaphone.DiarizationDto
import com.r7.ucall.models.dictaphone.SummarizationDto
import com.r7.ucall.models.reactions.MessageReactionDto
import com.r7.ucall.models.room_models.CallsHistoryDataElement
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.models.room_models.R7Document
import com.r7.ucall.models.room_models.ReactionAction
import com.r7.ucall.models.room_models.User
import com.r7.ucall.models.service_message_models.ServiceMessage
import com.r7.ucall.models.socket_models.DraftMessageDetails
import com.r7.ucall.models.user_mood_status_models.MoodDto

object TypeConverters {
    /**
     * Gson keeps no per-call state, so this one instance serves every converter, including calls
     * from several Room query threads at once.
     */
    val gson = Gson()

    @TypeConverter
    fun stringToSomeObjectList(data: String?): List<SeenByModel?> {
        // Null, blank or "null" text (a null list as someObjectListToString stores it) becomes an
        // empty list. Gson alone would return null, which breaks the non-null return type.
        return if (data.isNullOrBlank()) {
            emptyList<SeenByModel>()
        } else {
            // The anonymous TypeToken subclass keeps List<SeenByModel> at runtime; with a plain
            // List class Gson would build LinkedTreeMap elements instead of SeenByModel objects.
            val listType = object : TypeToken<List<SeenByModel?>?>() {}.type
            gson.fromJson<List<SeenByModel>>(data, listType) ?: emptyList()
        }
    }

    @TypeConverter
    fun someObjectListToString(someObjects: List<SeenByModel?>?): String {
        // A null list is written as the text null rather than SQL NULL; stringToSomeObjectList
        // reads that back as an empty list, so null does not round-trip.
        return gson.toJson(someObjects)
    }


    @TypeConverter
    fun fromObject(obj: Any?): String {
        return gson.toJson(obj)
    }

    @TypeConverter
    fun toObject(data: String?): Any? {
        // Reading into Any gives Gson's generic shapes: JSON objects become maps, arrays become
        // lists and every number a Double, so the type written by fromObject is not restored.
        return gson.fromJson(data, Any::class.java)
    }


    @TypeConverter
    fun fromServiceMessage(v: ServiceMessage?): String? {
        // The explicit null check stores SQL NULL; passing null to gson.toJson would store the
        // text null instead. Each writer below with the same check behaves this way.
        return if (v == null) null else gson.toJson(v)
    }

    @TypeConverter
    fun toServiceMessage(s: String?): ServiceMessage? {
        // gson.fromJson returns null for a null or empty string, so a NULL column reads back as
        // null; malformed JSON throws JsonSyntaxException instead.
        return gson.fromJson(s, ServiceMessage::class.java)
    }

    @TypeConverter
    fun fromR7Document(v: R7Document?): String? {
        return if (v == null) null else gson.toJson(v)
    }

    @TypeConverter
    fun toR7Document(s: String?): R7Document? {
        return gson.fromJson(s, R7Document::class.java)
    }

    @TypeConverter
    fun fromUser(v: User?): String? {
        return if (v == null) null else gson.toJson(v)
    }

    @TypeConverter
    fun toUser(s: String?): User? {
        return gson.fromJson(s, User::class.java)
    }

    @TypeConverter
    fun fromMessage(v: Message?): String? {
        return if (v == null) null else gson.toJson(v)
    }

    @TypeConverter
    fun toMessage(s: String?): Message? {
        return gson.fromJson(s, Message::class.java)
    }

    @TypeConverter
    fun fromAvatarModel(v: AvatarModel?): String? {
        return if (v == null) null else gson.toJson(v)
    }

    @TypeConverter
    fun toAvatarModel(s: String?): AvatarModel? {
        return gson.fromJson(s, AvatarModel::class.java)
    }

    /**
     * A CallsHistoryDataElement, the calls_history row type in CallsHistoryDao, can also be nested
     * as JSON inside another entity's column through this pair.
     */
    @TypeConverter
    fun fromCallsHistoryDataElement(v: CallsHistoryDataElement?): String? {
        return if (v == null) null else gson.toJson(v)
    }

    @TypeConverter
    fun toCallsHistoryDataElement(s: String?): CallsHistoryDataElement? {
        return gson.fromJson(s, CallsHistoryDataElement::class.java)
    }


    @TypeConverter
    fun fromFileModel(v: FileModel?): String? {
        return if (v == null) null else gson.toJson(v)
    }

    @TypeConverter
    fun toFileModel(s: String?): FileModel? {
        return gson.fromJson(s, FileModel::class.java)
    }

    @TypeConverter
    fun fromFrameModel(v: FrameModel?): String? {
        return if (v == null) null else gson.toJson(v)
    }

    @TypeConverter
    fun toFrameModel(s: String?): FrameModel? {
        return gson.fromJson(s, FrameModel::class.java)
    }

    @TypeConverter
    fun fromLocation(v: LocationModel?): String? {
        return if (v == null) null else gson.toJson(v)
    }

    @TypeConverter
    fun toLocationModel(s: String?): LocationModel? {
        // Reader for fromLocation; the names differ, but Room pairs the two by the LocationModel
        // type.
        return gson.fromJson(s, LocationModel::class.java)
    }


    @TypeConverter
    fun fromAttributes(v: Attributes?): String? {
        return if (v == null) null else gson.toJson(v)
    }

    @TypeConverter
    fun toAttributes(s: String?): Attributes? {
        return gson.fromJson(s, Attributes::class.java)
    }

    // UserModel Converter
    @TypeConverter
    fun fromUserModel(v: UserModel?): String? {
        return if (v == null) null else gson.toJson(v)
    }

    /**
     * UserDao's SELECT userModel queries are decoded here, and updateUserModel encodes its model
     * argument through fromUserModel.
     */
    @TypeConverter
    fun toUserModel(s: String?): UserModel? {
        return gson.fromJson(s, UserModel::class.java)
    }

    // GroupModel Converter
    @TypeConverter
    fun fromGroupModel(v: GroupModel?): String? {
        return if (v == null) null else gson.toJson(v)
    }

    @TypeConverter
    fun toGroupModel(s: String?): GroupModel? {
        return gson.fromJson(s, GroupModel::class.java)
    }

    // RoomModel Converter
    @TypeConverter
    fun fromRoomModel(v: RoomModel?): String? {
        return if (v == null) null else gson.toJson(v)
    }

    @TypeConverter
    fun toRoomModel(s: String?): RoomModel? {
        return gson.fromJson(s, RoomModel::class.java)
    }

    /**
     * A second fromUser overload, for com.r7.ucall.models.User; Kotlin and Room tell it apart from
     * the room_models User version by parameter type, and its reader is toUserr.
     */
    @TypeConverter
    fun fromUser(v: com.r7.ucall.models.User?): String? {
        return if (v == null) null else gson.toJson(v)
    }

    @TypeConverter
    fun toUserr(s: String?): com.r7.ucall.models.User? {
        return gson.fromJson(s, com.r7.ucall.models.User::class.java)
    }

    // ContactModel Converter
    @TypeConverter
    fun fromContactModel(v: ContactModel?): String? {
        return if (v == null) null else gson.toJson(v)
    }

    @TypeConverter
    fun toContactModel(s: String?): ContactModel? {
        return gson.fromJson(s, ContactModel::class.java)
    }

    // LastMessageModel Converter
    @TypeConverter
    fun fromLastMessageModel(v: LastMessageModel?): String? {
        return if (v == null) null else gson.toJson(v)
    }

    @TypeConverter
    fun toLastMessageModel(s: String?): LastMessageModel? {
        return gson.fromJson(s, LastMessageModel::class.java)
    }

    @TypeConverter
    fun fromLastHistoryConference(v: LastHistoryConference?): String? {
        return if (v == null) null else gson.toJson(v)
    }

    @TypeConverter
    fun toLastHistoryConference(s: String?): LastHistoryConference? {
        return gson.fromJson(s, LastHistoryConference::class.java)
    }

    @TypeConverter
    fun fromMoodDto(v: MoodDto?): String? {
        return if (v == null) null else gson.toJson(v)
    }

    @TypeConverter
    fun toMoodDto(s: String?): MoodDto? {
        return gson.fromJson(s, MoodDto::class.java)
    }

    // Convert ArrayList<EntityModel> to JSON String
    @TypeConverter
    fun toEntities(v: ArrayList<EntityModel>?): String? {
        // Writes the EntityModel list to JSON despite the to- prefix; fromEntities below is its
        // reader.
        return if (v == null) null else gson.toJson(v)
    }

    // Convert JSON String to ArrayList<EntityModel>
    @TypeConverter
    fun fromEntities(s: String?): ArrayList<EntityModel> {
        // The ArrayList TypeToken makes Gson build an ArrayList directly, matching the return
        // type; a NULL column yields a fresh empty ArrayList.
        val listType = object : TypeToken<ArrayList<EntityModel?>?>() {}.type
        return gson.fromJson<ArrayList<EntityModel>>(s, listType) ?: ArrayList<EntityModel>()
    }

    @TypeConverter
    fun fromDraftMessageDetails(v: DraftMessageDetails?): String? {
        return if (v == null) null else gson.toJson(v)
    }

    @TypeConverter
    fun toDraftMessageDetails(s: String?): DraftMessageDetails? {
        return gson.fromJson(s, DraftMessageDetails::class.java)
    }

    @TypeConverter
    fun fromLinkMetaData(v: LinkMetaDataModelV2?): String? {
        return if (v == null) null else gson.toJson(v)
    }

    @TypeConverter
    fun toLinkMetaData(s: String?): LinkMetaDataModelV2? {
        return gson.fromJson(s, LinkMetaDataModelV2::class.java)
    }

    @TypeConverter
    fun fromSenderModel(v: SenderModel?): String? {
        return if (v == null) null else gson.toJson(v)
    }

    @TypeConverter
    fun toSenderModel(s: String?): SenderModel? {
        return gson.fromJson(s, SenderModel::class.java)
    }

    @TypeConverter
    fun sendUserModelListToString(v: List<String?>?): String? {
        return if (v == null) null else gson.toJson(v)
    }

    @TypeConverter
    fun stringToUserModelList(s: String?): List<String?> {
        val listType = object : TypeToken<List<String?>?>() {}.type
        // A NULL or empty column gives an empty list; null elements in the stored array come back
        // as null entries.
        return gson.fromJson<List<String>>(s, listType) ?: emptyList<String>()
    }

    @TypeConverter
    fun fromUserAttributeModel(v: List<UserAttributeModel?>?): String? {
        return if (v == null) null else gson.toJson(v)
    }

    @TypeConverter
    fun toUserAttributeModel(s: String?): List<UserAttributeModel> {
        val listType = object : TypeToken<List<UserAttributeModel?>?>() {}.type
        // A NULL column decodes to emptyList, so an entity field filled by this reader is never
        // null.
        return gson.fromJson<List<UserAttributeModel>>(s, listType) ?: emptyList<UserAttributeModel>()
    }


    @TypeConverter
    fun fromSipModelList(callData: List<SipModel?>?): String? {
        // A null list stays SQL NULL, and an empty list is stored as [] and reads back empty, so
        // after a round trip both end up as an empty list.
        return if (callData == null) null else gson.toJson(callData)
    }

    @TypeConverter
    fun toSipModelList(callDataString: String?): List<SipModel> {
        val listType = object : TypeToken<List<SipModel?>?>() {}.type
        return gson.fromJson<List<SipModel>>(callDataString, listType) ?: emptyList<SipModel>()
    }

    // Convert ArrayList<ChatActionModel> to JSON String
    @TypeConverter
    fun sendChatActionListToString(v: ArrayList<ChatActionModel>?): String? {
        return if (v == null) null else gson.toJson(v)
    }

    // Convert JSON String to ArrayList<ChatActionModel>
    @TypeConverter
    fun stringToSendChatActionList(s: String?): ArrayList<ChatActionModel> {
        val listType = object : TypeToken<ArrayList<ChatActionModel?>?>() {}.type
        // Each NULL or empty column yields a new ArrayList, so callers can add to the result
        // without copying it.
        return gson.fromJson<ArrayList<ChatActionModel>>(s, listType) ?: ArrayList<ChatActionModel>()
    }

    @TypeConverter
    fun fromLastHistoryConferenceList(callData: List<LastHistoryDetailConference?>?): String? {
        return if (callData == null) null else gson.toJson(callData)
    }

    @TypeConverter
    fun toLastHistoryConferenceList(callDataString: String?): List<LastHistoryDetailConference> {
        val listType = object : TypeToken<List<LastHistoryDetailConference?>?>() {}.type
        // Same empty-list fallback; the stored JSON is an array of LastHistoryDetailConference
        // objects, unlike the single-object LastHistoryConference pair above.
        return gson.fromJson<List<LastHistoryDetailConference>>(callDataString, listType) ?: emptyList<LastHistoryDetailConference>()
    }

    // Convert List<MessageReactionDto> to JSON string
    @TypeConverter
    fun fromReactions(v: List<MessageReactionDto?>?): String? {
        return if (v == null) null else gson.toJson(v)
    }

    // Convert JSON string back to List<MessageReactionDto>
    @TypeConverter
    fun toReactions(s: String?): List<MessageReactionDto?> {
        val listType = object : TypeToken<List<MessageReactionDto?>?>() {}.type
        // Unlike the other list readers, the result keeps nullable elements, so null entries in
        // the stored array are visible to callers.
        return gson.fromJson<List<MessageReactionDto?>>(s, listType) ?: emptyList<MessageReactionDto>()
    }

    @TypeConverter
    fun fromReactionAction(reaction: ReactionAction?): String {
        // With no null check, null is stored as the text null and toReactionAction turns that back
        // into null, so the column is never SQL NULL but null still round-trips.
        return gson.toJson(reaction)
    }

    @TypeConverter
    fun toReactionAction(data: String?): ReactionAction? {
        return gson.fromJson(data, ReactionAction::class.java)
    }

    @TypeConverter
    fun fromDiarizationDto(item: DiarizationDto?): String {
        // Always writes text, as fromReactionAction does; toDiarizationDto decodes the text null
        // back to null.
        return gson.toJson(item)
    }

    @TypeConverter
    fun toDiarizationDto(data: String?): DiarizationDto? {
        return gson.fromJson(data, DiarizationDto::class.java)
    }

    @TypeConverter
    fun fromSummarizationDto(item: SummarizationDto?): String {
        // Same always-text rule; toSummarizationDto turns the text null into null and throws
        // JsonSyntaxException on malformed text.
        return gson.toJson(item)
    }

    @TypeConverter
    fun toSummarizationDto(data: String?): SummarizationDto? {
        return gson.fromJson(data, SummarizationDto::class.java)
    }
}
