/*
 * Binds a chat row that shows a sticker without a reply header. After the base MessageHolder bind,
 * with threads disabled, it loads the sticker image through Glide. It then clears the bubble
 * backgrounds of both the incoming and outgoing containers and restyles the message-status badge
 * for display over an image. Finally, it tints the pin icon according to whether the current user
 * sent the message.
 */
package com.r7.ucall.ui.chat.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.r7.ucall.R
import com.r7.ucall.models.EntityModel
import com.r7.ucall.models.RoomUserModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.reactions.MessageReactionDto
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.extensions.getColorAttribute
import com.r7.ucall.widget.MessageStatusView

class StickerMessageHolder(itemView: View) : MessageHolder(itemView) {

    private val image: ImageView = itemView.findViewById(R.id.image)
    /**
     * These views are nullable and each use is a safe call, so a layout that lacks any of them
     * still binds; only image is required.
     */
    private var youContentRL: ViewGroup? = itemView.findViewById(R.id.youContentRL)
    private var myContentRL: ViewGroup? = itemView.findViewById(R.id.myContentRL)
    private var messageStatus: MessageStatusView? = itemView.findViewById(R.id.message_status_view)
    private var ivPinned: ImageView? = itemView.findViewById(R.id.iv_pinned)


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
        // Threads are disabled for stickers: onThreadClick is forced to null and
        // isAvailableThreads to false.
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
            onThreadClick = null,
            isAvailableThreads = false,
            onPreferStreaming = onPreferStreaming,
            isChannel = isChannel
        )

        // A text starting with "http" is used as a direct URL, anything else goes through
        // Utils.getUrlForStickers, and a null text loads nothing.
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

        // Оформление для стикеров (убираем фон, убираем цвет значков)
        youContentRL?.setBackground(null)
        // These run after super.bind, so they override any background the base bind set on these
        // containers.
        myContentRL?.setBackground(null)

        // The status badge gets a fixed color from resources and a white icon tint rather than
        // themed values.
        messageStatus?.setMessageStatusBackgroundColor(itemView.resources.getColor(R.color.sticker_message_status_bg, null))
        messageStatus?.setMessageStatusDrawableTint(Color.WHITE)

        // The sender check compares the message's userID with the _id of the user held by
        // UserSingleton.
        val isMyMessage = message.userID == UserSingleton.getInstance().user._id
        // The pin icon is white on the user's own messages and uses the Material theme's
        // colorOnSurface on everyone else's.
        ivPinned?.imageTintList =
            ColorStateList.valueOf(
                if (isMyMessage) {
                    Color.WHITE
                } else {
                    itemView.context.getColorAttribute(com.google.android.material.R.attr.colorOnSurface)
                }
            )
    }

    /**
     * Unlike the replied-sticker holder, this load cross-fades the image in and uses
     * DiskCacheStrategy.ALL, which stores both the fetched data and the decoded result on disk.
     */
    private fun loadImage(url: String) {
        Glide.with(itemView.context)
            .load(url)
            .transition(DrawableTransitionOptions.withCrossFade())
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(
                image
            )
    }


}
