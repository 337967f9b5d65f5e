/*
 * Overlay for a photo viewer, built from view_image_overlay, with action buttons, a date, a file
 * name and a position counter. The six-argument constructor sets the chat context: type, channel
 * flag, rights, safeChat and parent message id. The caller then registers listeners and calls
 * setMessage for each photo shown. setMessage stores the message, fills in the texts and
 * recomputes which buttons are visible. Forward, reply, delete, save-to-gallery and back pass the
 * current message to the matching listener, while share and show-in-chat act directly. Below API
 * 35 the overlay darkens the navigation bar when built and restores the theme colour when
 * detached.
 */
package com.r7.ucall.ui.detail.attachments.photos

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.r7.ucall.R
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.extensions.getColorAttribute

class PhotoOverlayView : RelativeLayout {

    private var onForwardMessageClicked: OnForwardClickListener? = null
    private var onReplyMessageClicked: OnReplyClickListener? = null
    private var onDeleteClickListener: OnDeleteClickListener? = null
    private var onSaveToGalleryClickListener: OnSaveToGalleryClickListener? = null
    private var onBackClickListener: OnDeleteClickListener? = null
    private var sharingText: String? = null
    private var message: Message? = null
    private var chatType = 0
    private var isChannel: Boolean = false
    /**
     * Nullable; every rights check treats null as 0.
     */
    private var userStatus: Int? = 0
    private var safeChat = false
    private var parentMessageId: String? = null

    /**
     * Holds the message from the latest setMessage call, or null before the first call.
     */
    val currentMessage: Message?
        get() = message
    private var tvDescription: TextView? = null
    private var tvDate: TextView? = null
    private var tvAuthor: TextView? = null
    private var rlBottomBar: RelativeLayout? = null


    /**
     * The three standard view constructors leave chatType at 0, so setVisibilities hides the
     * show-in-chat button.
     */
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    /**
     * These fields are assigned before init(). setVisibilities reads them later, on each
     * setMessage.
     */
    constructor(
        context: Context,
        chatType: Int,
        isChannel: Boolean,
        userStatus: Int?,
        safeChat: Boolean,
        parentMessageId: String?
    ) : super(context) {
        this.chatType = chatType
        this.isChannel = isChannel
        this.userStatus = userStatus
        this.safeChat = safeChat
        this.parentMessageId = parentMessageId
        init()
    }

    fun setOnForwardMessageClickedListener(onForwardMessageClicked: OnForwardClickListener?) {
        this.onForwardMessageClicked = onForwardMessageClicked
    }

    fun setOnReplyMessageClickedListener(onReplyMessageClicked: OnReplyClickListener?) {
        this.onReplyMessageClicked = onReplyMessageClicked
    }

    fun setOnDeleteClickListener(onDeleteClickListener: OnDeleteClickListener?) {
        this.onDeleteClickListener = onDeleteClickListener
    }

    fun setOnSaveToGalleryClickListener(onSaveToGalleryClickListener: OnSaveToGalleryClickListener?) {
        this.onSaveToGalleryClickListener = onSaveToGalleryClickListener
    }

    fun setOnBackClickListener(onBackClickListener: OnDeleteClickListener?) {
        this.onBackClickListener = onBackClickListener
    }

    /**
     * tvAuthor receives the file's original name, not a person's name. The counter is one-based:
     * index 0 with size 5 gives "1", the localized "of" string, then "5". The text views are
     * non-null here because init found them.
     */
    fun setMessage(message: Message, index: Int, size: Int) {
        this.message = message
        setShareText(message.file?.file?.originalName ?: "")
        tvDate!!.text = Utils.getDate(message.created, "dd.MM.yy")
        tvAuthor!!.text = message.file?.file?.originalName ?: ""
        tvDescription!!.text = "${index + 1} ${context.getString(R.string.of)} $size"

        setVisibilities()
    }

    private fun setShareText(sharingText: String) {
        this.sharingText = sharingText
    }

    /**
     * Like the other listener relays, this passes null if setMessage has not been called yet.
     */
    private fun forwardMessage() {
        onForwardMessageClicked?.let { it.onClicked(message) }
    }

    private fun replyMessage() {
        onReplyMessageClicked?.let { it.onClicked(message) }
    }

    private fun goBack() {
        onBackClickListener?.let { it.onClicked(message) }
    }

    private fun saveToGallery() {
        onSaveToGalleryClickListener?.let { it.onClicked(message) }
    }

    private fun deleteMessage() {
        onDeleteClickListener?.let { it.onClicked(message) }
    }

    /**
     * Sharing does not go through a listener; it calls Utils.shareMessage with the current
     * message.
     */
    private fun sendShareIntent() {
        if (message != null) {
            Utils.shareMessage(message!!, context)
        }
    }

    private fun init() {
        val root: View = inflate(context, R.layout.view_image_overlay, this)
        // Switches the navigation bar to black with dark appearance as soon as the overlay is
        // built; onDetachedFromWindow undoes this.
        setNavigationBarColor(false)
        tvDescription = root.findViewById<TextView>(R.id.tv_message)
        tvDate = root.findViewById<TextView>(R.id.tv_date)
        tvAuthor = root.findViewById<TextView>(R.id.tv_author)
        rlBottomBar = root.findViewById<RelativeLayout>(R.id.rl_bottom_bar)
        setOnClickListeners()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        setNavigationBarColor(true)
    }

    /**
     * Does nothing on API 35 and above, or when the context is not an Activity. isLight = true
     * uses the theme's backgroundColor and light navigation icons; false uses black and clears the
     * light flag. API 30+ changes only the light-navigation bit through the insets controller,
     * while API 26 to 29 sets systemUiVisibility directly.
     */
    private fun setNavigationBarColor(isLight: Boolean) {
        if (Build.VERSION.SDK_INT < 35) {
            val window = (context as? Activity)?.window ?: return
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.navigationBarColor = if (isLight) {
                context.getColorAttribute(
                    com.google.android.material.R.attr.backgroundColor,
                )
            } else {
                ContextCompat.getColor(context, R.color.black)
            }
            if (Build.VERSION.SDK_INT >= 30) {
                window.insetsController?.setSystemBarsAppearance(
                    if (isLight) WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS else 0,
                    WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                )
            } else if (Build.VERSION.SDK_INT >= 26) {
                window.decorView.systemUiVisibility =
                    if (isLight) View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR else 0
            }
        }
    }

    fun hideBottomBar() {
        rlBottomBar?.visibility = GONE
    }

    /**
     * Show-in-chat is hidden only for chatType 0, and nothing here makes it visible again. Share,
     * save and forward are hidden whenever safeChat is true.
     */
    private fun setVisibilities() {
        if (chatType == 0) {
            rootView.findViewById<View>(R.id.ib_show_in_chat).visibility = GONE
        }
        // Reply is hidden for a non-admin in a channel, or in chatType 6 when this message is the
        // parent message.
        rootView.findViewById<View>(R.id.ib_reply).visibility =
            if ((isChannel && !Const.RoomUserStatus.isAdmin(userStatus ?: 0)) ||
                (chatType == 6 && message?._id == parentMessageId)
            ) {
                GONE
            } else View.VISIBLE

        // Delete is hidden for a non-admin in a channel. In chatType 6 it is hidden for a
        // non-admin when the message belongs to another user or is the parent message. For
        // example, a non-admin's own parent message in chatType 6 is still hidden.
        rootView.findViewById<View>(R.id.ib_delete).visibility =
            if ((isChannel && !Const.RoomUserStatus.isAdmin(userStatus ?: 0)) ||
                (chatType == 6 && !Const.RoomUserStatus.isAdmin(userStatus ?: 0) && message?.userID != UserSingleton.getInstance().user._id) ||
                (chatType == 6 && !Const.RoomUserStatus.isAdmin(userStatus ?: 0) && message?._id == parentMessageId)
            ) {
                GONE
            } else View.VISIBLE
        rootView.findViewById<View>(R.id.ib_share).visibility =
            if (safeChat) GONE else VISIBLE
        rootView.findViewById<View>(R.id.ib_save_to_gallery).visibility =
            if (safeChat) GONE else VISIBLE
        rootView.findViewById<View>(R.id.ib_forward).visibility =
            if (safeChat) GONE else VISIBLE
    }

    private fun setOnClickListeners() {
        rootView.findViewById<View>(R.id.ib_share).setOnClickListener { sendShareIntent() }
        rootView.findViewById<View>(R.id.ib_forward).setOnClickListener { forwardMessage() }
        rootView.findViewById<View>(R.id.ib_reply).setOnClickListener { replyMessage() }
        rootView.findViewById<View>(R.id.ib_delete).setOnClickListener { deleteMessage() }
        rootView.findViewById<View>(R.id.ib_show_in_chat).setOnClickListener {
            // Nothing happens when there is no message or the message has no user attached.
            message?.user?.let { user ->
                it.context.startActivity(onGoToMessageClicked(it.context, message, user))
            }
        }
        rootView.findViewById<View>(R.id.ib_back).setOnClickListener { goBack() }
        rootView.findViewById<View>(R.id.ib_save_to_gallery).setOnClickListener { saveToGallery() }
    }

    /**
     * Builds the intent that opens ChatActivity at this message. FLAG_ACTIVITY_CLEAR_TOP is set.
     * For chatType 1 the user's id and the user object are added.
     */
    private fun onGoToMessageClicked(context: Context, message: Message?, user: UserModel) =
        Intent(context, ChatActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra("roomId", message?.roomID)
            putExtra("chatType", chatType)
            putExtra("messageId", message?._id)
            putExtra("wasIntentWithMessage", true)
            if (chatType == 1) {
                putExtra("userid", user._id)
                putExtra("recent", user)
            }
            if (chatType == 6) {
                // When a chatType 6 message's roomID does not start with "6-", the roomId put
                // above is replaced by the roomId from ApplicationSettings.mChatActivity's intent,
                // which may be null.
                val isSubForumMsg by lazy { message?.roomID?.startsWith("6-") == true }
                if (!isSubForumMsg) {
                    putExtra(
                        "roomId",
                        ApplicationSettings.mChatActivity?.intent?.getStringExtra("roomId")
                    )
                }
            }
        }

    /**
     * Each listener interface receives the overlay's current message, which may be null.
     */
    interface OnForwardClickListener {
        fun onClicked(message: Message?)
    }

    interface OnReplyClickListener {
        fun onClicked(message: Message?)
    }

    interface OnDeleteClickListener {
        fun onClicked(message: Message?)
    }

    interface OnSaveToGalleryClickListener {
        fun onClicked(message: Message?)
    }
}
