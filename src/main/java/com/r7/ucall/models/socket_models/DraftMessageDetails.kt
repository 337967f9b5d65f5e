/*
 * Carries a chat draft through Android parcels: its text, an optional reply target, forward
 * targets and text entities. writeToParcel and createFromParcel must read and write the same
 * fields in the same order. Each nullable list is stored as a 0/1 flag, then its size and items,
 * so null and empty lists stay distinct.
 */
package com.r7.ucall.models.socket_models

import android.os.Parcel
import android.os.Parcelable
import com.r7.ucall.models.EntityModel
import com.r7.ucall.models.room_models.Message

data class DraftMessageDetails(
    val message: String?,
    val repliedMessageId: String?,
    val repliedMessage: Message? = null,
    val forwardMessageId: List<String>?,
    val forwardMessage: List<Message>? = null,
    var entities: List<EntityModel>?
) : Parcelable {

    /**
     * Only text, reply id and forward ids count here, so a draft with no text but some entities
     * still reads as empty.
     */
    fun isEmpty(): Boolean = message.isNullOrEmpty()
            && repliedMessageId == null
            && forwardMessageId.isNullOrEmpty()

    /**
     * Both the id and the loaded message must be set, so an id alone does not count as a reply.
     */
    fun isReply(): Boolean = repliedMessageId != null && repliedMessage != null

    fun isForward(): Boolean =
        !forwardMessageId.isNullOrEmpty() && !forwardMessage.isNullOrEmpty()

    /**
     * Compares the draft text, entities and referenced message ids,
     * ignoring the replied and forwarded message objects themselves.
     * */
    fun hasSameContent(other: DraftMessageDetails?): Boolean {
        // With a null other, every other?. value is null, so this is true only when all four of
        // these fields are null.
        return message == other?.message
                && entities == other?.entities
                && repliedMessageId == other?.repliedMessageId
                && forwardMessageId == other?.forwardMessageId
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(message)
        dest.writeString(repliedMessageId)
        dest.writeParcelable(repliedMessage, flags)
        dest.writeStringList(forwardMessageId)
        // For example, an empty list writes 1 and then 0, and it is read back as an empty list
        // rather than null.
        forwardMessage?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            for (i in it) {
                dest.writeParcelable(i, flags)
            }
        } ?: dest.writeInt(0)
        entities?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            for (i in it) {
                // Entities are written inline, not through writeParcelable, so the reader must
                // call EntityModel.createFromParcel directly.
                i.writeToParcel(dest, flags)
            }
        } ?: dest.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DraftMessageDetails> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): DraftMessageDetails {
            return parcel.run {
                val message = readString()
                val repliedMessageId = readString()
                val repliedMessage= readParcelable<Message>(DraftMessageDetails::class.java.classLoader)
                val forwardMessageId = createStringArrayList()
                // This flag must be read before the size, mirroring the write order above.
                val forwardMessage = if(readInt() == 0) null
                else {
                    val size = readInt()
                    ArrayList<Message?>(size).apply {
                        repeat(size) {
                            add(readParcelable<Message>(DraftMessageDetails::class.java.classLoader))
                        }
                    }
                }
                val entities = if(readInt() == 0) null else {
                    val size = readInt()
                    ArrayList<EntityModel>(size).apply {
                        repeat(size) {
                            add(EntityModel.createFromParcel(this@run))
                        }
                    }
                }
                // The cast only changes the static type, so any null element read back stays in
                // the list.
                DraftMessageDetails(message, repliedMessageId, repliedMessage, forwardMessageId, forwardMessage as List<Message>?, entities)
            }
        }

        override fun newArray(size: Int): Array<DraftMessageDetails?> = arrayOfNulls(size)
    }
}
