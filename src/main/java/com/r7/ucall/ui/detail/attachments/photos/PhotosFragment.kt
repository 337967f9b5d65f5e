/*
 * Shows a chat's photo attachments in a three-column grid and opens a full-screen viewer with an
 * action overlay when a photo is tapped. A tap goes through handleMessageClicked, which waits for
 * media details or a stored file before building the viewer and its PhotoOverlayView. The viewer's
 * pages are the live message list with date header items (type -111) filtered out. That list is
 * pushed into the viewer whenever it changes, and the next page loads once the last image is
 * reached. The messageClicked flag blocks a second open until the details arrive or the viewer is
 * dismissed, and a delete event for the shown message closes the viewer.
 */
package com.r7.ucall.ui.detail.attachments.photos

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.detail.attachments.AttachmentsActivity
import com.r7.ucall.ui.detail.attachments.AttachmentsBaseFragment
import com.r7.ucall.ui.detail.attachments.adapter.photo.PhotosAdapter
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.ImageLoader.MessageImageLoader
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.requestNotEmpty
import com.r7.ucall.utils.storagePermissions
import com.r7.ucall.utils.extensions.setSecure
import com.r7.ucall.utils.extensions.models.getDownlodableFilename
import com.r7.ucall.utils.storage.StorageManager
import com.r7.ucall.widget.dialogs.ConfirmDialogWithCheckBox
import com.stfalcon.imageviewer.StfalconImageViewer
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.rxkotlin.subscribeBy

/**
 * Used both as the grid's span count and as the span of a header item, so changing it still makes
 * each header fill exactly one row.
 */
const val COLUMNS_NUMBER = 3

class PhotosFragment : AttachmentsBaseFragment() {
    /**
     * Set when a photo is opened and not cleared on dismiss; the list observer in initRecycler
     * updates it only when it is non-null.
     */
    private var imageViewer: StfalconImageViewer<Message>? = null

    /**
     * Cleared in the dismiss listener, so the delete observer only reacts while a viewer is open.
     */
    private var photoOverlayView: PhotoOverlayView? = null

    private val imageLoader = MessageImageLoader()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ivEmpty.setImageResource(R.drawable.ic_no_photos)
        binding.tvEmpty.text = getString(R.string.no_common_photos)

        // The deleted id is compared with the message the overlay currently shows; only a match
        // shows the toast and closes the viewer, and with no overlay nothing happens.
        viewModel.deleteMessageEvent.observe(viewLifecycleOwner) { deletedId ->
            photoOverlayView?.let { overlay ->
                val currentMessage = overlay.currentMessage
                LogCS.d(TAG, "currentMessageId ${currentMessage?._id}, deletedId=$deletedId")
                if (currentMessage?._id == deletedId) {
                    Toast.makeText(requireContext(), R.string.message_deleted, Toast.LENGTH_SHORT)
                        .show()
                    imageViewer?.dismiss()
                }
            }
        }
    }

    override fun onDestroy() {
        // Dismissing here keeps the viewer dialog from outliving the fragment.
        imageViewer?.dismiss()
        super.onDestroy()
    }

    override fun initRecycler() {
        // The second callback is the long click; it reads the user from the arguments with the
        // typed getParcelable on API 33 and later and an untyped call plus safe cast before that,
        // so a missing or non-UserModel value becomes null.
        adapter = PhotosAdapter(
            { message -> handleMessageClicked(message) },
            { message ->
                handleMessageLongClicked(
                    message,
                    arguments?.let { args ->
                        if (Build.VERSION.SDK_INT >= 33) args.getParcelable("android.intent.extra.USER", UserModel::class.java)
                        else args.getParcelable<Parcelable>("android.intent.extra.USER") as? UserModel
                    }, userStatus,
                    true
                )
            }
        ).apply {
            val layoutManager = GridLayoutManager(requireActivity(), COLUMNS_NUMBER,
                RecyclerView.VERTICAL, false)
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Example: a header at position 0 returns 3 and fills its row, and the three
                // photos after it return 1 each and share the next row.
                override fun getSpanSize(position: Int): Int {
                    // date headers (type -111) take the whole row
                    return when (adapter.currentList[position].type) {
                        -111 -> COLUMNS_NUMBER
                        else -> 1
                    }
                }
            }
            binding.rvContent.layoutManager = layoutManager
            binding.rvContent.adapter = this
        }

        // Headers are filtered out so the viewer's indices match its pages; an empty list is never
        // pushed into the viewer.
        viewModel.messagesLiveData.observe(this) {
            if (it.isNotEmpty() && imageViewer != null) {
                imageViewer?.updateImages(viewModel.messagesLiveData.value!!.filter { message -> message.type != -111 })
            }
        }
    }

    override fun handleMessageClicked(message: Message) {
        // Guards against double taps while the media-details request is still pending.
        if (messageClicked) return
        messageClicked = true
        // If there are neither details nor a saved file, no viewer opens, but the flag is still
        // reset below so the photo can be tapped again.
        viewModel.getMediaDetails(message._id).observe(viewLifecycleOwner) {
            if (it != null) { // in this case, media has downloadedDetails
                showPhotoOverlay(it.totalCount, message)
            } else if (StorageManager.getSavedFile(requireContext(),
                    message = message).exists()
            ) { // in this case file available in storage
                showPhotoOverlay(attachmentCount, message)
            }
            messageClicked = false
        }
    }


    private fun showPhotoOverlay(totalCount: Int, startMessage: Message) {
        // The elvis operator binds tighter than &&, so this is (room is a channel, or false if the
        // activity or room is missing) and chatType is not 6.
        val isChannel =
            (activity as? AttachmentsActivity)?.roomModel?.isChannel() ?: false && chatType != 6
        // A value of 1 turns on the overlay's safe mode and is passed to setSecure on the shown
        // viewer.
        val safeChat = (activity as? AttachmentsActivity)?.roomModel?.safeChat ?: 0

        photoOverlayView = PhotoOverlayView(
            requireActivity(), chatType, isChannel,
            userStatus, safeChat == 1,
            viewModel.parentMessage?._id
        )

        // Viewer positions index this header-free list, not the adapter list, which still contains
        // headers.
        val images = viewModel.messagesLiveData.value?.filter { message -> message.type != -111 }!!

        photoOverlayView?.visibility = View.VISIBLE
        // The counter runs from the end: with totalCount 10 and the tapped photo at index 2 the
        // overlay gets 10 - 2 - 1 = 7; if the photo is not in the list, indexOf gives -1 and the
        // value is 10.
        photoOverlayView?.setMessage(startMessage, totalCount - images.indexOf(startMessage) - 1, totalCount)
        imageViewer = StfalconImageViewer.Builder(
            ContextThemeWrapper(
                requireContext(),
                com.r7.ucall.R.style.Base_ImageViewerTheme
            ), images) { view, message ->
            imageLoader.loadImage(view, message)
        }
            .withStartPosition(images.indexOf(startMessage))
            .withOverlayView(photoOverlayView)
            .withHiddenStatusBar(false)
            .withImageChangeListener { index ->
                val imgList = viewModel.messagesLiveData.value?.filter { message -> message.type != -111 }!!

                photoOverlayView?.setMessage(
                    imgList[index], totalCount - index - 1, totalCount)
                // Reaching the last loaded image while another page exists requests that page
                // after the last image's id; the list observer then pushes the new images into the
                // viewer.
                if (index == imgList.size - 1 && viewModel.hasNextPage) {
                    loadMoreData(viewModel.nextPage, imgList.last()._id)
                }
            }
            .withDismissListener {
                // Resetting the flag lets a new tap open the viewer, and dropping the overlay
                // stops the delete observer from acting on a closed viewer.
                messageClicked = false
                photoOverlayView = null
            }
            .show().apply { setSecure(safeChat) }

        photoOverlayView?.setOnForwardMessageClickedListener(object :
            PhotoOverlayView.OnForwardClickListener {
            override fun onClicked(message: Message?) {
                message?.let { onForwardClicked(it) }
            }
        })
        photoOverlayView?.setOnReplyMessageClickedListener(object :
            PhotoOverlayView.OnReplyClickListener {
            override fun onClicked(message: Message?) {
                message?.let {
                    onReplyClicked(it, arguments?.let { args ->
                        if (Build.VERSION.SDK_INT >= 33) args.getParcelable("android.intent.extra.USER", UserModel::class.java)
                        else args.getParcelable<Parcelable>("android.intent.extra.USER") as? UserModel
                    })
                }
            }
        })
        // The back button is wired through the delete-listener interface type but only dismisses
        // the viewer.
        photoOverlayView?.setOnBackClickListener(object :
            PhotoOverlayView.OnDeleteClickListener {
            override fun onClicked(message: Message?) {
                imageViewer?.dismiss()
            }
        })
        photoOverlayView?.setOnDeleteClickListener(object :
            PhotoOverlayView.OnDeleteClickListener {
            override fun onClicked(message: Message?) {
                message?.let {
                    val isRoomAdmin = Const.RoomUserStatus.isAdmin(userStatus)
                    val isMyMessage = it.user._id == UserSingleton.getInstance().user._id

                    // In chat type 4 a message is never offered for deletion for everyone through
                    // this rule; elsewhere only its sender gets that option.
                    val canDeleteForAll =
                        if (chatType == 4) false
                        else isMyMessage

                    // The "delete for everyone" checkbox appears for the sender or a room admin
                    // but never in a channel, and in a channel an admin's delete is always sent
                    // for everyone.
                    ConfirmDialogWithCheckBox.newInstance(
                        getString(R.string.OK),
                        getString(R.string.delete_message_title_singular),
                        getString(R.string.delete_everyone),
                        false,
                        getString(R.string.delete_message_massege_singular),
                        (canDeleteForAll || isRoomAdmin) && !isChannel
                    ) { checked ->
                        viewModel.deleteMessage(it, checked || isChannel && isRoomAdmin)
                        // The viewer closes right after the delete request, without waiting for
                        // the delete event.
                        imageViewer?.dismiss()
                    }.show(childFragmentManager, null)
                }
            }
        })
        photoOverlayView?.setOnSaveToGalleryClickListener(object :
            PhotoOverlayView.OnSaveToGalleryClickListener {
            override fun onClicked(message: Message?) {
                message?.let { saveOnGallery(it) }
            }
        })
    }


    private fun saveOnGallery(message: Message) {
        // The block runs only when the storage permissions are granted; a refusal does nothing.
        requestNotEmpty(RxPermissions(this), storagePermissions()).subscribeBy(onNext = {
            if (it) {
                val imgFile = StorageManager.getSavedFile(requireContext(), message)
                // A file already on disk is copied to the gallery under the message's downloadable
                // name; a null name skips saving without any message.
                if (imgFile.exists()) {
                    LogCS.d(TAG, "Save to device")
                    message.getDownlodableFilename()?.let { fullName ->
                        val succeed = StorageManager.saveMedia(requireContext(), file = imgFile,
                            displayName = fullName)
                        // The toast uses the application context and is shown only when saveMedia
                        // reports success.
                        if (succeed) Toast.makeText(MainApp.appContext,
                            MainApp.appContext.getString(R.string.toast_image_saved),
                            Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // A missing file starts a download instead of saving; the downloadingFile flag
                    // stops a second download of the same message.
                    if (!message.downloadingFile) { // don't download file if it is already downloading
                        LogCS.d(TAG, "Download file")
                        viewModel.downloadFile(message)
                    }
                }
            }
        })
    }


    companion object {
        private const val TAG = "[PhotosFragment]"
        /**
         * The user is stored under "android.intent.extra.USER", the key initRecycler and the reply
         * listener read back; userStatus goes in as "userRights".
         */
        fun newInstance(
            chatId: String, attachmentsType: String = "1",
            user: UserModel?,
            userStatus: Int, attachmentCount: Int
        ): PhotosFragment {
            val args = Bundle()
            val fragment = PhotosFragment()
            args.putString("chatId", chatId)
            args.putParcelable("android.intent.extra.USER", user)
            args.putInt("userRights", userStatus)
            args.putString("attachmentsType", attachmentsType)
            args.putInt("attachmentsCount", attachmentCount)
            fragment.arguments = args
            return fragment
        }
    }
}
