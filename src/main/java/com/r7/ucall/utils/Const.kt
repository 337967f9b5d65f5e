package com.r7.ucall.utils

/**
 * Constant keys and values shared by the application: push payloads, room member rights, cache
 * options, voice message speeds.
 */
object Const {

    object TimeDurations {
        @JvmStatic
        fun secondsToMillis(seconds: Int): Long = seconds * 1000L

        @JvmStatic
        fun secondsToMillis(seconds: Double): Long = (seconds * 1000.0).toLong()
    }

    /**
     * A member's rights in a room (RoomModel.users[].status, userStatus) are bit flags, as the
     * server sends them: member, admin, speaker, creator. A creator may have given up admin
     * rights.
     */
    object RoomUserStatus {
        const val MEMBER = 1
        const val ADMIN = 2
        const val SPEAKER = 4
        const val CREATOR = 8

        private fun has(status: Int?, flag: Int) = status != null && status >= 0 && (status and flag) != 0

        @JvmStatic
        fun isAdmin(status: Int?): Boolean = has(status, ADMIN)

        @JvmStatic
        fun isSpeaker(status: Int?): Boolean = has(status, SPEAKER)

        /** A plain participant: neither admin nor speaker. */
        @JvmStatic
        fun isParticipant(status: Int?): Boolean = !isAdmin(status) && !isSpeaker(status)

        @JvmStatic
        fun isCreatorAdmin(status: Int?): Boolean = has(status, CREATOR) && isAdmin(status)

        @JvmStatic
        fun isCreatorNotAdmin(status: Int?): Boolean = has(status, CREATOR) && !isAdmin(status)

        /** The status with admin rights given or taken away. */
        @JvmStatic
        fun changeAdmin(status: Int?): Int = (status?.coerceAtLeast(0) ?: 0) xor ADMIN

        /** The status with speaker rights given or taken away. */
        @JvmStatic
        fun changeSpeaker(status: Int?): Int = (status?.coerceAtLeast(0) ?: 0) xor SPEAKER
    }

    object SelectiveCall {
        /**
         * Rooms with up to this many members have everyone selected at once when a call to chosen
         * members is set up; in larger rooms the user picks.
         */
        const val AUTO_SELECTION_LIMIT = 10
    }

    object RoomTypes {
        /**
         * Chat types the chat list shows: 1 private, 2 group, 3 room, 4 saved messages,
         * 5 notifications (6, a thread, is no entry of its own).
         */
        val SUPPORTED_ROOM_TYPES = listOf(1, 2, 3, 4, 5)
    }

    object Reactions {
        /** Reaction types the application can draw: an emoji, or a custom picture. */
        val SUPPORTED_TYPES = listOf("emoji", "custom")
    }

    object WebSubstrings {
        /** The part of an uploaded file's address from which the server's file name starts. */
        const val WEBDAV_SUBSTRING = "/webdav/"
    }

    object VoiceMessages {
        /** Speeds a voice message is played at, in the order the speed button steps through them. */
        val PLAYBACK_SPEED = listOf(1.0f, 1.5f, 2.0f)
    }

    object CacheSize {
        /** How often the cache of downloaded media is emptied; null millis: never. */
        enum class AutoDeletionPeriod(val millis: Long?) {
            WEEK(7L * 24 * 60 * 60 * 1000),
            MONTH(30L * 24 * 60 * 60 * 1000),
            SIX_MONTHS(182L * 24 * 60 * 60 * 1000),
            NEVER(null),
        }

        /** The largest size of the cache of downloaded media; null bytes: no limit. */
        enum class CacheLimit(val bytes: Long?) {
            GB_5(5L * 1024 * 1024 * 1024),
            GB_20(20L * 1024 * 1024 * 1024),
            GB_50(50L * 1024 * 1024 * 1024),
            UNLIMITED(null),
        }
    }

    object Firebase {

        /** Keys of a push's data and of its (decrypted) "serialized" payload. */
        object FirebaseParams {
            const val MESSAGE_BADGE = "messageBadge"
            const val HISTORY_BADGE = "historyBadge"
            const val VERSION = "version"
            const val SECURE = "secure"
            const val SERIALIZED = "serialized"
            const val TIMESTAMP = "timestamp"

            const val TYPE = "type"
            const val ID = "id"
            const val MESSAGE_ID = "messageId"
            const val MESSAGE_IDS = "messageIds"
            const val MAX_MSG_ID = "maxMsgId"
            const val ROOM_ID = "roomId"
            const val ROOM_NAME = "roomName"
            const val ROOM_AVATAR = "roomAvatar"
            const val IS_CHANNEL = "isChannel"
            const val SILENT = "silent"
            const val SENDER_ID = "senderId"
            const val SENDER_NAME = "senderName"
            const val SENDER_AVATAR = "senderAvatar"
            const val BODY = "body"
            const val ORIGINAL_NAME = "originalName"
            const val FWD_TYPE = "fwdType"
            const val FWD_MSG_COUNT = "fwdMsgCount"
            const val PREVIEW_PATH = "previewPath"
            const val SUBJECT = "subject"
            const val SUBJECT_URL = "subjectUrl"
            const val FROM = "from"
            const val CONFERENCE_ID = "conferenceId"
            const val NAME = "name"
            const val AVATAR = "avatar"
        }

        object PushType {
            /** Intent extra holding the push type of a notification that was tapped. */
            const val PUSH_TYPE = "pushType"

            const val CHAT_MSG_TEXT = "chat_msg_text"
            const val CHAT_MSG_FILE = "chat_msg_file"
            const val CHAT_MSG_IMAGE = "chat_msg_image"
            const val CHAT_MSG_VIDEO = "chat_msg_video"
            const val CHAT_MSG_AUDIO = "chat_msg_audio"
            const val CHAT_MSG_VOICE = "chat_msg_voice"
            const val CHAT_MSG_GEO = "chat_msg_geo"
            const val CHAT_MSG_CONTACT = "chat_msg_contact"
            const val CHAT_MSG_STICKER = "chat_msg_sticker"
            const val CHAT_MSG_R7DOC = "chat_msg_r7doc"
            const val CHAT_MSG_FWDS = "chat_msg_fwds"

            const val CALL_START = "call_start"
            const val CALL_END = "call_end"
            const val CALL_MISSED = "call_missed"

            const val DELETE_MESSAGES = "delete_messages"
            const val READ_MESSAGES = "read_messages"
            const val BADGE = "badge"

            const val EMAIL = "email"
            const val IMPORTANT_EMAIL = "important_email"
            const val EVENT_INVITATION = "event_invitation"
            const val EVENT_CHANGED = "event_changed"
            const val EVENT_CANCELLED = "event_cancelled"

            /**
             * Bit flags of the older numeric push type. The values 1 to 3 are whole types of their
             * own (message, incoming call, call cancelled), so no flag uses those bits.
             */
            object NotificationType {
                const val MESSAGE = 0x10
                const val SERVICE_MESSAGE = 0x20
            }

            object MessageType {
                const val TEXT = 0x100
                const val FILE = 0x200
                const val IMAGE = 0x400
                const val VIDEO = 0x800
                const val CONTACT = 0x1000
                const val LOCATION = 0x2000
                const val STICKER = 0x4000
                const val FORWARDED = 0x8000
            }

            object ServiceMessageType {
                const val LAST_READ = 0x10000
                const val DELETE = 0x20000
            }
        }

        /** Code points of the emoji put before a notification's text, by message type. */
        object Emoji {
            const val EMOJI_FILE = 0x1F4CE        // paperclip
            const val EMOJI_IMAGE = 0x1F4F7       // camera
            const val EMOJI_VIDEO = 0x1F3A5       // movie camera
            const val EMOJI_AUDIO = 0x1F3B5       // musical note
            const val EMOJI_VOICE = 0x1F3A4       // microphone
            const val EMOJI_R7_DOCUMENT = 0x1F4C4 // page facing up
            const val EMOJI_LOCATION = 0x1F4CD    // round pushpin
            const val EMOJI_CONTACT = 0x1F464     // bust in silhouette
            const val EMOJI_STICKER = 0x1F642     // slightly smiling face
            const val EMOJI_MISSED_CALL = 0x1F4DE // telephone receiver
        }
    }
}
