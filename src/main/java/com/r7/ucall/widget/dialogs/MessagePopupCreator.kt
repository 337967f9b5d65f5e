/*
 * Builds a popup menu of actions for one chat message, anchored to a view, and reports the chosen
 * action to a MessagePopupListener. The constructor prepares everything in a fixed order: the view
 * and PopupWindow first, since every later step uses them; then reactions, click handlers,
 * per-item visibility, labels, the unsent-message override and the file info block. Some later
 * steps depend on earlier ones. Label setup reads the mark-read item's visibility, and the unsent
 * case hides items after visibility rules have shown them. The caller then calls one of the show
 * methods.
 */
package com.r7.ucall.widget.dialogs

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import androidx.recyclerview.widget.GridLayoutManager
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.databinding.PopupMessageClickBinding
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.reactions.ReactionDto
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.ui.chat.reactions.AvailableReaction
import com.r7.ucall.ui.chat.reactions.AvailableReactionsAdapter
import com.r7.ucall.utils.extensions.models.canCopy
import com.r7.ucall.utils.extensions.models.canForward
import com.r7.ucall.utils.extensions.models.canGoToDetailsOfReading
import com.r7.ucall.utils.extensions.models.canManageR7Document
import com.r7.ucall.utils.extensions.models.canSave
import com.r7.ucall.utils.extensions.models.canShare
import com.r7.ucall.utils.message.MessageActionUtils
import com.r7.ucall.utils.storage.MimeTypeChecker
import com.r7.ucall.utils.storage.StorageManager
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class MessagePopupCreator(
    private val lifecycleOwner: LifecycleOwner,
    private val anchor: View,
    private val popupType: MessagePopupType,
    private val message: Message,
    private val chatType: Int,
    private val chatId: String,
    private val roomModel: RoomModel?,
    private val listener: MessagePopupListener,
    private val initialReactions: MutableLiveData<List<ReactionDto>>? = null,
    private val reactionsFlow: Flow<PagingData<AvailableReaction>>? = null
) {

    /**
     * The lifecycle owner must also be a Context, such as an Activity; otherwise this cast throws
     * while the popup is being constructed.
     */
    private val context = lifecycleOwner as Context
    /**
     * A null room model counts as not a safe chat, so the safe-chat restrictions below do not
     * apply.
     */
    private val isSafeChat = roomModel?.safeChat == 1

    private lateinit var binding: PopupMessageClickBinding
    private lateinit var popup: PopupWindow

    /**
     * Order matters here: later steps overwrite or read state set by earlier ones, so reordering
     * these calls changes what the popup shows.
     */
    init {
        initView()
        setupReactions()
        setOnClickListeners()
        setVisibility()
        setMenuLabels()
        setCancelUploading()
        setupPopupInfoText()
    }

    /**
     * With NO_GRAVITY, x and y are offsets from the window's top-left corner, and the keyboard
     * height pushes the popup down. For example, y = 500 with keyboardHeight = 300 places it at
     * 800.
     */
    fun show(x: Int, y: Int, keyboardHeight: Int = 0) {
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y + keyboardHeight)
    }

    /**
     * Centers the popup in the anchor's window, ignoring any touch position.
     */
    fun show() {
        popup.showAtLocation(anchor, Gravity.CENTER, 0, 0)
    }

    private fun initView() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView = inflater.inflate(R.layout.popup_message_click, null)
        binding = PopupMessageClickBinding.bind(itemView)

        // Measuring with UNSPECIFIED gives the layout's natural width, which becomes the popup's
        // fixed width; the height still wraps content.
        itemView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

        // The last argument makes the popup focusable, so it takes input focus while shown.
        popup = PopupWindow(
            itemView,
            itemView.measuredWidth,
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            true
        )
        popup.animationStyle = R.style.popup_animation
        popup.elevation = 20f
    }

    /**
     * Each menu item is shown only when its rule holds. Copy, forward, save, share and favorite
     * are also hidden in safe chats. Chat-only actions need the IN_CHAT type, and the
     * document-opening actions need IN_ATTACHMENT.
     */
    private fun setVisibility() {
        binding.itemReply.isVisible =
            MessageActionUtils.canReply(message, roomModel, chatType, chatId)

        binding.itemCopy.isVisible =
            popupType.isInChat && message.canCopy() && !isSafeChat

        binding.itemEdit.isVisible =
            popupType.isInChat && MessageActionUtils.canEdit(message, roomModel, chatType)

        binding.itemForward.isVisible =
            message.canForward() &&
                    !isSafeChat

        binding.itemSave.isVisible =
            message.canSave() && !isSafeChat

        binding.itemPinMessage.isVisible =
            popupType.isInChat && MessageActionUtils.canPin(message, roomModel, chatType)

        binding.itemShare.isVisible =
            message.canShare() && !isSafeChat

        binding.itemDelete.isVisible =
            MessageActionUtils.canDelete(message, roomModel, chatType)

        binding.itemFavorite.isVisible =
            popupType.isInChat &&
                    MessageActionUtils.canFavorite(message, chatType) &&
                    !isSafeChat

        // In an attachment popup this item is always shown; in a chat popup it depends on the
        // message and chat type.
        binding.itemToMessage.isVisible =
            popupType.isInAttachment || MessageActionUtils.canGoToMessage(message, chatType)

        binding.itemConvertToR7Document.isVisible =
            MessageActionUtils.canConvertToR7Document(message, roomModel)

        binding.itemMarkRead.isVisible =
            popupType.isInChat && MessageActionUtils.canMarkRead(message, roomModel, chatType)

        binding.itemR7DocumentManagement.isVisible =
            popupType.isInChat && message.canManageR7Document()

        binding.itemOpenInR7Disk.isVisible =
            popupType.isInAttachment && message.canManageR7Document()

        binding.itemOpenR7Document.isVisible =
            popupType.isInAttachment && message.canManageR7Document()

        binding.itemCopyLink.isVisible =
            popupType.isInAttachment && message.canManageR7Document()

        // Divider is hidden for message types 4, 3 and 5
        binding.divider6.isVisible =
            message.type != 4 &&
                    message.type != 3 &&
                    message.type != 5
    }

    /**
     * The save label changes only when the message has a file and a saved copy exists on the
     * device; otherwise it keeps the layout's text. Images and videos map to the gallery label,
     * audio to the music label, and anything else to the downloads label. Video and audio are also
     * recognized by file name when the MIME check fails.
     */
    private fun setMenuLabels() {
        if (message.file != null && StorageManager.getSavedFile(context, message).exists()) {
            if (MimeTypeChecker.isImage(message.file.file.mimeType)) {
                binding.tvSave.text = context.getString(R.string.download_to_gallery)
            } else if (MimeTypeChecker.isVideo(message.file.file.mimeType) || MimeTypeChecker.isVideoByName(message.file.file.originalName)) {
                binding.tvSave.text = context.getString(R.string.download_to_gallery)
            } else if (MimeTypeChecker.isAudio(message.file.file.mimeType) || MimeTypeChecker.isAudioByName(message.file.file.originalName)) {
                binding.tvSave.text = context.getString(R.string.download_to_music)
            } else {
                binding.tvSave.text = context.getString(R.string.download_to_download)
            }
        }

        // Without this enterprise flag, the pin item keeps its layout text regardless of the
        // message's pin state.
        if (MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_PIN_MESSAGE_IN_CHAT")) {
            if (message.isPinnedForSelf() || message.isPinnedForAll()) {
                binding.tvPinMessage.text = context.getString(R.string.unpin_message)
            } else {
                binding.tvPinMessage.text = context.getString(R.string.pin_message)
            }
        }

        // This relies on setVisibility having already run. When read details are unavailable, the
        // item becomes a non-clickable "didn't read" marker with a different icon. Setting
        // isClickable here works only because setOnClickListeners, which makes views clickable,
        // ran earlier in the constructor.
        if (binding.itemMarkRead.isVisible) {
            val canGoToDetailsOfReading = message.canGoToDetailsOfReading(roomModel != null)

            binding.tvMarkRead.text =
                if (canGoToDetailsOfReading) context.getString(R.string.toolbar_details_of_reading)
                else context.getString(R.string.didnt_read)

            if (!canGoToDetailsOfReading) {
                binding.ivMarkRead.setImageResource(R.drawable.ic_no_read)
            }

            binding.itemMarkRead.isClickable = canGoToDetailsOfReading
        }
    }

    /**
     * Splits the file name into a base name and a lowercase extension for the info block. For
     * example, "report.final.PDF" gives parts ["report", "final", "PDF"] and format "PDF". Since
     * lastIndexOf("PDF") is 13, the name becomes substring(0, 12) = "report.final" and the type
     * "pdf". A name with no dot keeps the whole name and gets an empty type.
     */
    private fun setupPopupInfoText() {
        if (message.file != null) {
            // The info block is shown only in attachment popups, and only for messages that have a
            // file or document.
            binding.itemInfo.isVisible = popupType.isInAttachment

            val fileName = message.file?.file?.originalName ?: message.file?.file?.name ?: ""
            val formatParts = fileName.split(".")
            val message_format = if (formatParts.size > 1) formatParts.lastOrNull() ?: "" else ""

            binding.tvInfoName.text =
                if (formatParts.size > 1) fileName.substring(0, fileName.lastIndexOf(message_format) - 1)
                else fileName
            binding.tvInfoType.text = message_format.lowercase(Locale.getDefault())
            binding.tvInfoDate.text = message.getFormattedFullDate()
        } else if (message.r7Document != null) {
            binding.itemInfo.isVisible = popupType.isInAttachment

            // With no dot in the name, the name is the whole string and the type is empty.
            binding.tvInfoName.text = message.r7Document.name.substringBeforeLast(".")
            binding.tvInfoType.text = message.r7Document.name.substringAfterLast(".", "")
                .lowercase(Locale.getDefault())
            binding.tvInfoDate.text = message.getFormattedFullDate()
        }
    }

    /**
     * For an unsent message, the reaction bar and every child of the actions list are hidden,
     * leaving only the cancel-uploading item. Because this runs after setupReactions and
     * setVisibility, it overrides their results.
     */
    private fun setCancelUploading() {
        if (message.notSent == 1) {
            binding.clAvailableReactions.isVisible = false
            binding.llActions.children.forEach { it.isVisible = false }
            binding.itemCancelUploading.isVisible = true
        } else {
            binding.itemCancelUploading.isVisible = false
        }
    }

    /**
     * Every item forwards its action to the listener first and then dismisses the popup.
     */
    private fun setOnClickListeners() {
        binding.itemReply.setOnClickListener {
            listener.onReply()
            popup.dismiss()
        }
        binding.itemCopy.setOnClickListener {
            listener.onCopy()
            popup.dismiss()
        }
        binding.itemEdit.setOnClickListener {
            listener.onEdit()
            popup.dismiss()
        }
        binding.itemForward.setOnClickListener {
            listener.onForward()
            popup.dismiss()
        }
        binding.itemPinMessage.setOnClickListener {
            listener.onPin()
            popup.dismiss()
        }
        binding.itemShare.setOnClickListener {
            listener.onShare()
            popup.dismiss()
        }
        binding.itemDelete.setOnClickListener {
            listener.onDelete()
            popup.dismiss()
        }
        binding.itemFavorite.setOnClickListener {
            listener.onFavorite()
            popup.dismiss()
        }
        binding.itemSave.setOnClickListener {
            listener.onSave()
            popup.dismiss()
        }
        binding.itemMarkRead.setOnClickListener {
            listener.onMarkRead()
            popup.dismiss()
        }
        binding.itemToMessage.setOnClickListener {
            listener.onGoToMessage()
            popup.dismiss()
        }
        binding.itemConvertToR7Document.setOnClickListener {
            listener.onConvertToR7Document()
            popup.dismiss()
        }
        binding.itemR7DocumentManagement.setOnClickListener {
            listener.onR7DocumentManagement()
            popup.dismiss()
        }
        binding.itemCancelUploading.setOnClickListener {
            listener.onCancelUploading()
            popup.dismiss()
        }
        binding.itemOpenInR7Disk.setOnClickListener {
            listener.onOpenInR7Disk()
            popup.dismiss()
        }
        binding.itemOpenR7Document.setOnClickListener {
            listener.onOpenR7Document()
            popup.dismiss()
        }
        binding.itemCopyLink.setOnClickListener {
            listener.onCopyLink()
            popup.dismiss()
        }
    }

    /**
     * Reactions appear only when the chat allows them and an initial reaction list was supplied.
     * Otherwise the bar stays hidden and no adapter, dismiss listener or observer is set up.
     */
    private fun setupReactions() {
        val isReactionsSupportedByServerAndChat =
            MessageActionUtils.isReactionsAllowed(roomModel, chatType) && initialReactions != null
        binding.clAvailableReactions.isVisible = isReactionsSupportedByServerAndChat

        if (!isReactionsSupportedByServerAndChat) return

        // The user's current reaction id is null when the message has no reactions or none of them
        // is the user's own.
        val myReactionId = message.reactions?.find { it.myReaction }?.id
        val reactionsAdapter = AvailableReactionsAdapter(myReactionId)
        var expandJob: Job? = null
        // Dismissing the popup cancels any running collection of the full reaction list, so it
        // stops updating the adapter after the popup closes.
        popup.setOnDismissListener { expandJob?.cancel() }

        reactionsAdapter.onItemClick = { reaction ->
            listener.onReactionClick(reaction)
            popup.dismiss()
        }

        // Expanding hides the actions list while keeping its space, switches the bar to a panel
        // background and starts collecting the full paged reaction list. Any earlier collection is
        // cancelled first. If no flow was supplied, nothing is collected.
        reactionsAdapter.onExpandClick = {
            binding.llActions.isInvisible = true
            binding.clAvailableReactions.background = AppCompatResources.getDrawable(
                context,
                R.drawable.dialog_rounded_10dp,
            )
            expandJob?.cancel()
            expandJob = lifecycleOwner.lifecycleScope.launch {
                // collectLatest abandons handling of an earlier PagingData as soon as a newer one
                // arrives, so only the latest list is submitted.
                reactionsFlow?.collectLatest {
                    binding.pbLoadingReactions.isVisible = false
                    reactionsAdapter.updateData(lifecycleOwner.lifecycle, it)
                }
            }
        }

        // Reactions are laid out in a grid of six per row.
        binding.rvAvailableReactions.layoutManager = GridLayoutManager(context, 6)
        binding.rvAvailableReactions.adapter = reactionsAdapter

        // Each emission of the short list replaces the adapter contents with those reactions
        // followed by one expand entry; for example, three reactions become four items.
        initialReactions?.observe(lifecycleOwner) {
            it?.let {
                binding.pbLoadingReactions.isVisible = false
                reactionsAdapter.updateData(lifecycleOwner.lifecycle, PagingData.from(
                    it.map { r -> AvailableReaction.Reaction(r) } + AvailableReaction.ExpandList))
            }
        }

        // Tapping the popup background collapses the expanded view. It stops collection, shows the
        // actions again, restores the bar's background and resubmits the short list. If the
        // initial value is null, only the expand entry remains.
        binding.root.setOnClickListener {
            expandJob?.cancel()
            binding.llActions.isVisible = true
            binding.clAvailableReactions.background =
                AppCompatResources.getDrawable(context, R.drawable.shape_max_rounded)

            reactionsAdapter.updateData(lifecycleOwner.lifecycle,
                PagingData.from(initialReactions?.value?.map {
                    AvailableReaction.Reaction(
                        it
                    )
                }.orEmpty() + AvailableReaction.ExpandList))
        }
    }

    /**
     * Picks which action sets apply: chat actions or attachment and document actions.
     */
    enum class MessagePopupType {
        IN_CHAT, IN_ATTACHMENT;

        val isInChat get() = this == IN_CHAT
        val isInAttachment get() = this == IN_ATTACHMENT
    }
}
