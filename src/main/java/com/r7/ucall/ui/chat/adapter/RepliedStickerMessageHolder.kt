/*
 * Binds a chat row that shows a sticker together with a quoted reply header. The constructor binds
 * the included reply layout and wraps it in a RepliedMessageView. bind first lets
 * MessageHolder.bind set up the shared row state. For senderType 3 only, it then fills the reply
 * header and recolors the replied user's name, and finally loads the sticker image with Glide from
 * the message's decrypted text.
 */
package com.r7.ucall.ui.chat.adapter

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.r7.ucall.R
import com.r7.ucall.databinding.IncludeRepliedMessageBinding
import com.r7.ucall.models.EntityModel
import com.r7.ucall.models.RoomUserModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.reactions.MessageReactionDto
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.utils.Utils
import com.r7.ucall.widget.roundimage.RoundedImageView

class RepliedStickerMessageHolder(itemView: View) : MessageHolder(itemView) {
    private val TAG = "[RepliedStickerMessageHolder]"
    private val image: RoundedImageView = itemView.findViewById(R.id.image)
    /**
     * Nullable because the binding is created only when findViewById finds the included reply
     * layout.
     */
    private var includeRepliedMessage: IncludeRepliedMessageBinding? = null
    private val repliedMessageView: RepliedMessageView


    init {
        val view = itemView.findViewById<ConstraintLayout>(R.id.include_replied_message)
        if (view != null) {
            includeRepliedMessage = IncludeRepliedMessageBinding.bind(view)
        }
        // The item layout must contain R.id.include_replied_message: if findViewById returns null,
        // the non-null assertion throws a NullPointerException while the holder is being
        // constructed.
        repliedMessageView = RepliedMessageView(itemView.context, includeRepliedMessage!!)
    }

    override fun bind(
        message: Message,
        onContentClickListener: (Message, View) -> Unit,
        onLongClickListener: (Message, View) -> Unit,
        onItemClickListener: (Message, View) -> Unit,
        onSenderClicked: (UserModel) -> Unit,
        isOnSelection: Boolean,
        messageInSameDate: Boolean,
        showTopCorner: Boolean,
        showBottomCorner: Boolean,
        isFirstUnread: Boolean,
        onRepliedMessageClicked: ((String) -> Unit),
        onEntityClicked: (EntityModel) -> Unit,
        onActionGotoMessageClicked: ((Message) -> Unit)?,
        isLastMyReadMessage: Boolean,
        isLastMessage: Boolean,
        isFirstMessage: Boolean,
        participants: List<RoomUserModel>?,
        onReactionClick: ((Message, MessageReactionDto) -> Unit)?,
        onThreadClick: ((Message) -> Unit)?,
        isAvailableThreads: Boolean,
        onPreferStreaming: ((Message) -> Unit),
        isChannel: Boolean
    ) {
        super.bind(
            message = message,
            onContentClickListener = onContentClickListener,
            onLongClickListener = onLongClickListener,
            onItemClickListener = onItemClickListener,
            onSenderClicked = onSenderClicked,
            isOnSelection = isOnSelection,
            messageInSameDate = messageInSameDate,
            showTopCorner = showTopCorner,
            showBottomCorner = showBottomCorner,
            isFirstUnread = isFirstUnread,
            onRepliedMessageClicked = onRepliedMessageClicked,
            onEntityClicked = onEntityClicked,
            onActionGotoMessageClicked = onActionGotoMessageClicked,
            isLastMyReadMessage = isLastMyReadMessage,
            isLastMessage = isLastMessage,
            isFirstMessage = isFirstMessage,
            participants = participants,
            onReactionClick = onReactionClick,
            onThreadClick = onThreadClick,
            isAvailableThreads = isAvailableThreads,
            onPreferStreaming = onPreferStreaming,
            isChannel = isChannel
        )

        // The reply header is filled only when senderType equals 3; for any other value this
        // method leaves the included reply view untouched. The content-click callback receives the
        // whole itemView, not the tapped view.
        if (message.senderType == 3) {
            repliedMessageView.bind(
                message,
                { onRepliedMessageClicked.invoke(it) },
                { map, view -> onLongClickListener.invoke(map, view) },
                { map -> onContentClickListener.invoke(map, itemView) })

            includeRepliedMessage?.let {
                // tvRepliedMessageUser is nullable on the binding, so recoloring is skipped when
                // it is absent; the replied user's color may itself be null and is passed on as
                // is.
                it.tvRepliedMessageUser?.let { tvRepliedMessageUser ->
                    recolorRepliedUserName(
                        tvRepliedMessageUser,
                        message,
                        message.repliedMessage?.user?.color
                    )
                }
            }
        }
        // The decrypted text is the sticker source: a value starting with "http" (which also
        // matches "https") is loaded directly, and anything else is turned into a URL by
        // Utils.getUrlForStickers. A null value loads nothing.
        message.decryptedMessage?.let { url ->
            if (url.startsWith("http"))
                loadImage(url)
            else
                loadImage(
                    Utils.getUrlForStickers(
                        message.decryptedMessage
                    )
                )
        }

    }

    /**
     * Plain Glide load with default caching and no transition, tied to the row's context.
     */
    private fun loadImage(url: String) {
        Glide.with(itemView.context)
            .load(url)
            .into(
                image
            )
    }


}
