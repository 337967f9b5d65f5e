/*
 * Shows a chat message that carries a shared contact. The message's decrypted text is parsed into
 * a name and number, and the phone button opens ActivityPhoneKeyboard with that number. Tapping
 * the contact info or the expand icon hands the message to the content-click callback. bind first
 * runs the base holder's bind with every argument, then fills the contact views and sets listeners
 * again on each call, because holders are reused. While selection is active every tap goes to
 * onItemClickListener instead, and every long press goes to onLongClickListener.
 */
package com.r7.ucall.ui.chat.adapter

import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.r7.ucall.R
import com.r7.ucall.databinding.IncludeRepliedMessageBinding
import com.r7.ucall.models.EntityModel
import com.r7.ucall.models.RoomUserModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.reactions.MessageReactionDto
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.utils.keyboard.ActivityPhoneKeyboard
import com.r7.ucall.utils.pick_contact.ContactUtils

class ContactMessageHolder(itemView: View) : MessageHolder(itemView) {
    private var includeRepliedMessage: IncludeRepliedMessageBinding? = null
    private val tvContactPhone: TextView = itemView.findViewById(R.id.tv_contact_phone)
    private val tvContactName: TextView = itemView.findViewById(R.id.tv_contact_name)
    private val ivPhoneButton: ImageButton = itemView.findViewById(R.id.iv_phone_button)
    private val content: RelativeLayout = itemView.findViewById(R.id.content)
    private val llContactInfo: LinearLayout = itemView.findViewById(R.id.ll_contact_info)
    private val ivExpand: ImageView = itemView.findViewById(R.id.iv_expand)
    /**
     * Built once in init from the included quote layout and rebound per message in bind.
     */
    private var repliedMessageView: RepliedMessageView
    init {
        itemView.findViewById<ConstraintLayout>(R.id.include_replied_message)?.let {
            includeRepliedMessage = IncludeRepliedMessageBinding.bind(it)
        }
        // The layout must contain include_replied_message; if it does not, the !! throws while the
        // holder is being created.
        repliedMessageView = RepliedMessageView(itemView.context, includeRepliedMessage!!)
    }

    override fun bind(
        message: Message,
        onContentClickListener: ((Message, View) -> Unit),
        onLongClickListener: ((Message, View) -> Unit),
        onItemClickListener: ((Message, View) -> Unit),
        onSenderClicked: ((UserModel) -> Unit),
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
            message,
            onContentClickListener,
            onLongClickListener,
            onItemClickListener,
            onSenderClicked,
            isOnSelection,
            messageInSameDate,
            showTopCorner,
            showBottomCorner,
            isFirstUnread,
            onRepliedMessageClicked,
            onEntityClicked,
            onActionGotoMessageClicked,
            isLastMyReadMessage,
            isLastMessage,
            isFirstMessage,
            participants,
            onReactionClick,
            onThreadClick,
            isAvailableThreads,
            onPreferStreaming,
            isChannel
        )

        // Parse errors are printed. Holders are reused, so on a failure, or when the name is
        // null, the views are cleared rather than keeping text from an earlier bind.
        try {
            val contactInfo = ContactUtils.getContactInfo(message.decryptedMessage)
            tvContactPhone.text = contactInfo?.getNumber()
            tvContactName.text = contactInfo?.name
        } catch (e: Exception) {
            e.printStackTrace()
            tvContactPhone.text = null
            tvContactName.text = null
        }

        // The phone button is shown only when ApplicationSettings reports telephony enabled; its
        // listeners are set either way.
        ivPhoneButton.visibility = if (ApplicationSettings.GetSystemFeatureTelephonyEnable()) View.VISIBLE else View.GONE

        // Only senderType 3 binds the quote view; for any other value it keeps whatever the
        // previous bind left. The lambdas forward to onRepliedMessageClicked, to
        // onLongClickListener and, through notifyRepliedMessageClick, to onContentClickListener.
        if (message.senderType == 3)
            repliedMessageView.bind(message,
                { messageId ->
                    onRepliedMessageClicked(messageId)
                },
                { message, view ->
                    onLongClickListener(message, view)
                },
                { message ->
                    notifyRepliedMessageClick(onContentClickListener, this, message)
                })

        // A tap on the bubble reports the whole row's itemView, not the tapped view.
        content.setOnClickListener { notifyContentClick(onItemClickListener, message, this, it) }
        content.setOnLongClickListener {
            onLongClickListener(message, it)
            true
        }

        // Each child gets its own long-click listener and passes itself as the view. Returning
        // true consumes the press, so no click follows it.
        ivPhoneButton.setOnLongClickListener {
            onLongClickListener(message, it)
            true
        }

        llContactInfo.setOnLongClickListener {
            onLongClickListener(message, it)
            true
        }

        ivExpand.setOnLongClickListener {
            onLongClickListener(message, it)
            true
        }

        // In selection mode each of these taps goes to onItemClickListener. Otherwise the phone
        // button opens ActivityPhoneKeyboard, and the other two go to onContentClickListener.
        ivPhoneButton.setOnClickListener { onPhoneButtonClick(isOnSelection, onItemClickListener, message, this, it) }
        llContactInfo.setOnClickListener { onContactInfoClick(isOnSelection, onItemClickListener, message, this, onContentClickListener, it) }
        ivExpand.setOnClickListener { onExpandClick(isOnSelection, onItemClickListener, message, this, onContentClickListener, it) }

        // Widens the small expand icon's touch target; this runs on every bind.
        ivExpand.increaseHitArea(20f)
    }

    /**
     * Hands onContentClickListener the holder's itemView as the view.
     */
    private fun notifyRepliedMessageClick(
        onReplyMessageClick: (message: Message, view: View) -> Unit,
        holder: ContactMessageHolder,
        message: Message,
    ) {
        onReplyMessageClick(message, holder.itemView)
    }

    private fun notifyContentClick(
        onItemClickListener: (message: Message, view: View) -> Unit,
        message: Message,
        holder: ContactMessageHolder,
        view: View,
    ) {
        onItemClickListener(message, holder.itemView)
    }

    private fun onPhoneButtonClick(
        isOnSelection: Boolean,
        onItemClickListener: (message: Message, view: View) -> Unit,
        message: Message,
        holder: ContactMessageHolder,
        view: View,
    ) {
        // Selection mode routes the tap to onItemClickListener instead of opening the keyboard
        // screen.
        if (isOnSelection) {
            onItemClickListener(message, holder.itemView)
        } else {
            // The number is parsed here from decryptedMessage, as in bind.
            // A missing number puts a null extra.
            val intent = Intent(holder.itemView.context, ActivityPhoneKeyboard::class.java)
            intent.putExtra("PHONE_NUMBER",  ContactUtils.getContactInfo(message.decryptedMessage)?.getNumber())
            holder.itemView.context.startActivity(intent)
        }
    }

    /**
     * onSaveContactClickListener is bind's onContentClickListener. In selection mode the item
     * callback takes the tap instead, and either way the view passed is itemView.
     */
    private fun onContactInfoClick(
        isOnSelection: Boolean,
        onItemClickListener: (message: Message, view: View) -> Unit,
        message: Message,
        holder: ContactMessageHolder,
        onSaveContactClickListener: (message: Message, view: View) -> Unit,
        view: View,
    ) {
        if (isOnSelection) {
            onItemClickListener(message, holder.itemView)
        } else {
            onSaveContactClickListener(message, holder.itemView)
        }
    }

    /**
     * Same routing as onContactInfoClick, applied to the expand icon.
     */
    private fun onExpandClick(
        isOnSelection: Boolean,
        onItemClickListener: (message: Message, view: View) -> Unit,
        message: Message,
        holder: ContactMessageHolder,
        onSaveContactClickListener: (message: Message, view: View) -> Unit,
        view: View,
    ) {
        if (isOnSelection) {
            onItemClickListener(message, holder.itemView)
        } else {
            onSaveContactClickListener(message, holder.itemView)
        }
    }
}
