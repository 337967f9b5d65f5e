/*
 * Binds one chat Message to a recycled RecyclerView row. The constructor looks up every optional
 * child view once; any view the inflated layout lacks stays null and is skipped with ?.
 * afterwards. bind then sets visibility, texts, listeners, status icons, separators, highlight,
 * reactions and the thread footer, and resets each view both ways because the holder is reused for
 * other messages. Several steps read the static ChatActivity.getChatType(), and later steps
 * deliberately override earlier ones. Subclasses extend bind and setBackgroundMessage and use the
 * protected helpers to fade search matches and to colour replied user names.
 */
package com.r7.ucall.ui.chat.adapter

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.Color
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayoutManager
import com.r7.ucall.R
import com.r7.ucall.databinding.IncludeReactionsBinding
import com.r7.ucall.databinding.IncludeThreadBinding
import com.r7.ucall.models.EntityModel
import com.r7.ucall.models.QueryData
import com.r7.ucall.models.RoomUserModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.reactions.MessageReactionDto
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.ui.chat.reactions.ReactionsAdapter
import com.r7.ucall.ui.chat.reactions.SpacingItemDecoration
import com.r7.ucall.ui.home.settings.mood_status.GetThreadSizeTextUseCase
import com.r7.ucall.utils.LinkMovementClass
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.TextViewNoUnderline
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.extensions.getColorAttribute
import com.r7.ucall.utils.extensions.removeAllItemDecorations
import com.r7.ucall.utils.extensions.models.isMyMessage
import com.r7.ucall.utils.graphics.ColorHelper
import com.r7.ucall.utils.themes.ThemeHelper
import com.r7.ucall.utils.themes.ThemesEnum
import com.r7.ucall.widget.MessageStatusView
import com.r7.ucall.widget.avatar.CustomAvatarView

import java.util.ArrayList

/**
 * Open so that message-kind holders can subclass it and reuse the shared binding steps, background
 * selection and text helpers.
 */
open class MessageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {

        /**
         * Passed straight to View.setPadding, so these are pixel values, not dp; only the bottom
         * padding differs for the last message.
         */
        private const val CONTENT_PADDING_LEFT = 10
        private const val CONTENT_PADDING_TOP = 6
        private const val CONTENT_PADDING_RIGHT = 0
        private const val CONTENT_PADDING_BOTTOM = 6

        /**
         * Bottom padding for the row flagged isLastMessage, giving 12 instead of 6.
         */
        private const val CONTENT_PADDING_BOTTOM_LAST = 12
    }

    /**
     * Shows a date for the first message of a day or of the list, or the unread or new-comments
     * title on the first unread message.
     */
    private var rlDateSeparator: RelativeLayout? = null
    private var dateSeparator: TextView? = null



    private val TAG = "[MessageHolder]"

    /**
     * Set from the participants list on every bind, or 0 when that list is null; chat type 3 uses
     * room-style status only when it is non-zero.
     */
    private var participantsCount = 0

    private var tvName: TextView? = null
    private var ivAvatar: CustomAvatarView? = null
    private var avatarContainer: RelativeLayout? = null
    private var messageStatus: MessageStatusView? = null
    /**
     * Receives the selection highlight and the fading scroll-to highlight as a plain background
     * colour.
     */
    private var llWholeContent: ViewGroup? = null
    private var rlContent: View? = null
    private var pbSending: View? = null
    private var tvTime: TextView? = null
    private var notSent: ImageView? = null
    /**
     * A layout holds either the own-message or the other-sender container; both are looked up and
     * background code checks myContentRL first.
     */
    private var youContentRL: ViewGroup? = null
    private var myContentRL: ViewGroup? = null
    /**
     * Shown only when bind receives a non-null go-to-message callback.
     */
    private var mGotoMessageButton: ImageButton? = null

    /**
     * One animator per holder, reused across binds; bind ends it before rebinding so a fade
     * started for an earlier message does not keep painting this row.
     */
    private val mScrollAnimation = ValueAnimator()
    /**
     * Search-match colour fade started by textAnimation; it is cancelled on every bind and before
     * a new fade starts.
     */
    private var mTextAnimation: ValueAnimator? = null
    private var tvMessage: TextViewNoUnderline? = null

    private var rlThreadSeparator: RelativeLayout? = null
    private var tvThreadSeparator: TextView? = null

    private var ivPinned: ImageView? = null



    /**
     * Bindings to included layouts; null when the row layout has no such include, so the reaction
     * and thread steps are skipped.
     */
    private var includeReactions: IncludeReactionsBinding? = null
    private var includeThread: IncludeThreadBinding? = null

    /**
     * findViewById returns null for ids missing from this layout, which is why every field is
     * nullable and bind never assumes a view exists.
     */
    init {

        messageStatus = itemView.findViewById(R.id.message_status_view)
        tvName = itemView.findViewById(R.id.name)
        ivAvatar = itemView.findViewById(R.id.avatar)
        avatarContainer = itemView.findViewById(R.id.avatar_container)
        llWholeContent = itemView.findViewById(R.id.whole_content)
        rlContent = itemView.findViewById(R.id.content)
        pbSending = itemView.findViewById(R.id.pb_sending)
        rlDateSeparator = itemView.findViewById(R.id.rlDateSeparator)
        dateSeparator = itemView.findViewById(R.id.dateSeparatorTV)
        tvTime = itemView.findViewById(R.id.time)
        notSent = itemView.findViewById(R.id.notDeliverd)

        youContentRL = itemView.findViewById(R.id.youContentRL)
        myContentRL = itemView.findViewById(R.id.myContentRL)


        mGotoMessageButton = itemView.findViewById(R.id.ib_goto_message)
        tvMessage = itemView.findViewById(R.id.tv_message)

        rlThreadSeparator = itemView.findViewById(R.id.rl_thread_separator)
        tvThreadSeparator = itemView.findViewById(R.id.tv_thread_separator)



        // Assigned only when found, so ivPinned stays null for layouts without a pin icon.
        itemView.findViewById<ImageView>(R.id.iv_pinned)?.let {
            ivPinned = it
        }

        itemView.findViewById<LinearLayout>(R.id.include_reactions)?.let {
            includeReactions = IncludeReactionsBinding.bind(it)
        }


        itemView.findViewById<ConstraintLayout>(R.id.include_thread)?.let {
            includeThread = IncludeThreadBinding.bind(it)
        }

    }


    /**
     * Binding messages
     */
    open fun bind(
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
        onRepliedMessageClicked: (repliedMessageId: String) -> Unit,
        onEntityClicked: (entity: EntityModel) -> Unit,
        onActionGotoMessageClicked: ((Message) -> Unit)?,
        isLastMyReadMessage: Boolean,
        isLastMessage: Boolean,
        isFirstMessage: Boolean,
        participants: List<RoomUserModel>?,
        onReactionClick: ((Message, MessageReactionDto) -> Unit)? = null,
        onThreadClick: ((Message) -> Unit)?,
        isAvailableThreads: Boolean,
        onPreferStreaming: (Message) -> Unit,
        isChannel: Boolean
    ) {


        // Listener wiring depends on selection state: outside selection a long press reports the
        // message, and inside selection the long press is removed so the selectable text can
        // handle it.
        tvMessage?.let {
            when (message.isSelected) {
                false -> {
                    tvMessage?.setOnLongClickListener { view ->
                        //hack for non clickable spanable text in view if view on long click action
                        if (tvMessage!!.movementMethod is LinkMovementClass) {
                            (tvMessage!!.movementMethod as LinkMovementClass).ignoreSpannableClick =
                                true
                        }
                        onLongClickListener.invoke(message, view)
                        true
                    }
                }

                true -> { // clear long click when user on selected mode
                    tvMessage?.setOnLongClickListener(null)
                }
            }

            // Text becomes selectable only while this message is selected; rebinding an unselected
            // message turns this off again.
            tvMessage?.setTextIsSelectable(message.isSelected)

            tvMessage?.setOnClickListener { onItemClickListener.invoke(message, itemView) }

        }

        // The avatar goes INVISIBLE, keeping its space so bubbles stay aligned, while the name
        // goes GONE; both are hidden for showTopCorner or chat type 1.
        avatarContainer?.visibility =
            if (showTopCorner || ChatActivity.getChatType() == 1) View.INVISIBLE else View.VISIBLE

        tvName?.visibility =
            if (showTopCorner || ChatActivity.getChatType() == 1) View.GONE else View.VISIBLE

        // Cached in a field for the status branch below, which checks chat type 3 and a non-zero
        // count.
        participantsCount = participants?.size ?: 0


        // The progress bar inside the status view is always hidden here; chat type 4 also hides
        // the status icon, and other types show it again after a recycle.
        if (ChatActivity.getChatType() == 4) {
            messageStatus?.findViewById<ProgressBar>(R.id.pb_loading)?.visibility = View.GONE
            messageStatus?.findViewById<ImageView>(R.id.iv_message_status)?.visibility = View.GONE
        } else {
            messageStatus?.findViewById<ProgressBar>(R.id.pb_loading)?.visibility = View.GONE
            messageStatus?.findViewById<ImageView>(R.id.iv_message_status)?.visibility =
                View.VISIBLE
        }

        // Runs after the visibility above and overrides it, so chat type 1 and channels remove the
        // avatar space as well.
        if (ChatActivity.getChatType() == 1 || isChannel) {
            tvName?.visibility = View.GONE
            avatarContainer?.visibility = View.GONE
        }

        // Both margins of parentView end up as zero on every bind, and the content padding grows
        // at the bottom for the last message (12 instead of 6).
        itemView.findViewById<View>(R.id.parentView)?.let {
            (it.layoutParams as ViewGroup.MarginLayoutParams).let { margins ->
                margins.topMargin = (0 * itemView.context.resources.displayMetrics.density).toInt()
                margins.bottomMargin = margins.topMargin
                rlContent?.setPadding(
                    CONTENT_PADDING_LEFT,
                    if (isLastMessage) CONTENT_PADDING_TOP else CONTENT_PADDING_TOP,
                    CONTENT_PADDING_RIGHT,
                    if (isLastMessage) CONTENT_PADDING_BOTTOM_LAST else CONTENT_PADDING_BOTTOM
                )
                it.layoutParams = margins
            }
        }

        // The name colour changes only when ColorHelper turns the user's colour into a hex string
        // that Color.parseColor accepts.
        tvName?.let {
            it.text = message.user?.name
            ColorHelper.toHexFormat(message.user?.color)?.let { hexColor ->
                it.setTextColor(Color.parseColor(hexColor))
            }
        }

        // The avatar is not loaded for chat type 5.
        if (ChatActivity.getChatType() != 5) {
            ivAvatar?.loadAvatarForUserWithOutStatus(
                Utils.getAvatarUrl(message.user?.avatar), message.user?.name, message.user?.color
            )
        }
        val isMyMessage = message.isMyMessage()
        // Rooms whose id starts with "6-" get no status view, and their first-unread separator
        // uses the new-comments title.
        val nonReachableMessage = message.roomID.startsWith("6-")
        // A post-comments separator appears only for rooms whose id starts with "3-", in chat type
        // 6, on a message with no threadId, and when threads are not available.
        val showPostCommentsSeparator =
            message.roomID.startsWith("3-") && ChatActivity.getChatType() == 6 && message.threadId == null && !isAvailableThreads
        // Status is shown only when the message was sent (notSent is not 1) and the room is not a
        // "6-" room; otherwise the view is hidden.
        messageStatus?.let { messageStatusView ->
            if (message.notSent != 1 && !nonReachableMessage) {

                // A non-empty seenBy list wins over the stored count; for example seenByCount 0
                // with three seenBy entries gives 3.
                var seenByCount = message.seenByCount
                if (message.seenBy != null && message.seenBy!!.isNotEmpty()) {
                    seenByCount = message.seenBy!!.size
                }


                // Room-style status for own messages: the sent icon without text only when status
                // is STATUS_OK and nobody has seen it, otherwise the all-read icon with text; for
                // example STATUS_OK with count 2 shows all-read.
                if (ChatActivity.getChatType() == 3 && participantsCount != 0) {

                    messageStatusView.isRoom(true)

                    if (isMyMessage) {
                        if (message.status == Message.STATUS_OK && seenByCount == 0) {
                            messageStatusView.setMessageStatusDrawable(
                                R.drawable.ic_message_status_sent
                            )
                            messageStatusView.setMessageStatusBackgroundColor(
                                itemView.context.getColorAttribute(R.attr.colorMessageStatusRead)
                            )
                            messageStatusView.statusTextVisibility(false)
                        } else {
                            messageStatusView.statusTextVisibility(true)
                            messageStatusView.setMessageStatusDrawable(
                                R.drawable.ic_message_status_all_read
                            )
                            messageStatusView.setMessageStatusBackgroundColor(
                                itemView.context.getColorAttribute(
                                    if (message.userID == UserSingleton.getInstance().user._id) R.attr.colorMessageStatusRead
                                    else R.attr.colorMessageStatusRead
                                )
                            )
                        }

                    } else {
                        // Messages from others get no status view in this branch.
                        messageStatusView.visibility = View.GONE
                    }
                } else {

                    // Non-room status: the sent icon is set when status is OK or the count is 0,
                    // then replaced by all-read whenever the count is above 0. For example, a
                    // count of 1 always ends as all-read, whatever the status.
                    messageStatusView.isRoom(false)
                    if (isMyMessage) {

                        if (message.status == Message.STATUS_OK || seenByCount == 0) {
                            messageStatusView.setMessageStatusDrawable(R.drawable.ic_message_status_sent)
                        }
                        if (seenByCount > 0) {
                            messageStatusView.setMessageStatusDrawable(R.drawable.ic_message_status_all_read)
                        }


                        messageStatusView.setMessageStatusBackgroundColor(
                            itemView.context.getColorAttribute(
                                if (message.userID == UserSingleton.getInstance().user._id) R.attr.colorMessageStatusRead
                                else R.attr.colorMessageStatusRead
                            )
                        )

                        // The drawable is hidden when userID differs from the current user's id,
                        // even though isMyMessage() was true.
                        if (message.userID != UserSingleton.getInstance().user._id) {
                            messageStatusView.statusDrawableVisibility(false)
                        }

                    } else {

                        messageStatusView.visibility = View.GONE
                    }
                }

            } else {
                messageStatusView.visibility = View.GONE
            }
            // Forces a redraw after the drawable, colour and text changes.
            messageStatusView.invalidate()
        }
        LogCS.d(
            TAG,
            "_id = ${message._id}, localID = ${message.localID}, text = ${message.decryptedMessage}, status = ${message.status}, seenBy = ${message.seenBy}:${message.seenBy?.size}, " + "seenByCount = ${message.seenByCount}, repliedMessage = ${message.repliedMessage?._id}:${message.repliedMessage?.decryptedMessage}, pinnedForAll = ${message.pinnedForAll}, pinnedForSelf = ${message.pinnedForSelf}"
        )
        // Reset first so a recycled row never keeps the failure icon; only the own-message branch
        // below can show it again.
        notSent?.visibility = View.GONE

        // Runs only for own messages in layouts with pbSending. A send error shows the failure
        // icon instead of the status. A message still sending (STATUS_SENDING or status 1) without
        // an error shows the progress and makes the status INVISIBLE. A downloading file shows
        // progress but leaves the status as set.
        if (isMyMessage) {
            pbSending?.let { pb ->
                pb.visibility = View.GONE

                messageStatus?.visibility =
                    if (message.sendError) View.GONE else View.VISIBLE
                notSent?.visibility = if (message.sendError) View.VISIBLE else View.GONE



                if ((message.status == Message.STATUS_SENDING || message.status == 1) && !message.sendError) {
                    pb.visibility = View.VISIBLE
                    messageStatus?.visibility = View.INVISIBLE
                } else if (message.downloadingFile) {
                    pb.visibility = View.VISIBLE
                }

            }
        }



        // Chat type 6 hides the status after all the steps above have run.
        if (ChatActivity.getChatType() == 6) messageStatus?.visibility = View.GONE

        // The date separator shows when the date differs from the neighbour or the message is
        // first. The first-unread check comes afterwards and overrides it: the separator shows the
        // unread title, or for "6-" rooms the new-comments title unless the holder is at adapter
        // position 1.
        dateSeparator?.let {
            if (!messageInSameDate) {
                rlDateSeparator?.visibility = View.VISIBLE
                dateSeparator?.text = message.getTimeDateSeparator(dateSeparator!!.context)
            } else if (isFirstMessage) {
                rlDateSeparator?.visibility = View.VISIBLE
                dateSeparator?.text = message.getTimeDateSeparator(dateSeparator!!.context)
            } else {
                rlDateSeparator?.visibility = View.GONE
            }

            if ((!nonReachableMessage && isFirstUnread) || nonReachableMessage && isFirstUnread && bindingAdapterPosition != 1) {
                rlDateSeparator?.visibility = View.VISIBLE
                dateSeparator?.text = itemView.context.getString(
                    if (nonReachableMessage) R.string.new_comments_title else R.string.unread_messages_title
                )
            }
        }

        // The thread separator text depends on threadSize: a first-thread title when above 0,
        // otherwise the no-comments title.
        if (showPostCommentsSeparator) {
            rlThreadSeparator?.visibility = View.VISIBLE
            tvThreadSeparator?.text =
                itemView.context.getString(if (message.threadSize > 0) R.string.first_thread_title else R.string.no_comments_title)
        } else {
            rlThreadSeparator?.visibility = View.GONE
        }

        // Called again in both highlight branches below, so a subclass override runs several times
        // per bind.
        setBackgroundMessage(showBottomCorner)

        // Returns true to consume the long press so it does not also fire a click.
        itemView.setOnLongClickListener {
            onLongClickListener.invoke(message, it)
            true
        }

        // Outside selection mode a tap on the avatar opens the sender and requires message.user to
        // be non-null; inside selection it toggles the item like a row tap.
        itemView.findViewById<View>(R.id.avatar_container)?.setOnClickListener {
            if (!isOnSelection) onSenderClicked(message.user!!)
            else onItemClickListener.invoke(message, it)
        }

        // end() jumps to the final value and runs the old update listener once, which leaves the
        // background transparent before the new state is applied.
        if (mScrollAnimation.isStarted || mScrollAnimation.isRunning) {
            mScrollAnimation.end()
        }
        mTextAnimation?.cancel()

        // Service messages are never highlighted. A message flagged isToScroll fades from the
        // selected colour to transparent over 3000 ms with ArgbEvaluator, and the update listeners
        // are cleared so repeated binds attach only one. A selected message in selection mode gets
        // the solid selected colour.
        if ((message.isSelected && isOnSelection || message.isToScroll) && message.serviceMessage == null) {
            if (message.isToScroll) {
                mScrollAnimation.setIntValues(
                    itemView.context.getColorAttribute(R.attr.itemHolderSelectedBackgroundColor),
                    ContextCompat.getColor(itemView.context, R.color.transparent)
                )
                mScrollAnimation.setEvaluator(ArgbEvaluator())
                mScrollAnimation.setDuration(3000)
                mScrollAnimation.removeAllUpdateListeners()
                mScrollAnimation.addUpdateListener { valueAnimator ->
                    llWholeContent!!.setBackgroundColor(valueAnimator.animatedValue as Int)
                }

                mScrollAnimation.start()
            } else {
                llWholeContent?.setBackgroundColor(
                    itemView.context.getColorAttribute(R.attr.itemHolderSelectedBackgroundColor)
                )
            }

            setBackgroundMessage(showBottomCorner)
        } else {
            // Clears any highlight left from the message this holder showed before.
            llWholeContent?.setBackgroundColor(
                ContextCompat.getColor(itemView.context, R.color.transparent)
            )
            setBackgroundMessage(showBottomCorner)
        }
        // Edited messages show the edited abbreviation, a space and the creation time; tvTime is
        // assumed present in every layout.
        val time = message.getTimeCreated(itemView.context.resources)
        if (message.lastUpdated != null) {
            val editedTime = String.format(
                "%s %s", itemView.context.getString(R.string.edited_abbreviation), time
            )
            tvTime!!.text = editedTime
        } else {
            tvTime!!.text = time
        }
        itemView.setOnClickListener { onItemClickListener.invoke(message, itemView) }
        itemView.findViewById<View>(R.id.name)?.setOnClickListener {
            if (!isOnSelection) onSenderClicked(message.user!!)
            else onItemClickListener.invoke(message, it)
        }

        // CLEAR LONG CLICK EFFECT
        rlDateSeparator?.setOnLongClickListener { false }

        // The go-to button and its listener are set per bind, and the button is hidden when no
        // callback is given.
        if (onActionGotoMessageClicked != null) {
            mGotoMessageButton?.visibility = View.VISIBLE
            mGotoMessageButton?.setOnClickListener {
                onActionGotoMessageClicked.invoke(message)
            }
        } else {
            mGotoMessageButton?.visibility = View.GONE
        }

        // Runs after setBackgroundMessage and, for matching message types, replaces those
        // backgrounds with the _20 drawables.
        setCornerRadius(message, showBottomCorner)

        // The pin icon shows if the message is pinned for everyone or only for the current user.
        ivPinned?.visibility = if (message.isPinnedForAll || message.isPinnedForSelf) View.VISIBLE
        else View.GONE


        // Each bind builds a new FlexboxLayoutManager and ReactionsAdapter. Old decorations are
        // removed first so the 5 dp spacing does not pile up across rebinds. With no reactions the
        // block is hidden and the adapter is detached.
        includeReactions?.let { binding ->

            val reactionsRecyclerView = binding.rvReactions
            if (!message.reactions.isNullOrEmpty()) {


                reactionsRecyclerView.layoutManager = FlexboxLayoutManager(itemView.context)
                reactionsRecyclerView.removeAllItemDecorations()
                reactionsRecyclerView.addItemDecoration(SpacingItemDecoration(Utils.dpToPx(5)))

                reactionsRecyclerView.adapter = ReactionsAdapter().apply {
                    updateData(message.reactions!!)
                    onItemClick = { reactionDto: MessageReactionDto ->
                        onReactionClick?.invoke(message, reactionDto)
                    }
                }

                binding.root.visibility = View.VISIBLE
            } else {
                binding.root.visibility = View.GONE
                reactionsRecyclerView.removeAllItemDecorations()
                reactionsRecyclerView.adapter = null
            }
        }

        // The footer widens the bubble so the label fits. The minimum width is the label width
        // from Utils.getTextWidthInDp plus 60 and 42, times the display density, rounded by adding
        // 0.5. For example, a width of 50 at density 2 gives (50 + 102) × 2 + 0.5 = 304.5, which
        // becomes 304 px.
        includeThread?.let { binding ->
            val contentRl = myContentRL ?: youContentRL
            if (isAvailableThreads) {
                val threadLabel =
                    if (message.threadSize > 0) GetThreadSizeTextUseCase(
                        itemView.context, message.threadSize
                    ) else itemView.context.getString(R.string.сomment)

                val threadLabelWidth = Utils.getTextWidthInDp(itemView.context, threadLabel, 16f)

                val constStartSideWidth =60
                val constEndSideWidth = 42

                val totalTextWidth = threadLabelWidth + constStartSideWidth + constEndSideWidth
                val scale = itemView.resources.displayMetrics.density
                val widthInPixels = (totalTextWidth * scale + 0.5f).toInt()
                contentRl?.minimumWidth = widthInPixels
                binding.threadView.visibility = View.VISIBLE
                binding.tvThread.text = threadLabel

                binding.pbThread.visibility = View.GONE
                binding.ivThread.visibility = View.VISIBLE

                // A tap swaps the thread icon for a progress bar; the next bind restores the icon,
                // since both are reset above.
                binding.threadView.setOnClickListener {
                    binding.pbThread.visibility = View.VISIBLE
                    binding.ivThread.visibility = View.GONE
                    onThreadClick?.invoke(message)
                }



            } else {
                // Undoes the minimum width a previous message with threads set on this recycled
                // container.
                contentRl?.minimumWidth = 0
                binding.threadView.visibility = View.GONE
            }
        }

        // Last step of bind, so it hides the status for "6-" rooms even after the own-message
        // branch made it visible.
        if (message.roomID.startsWith("6-")) {
            messageStatus?.visibility = View.GONE
        }

    }

    /**
     * Runs when the type is not 1, or when senderType is 2 or 3. It sets the _20 background
     * drawables on whichever of the two containers exist, picking the rounded-bottom-right variant
     * when showBottomCorner is false. It looks the views up by id on each call.
     */
    private fun setCornerRadius(message: Message, showBottomCorner: Boolean) {
        if (message.type != 1 || message.senderType == 2 || message.senderType == 3) {

            val myNewContentRL =
                if (showBottomCorner) R.drawable._m_my_message_background_drawable_20
                else R.drawable._m_my_message_background_rounded_bottom_right_20
            val youNewContentRL =
                if (showBottomCorner) R.drawable._m_you_message_background_drawable_20
                else R.drawable._m_you_message_background_rounded_bottom_right_20
            itemView.findViewById<View>(R.id.myContentRL)?.background =
                ContextCompat.getDrawable(itemView.context, myNewContentRL)
            itemView.findViewById<View>(R.id.youContentRL)?.background =
                ContextCompat.getDrawable(itemView.context, youNewContentRL)
        }
    }

    /**
     * Picks the full or the rounded-bottom-right drawable by showBottomCorner. It uses the
     * own-message container when present, otherwise the other-sender one, and does nothing when
     * neither exists.
     */
    protected open fun setBackgroundMessage(showBottomCorner: Boolean) {

        if (myContentRL != null) {

            val newContentRL =
                if (showBottomCorner) R.drawable._m_my_message_background_drawable
                else R.drawable._m_my_message_background_rounded_bottom_right

            myContentRL?.setBackgroundResource(newContentRL)
        } else if (youContentRL != null) {

            val newContentRL =
                if (showBottomCorner) R.drawable._m_you_message_background_drawable
                else R.drawable._m_you_message_background_rounded_bottom_right

            youContentRL?.setBackgroundResource(newContentRL)
        }
    }

    /**
     * Fades the colour of the match subText at indexSubText from a fixed start colour to
     * colorOnSurface over 3000 ms, skipping entity ranges so their colours stay. It clears the
     * shared QueryData.query before checking ranges, even when it returns early. Each frame
     * replaces the foreground spans in each range, reassigns the spannable, and restores clickable
     * links through LinkMovementClass.
     */
    protected fun textAnimation(
        textView: TextView,
        spannable: Spannable,
        subText: String,
        indexSubText: Int,
        entities: List<EntityModel>?,
    ) {
        val startColor = Color.parseColor("#FF4ec4f9")
        val dayColor = itemView.context.getColorAttribute(com.google.android.material.R.attr.colorOnSurface)


        val ranges = getNonEntityTextRanges(indexSubText, subText.length, entities)
        QueryData.query = ""

        if (ranges.isEmpty()) {
            return
        }

        mTextAnimation?.cancel()
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 3000
            addUpdateListener { valueAnimator ->
                val fraction = valueAnimator.animatedFraction
                val newColor = blendColors(startColor, dayColor, fraction)

                // Existing colour spans are removed before the new one is added, so spans do not
                // pile up across frames.
                ranges.forEach { range ->
                    spannable.getSpans(range.first, range.last, ForegroundColorSpan::class.java)
                        .forEach { span ->
                            spannable.removeSpan(span)
                        }

                    // Adds 1 to the end because an IntRange is inclusive while a span end is
                    // exclusive.
                    spannable.setSpan(
                        ForegroundColorSpan(newColor),
                        range.first,
                        range.last + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                textView.text = spannable
                textView.isClickable = true
                textView.linksClickable = true
                textView.movementMethod = LinkMovementClass.getInstance()
            }
        }
        mTextAnimation = animator
        animator.start()
    }

    // Метод для получения диапазонов текста, не относящихся к entities
    private fun getNonEntityTextRanges(
        startIndex: Int,
        textLength: Int,
        entities: List<EntityModel>?,
    ): List<IntRange> {
        // Walks entities in list order, cutting the slice from startIndex to startIndex +
        // textLength - 1 around each overlapping entity. For example, start 5 with length 10 and
        // one entity at offset 8 with length 3 gives 5..7 and 11..14. If an entity covers the
        // whole slice, the result is empty.
        val ranges = ArrayList<IntRange>()

        var currentStart = startIndex

        entities?.forEach { entity ->
            val entityStart = entity.offset
            val entityEnd = entity.offset + entity.length

            // Only entities that overlap the slice move currentStart; entities outside it are
            // ignored.
            if (entityStart < startIndex + textLength && entityEnd > startIndex) {
                if (currentStart < entityStart) {
                    ranges.add(IntRange(currentStart, entityStart - 1))
                }
                currentStart = entityEnd
            }
        }

        if (currentStart < startIndex + textLength) {
            ranges.add(IntRange(currentStart, startIndex + textLength - 1))
        }

        return ranges
    }

    // Функция для интерполяции цвета
    private fun blendColors(colorFrom: Int, colorTo: Int, fraction: Float): Int {
        // Blends each channel linearly and truncates with toInt. For example, red going from 0 to
        // 200 at fraction 0.5 gives 100. Color.rgb makes the result fully opaque, so any alpha in
        // the inputs is dropped.
        val r = Color.red(colorFrom) + ((Color.red(colorTo) - Color.red(colorFrom)) * fraction).toInt()
        val g =
            Color.green(colorFrom) + ((Color.green(colorTo) - Color.green(colorFrom)) * fraction).toInt()
        val b = Color.blue(colorFrom) + ((Color.blue(colorTo) - Color.blue(colorFrom)) * fraction).toInt()
        return Color.rgb(r, g, b)
    }

    /**
     * Keeps only mention, smart-link and hashtag entities, which textAnimation leaves uncoloured;
     * a null list gives an empty list.
     */
    protected fun getColoredEntities(entities: List<EntityModel>?): List<EntityModel> {
        return entities?.filter {
            it.type == EntityModel.Type.USER_MENTION.value || it.type == EntityModel.Type.SMART_LINK.value || it.type == EntityModel.Type.HASHTAG.value
        } ?: emptyList()
    }

    /**
     * In the dark theme an own message uses colorOnSurface. Otherwise the replied user's hex
     * colour is used when ColorHelper and Color.parseColor accept it, and if not, a fixed colour
     * chosen by whether the message is one's own.
     */
    protected fun recolorRepliedUserName(textView: TextView, message: Message, colorHex: String?) {
        if (ThemeHelper.currentStateTheme == (ThemesEnum.DARK) && message.isMyMessage()) {
            textView.setTextColor(
                itemView.context.getColorAttribute(
                    com.google.android.material.R.attr.colorOnSurface
                )
            )
        } else {
            val color = when (message.isMyMessage()) {
                true -> ContextCompat.getColor(itemView.context, R.color.reply_username_my_message)
                else -> ContextCompat.getColor(itemView.context, R.color.reply_username_other_message)
            }
            ColorHelper.toHexFormat(colorHex)?.let { hexColor ->
                textView.setTextColor(Color.parseColor(hexColor))
            } ?: textView.setTextColor(color)
        }
    }

}
