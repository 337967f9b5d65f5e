/*
 * Shows a chat's video attachments in a grid and opens a tapped video in a VideoPlayerDialog once
 * its file is on the device. If the file is not there, a tap starts or cancels its download.
 * handleMessageClicked builds the dialog and its PhotoOverlayView, and
 * setListenersForPhotoOverlayView wires the overlay's buttons to forward, reply, delete and save
 * actions. The messageClicked flag and the videoPlayerDialog field are set when the dialog opens
 * and cleared on dismiss or close. onViewCreated watches for deleted messages and closes the
 * player if its message is deleted.
 */
package com.r7.ucall.ui.detail.attachments.videos

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.recyclerview.widget.GridLayoutManager
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.ui.chat.attach.video.OnDismissListener
import com.r7.ucall.ui.chat.attach.video.VideoPlayerDialog
import com.r7.ucall.ui.chat.attach.video.VideoPlayerListener
import com.r7.ucall.ui.detail.attachments.AttachmentsActivity
import com.r7.ucall.ui.detail.attachments.AttachmentsBaseFragment
import com.r7.ucall.ui.detail.attachments.adapter.video.VideoAdapter
import com.r7.ucall.ui.detail.attachments.photos.PhotoOverlayView
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.extensions.models.getDownlodableFilename
import com.r7.ucall.utils.requestNotEmpty
import com.r7.ucall.utils.storagePermissions
import com.r7.ucall.utils.storage.StorageManager
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.rxkotlin.subscribeBy

class VideosFragment : AttachmentsBaseFragment() {

    companion object {
        private const val TAG = "[VideosFragment]"
        /**
         * Packs the arguments into a Bundle; the user stored under EXTRA_USER may be null and is
         * read back by the long-click and reply handlers below.
         */
        fun newInstance(chatId: String, attachmentsType : String = "4", user: UserModel?, userStatus: Int): Fragment {
            val bundle = Bundle()
            val fragment = VideosFragment()
            bundle.putString("chatId", chatId)
            bundle.putParcelable(Intent.EXTRA_USER, user)
            bundle.putInt("userRights", userStatus)
            bundle.putString("attachmentsType", attachmentsType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The player dialog that is open now, or null when none is; the delete observer uses it to
     * find the message being played.
     */
    private var videoPlayerDialog: VideoPlayerDialog? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ivEmpty.setImageResource(R.drawable.ic_no_videos)
        binding.tvEmpty.text = getString(R.string.no_common_videos)

        // Closes the player only when the deleted id matches the message it is playing; when no
        // dialog is open, the event is ignored.
        viewModel.deleteMessageEvent.observe(viewLifecycleOwner) { deletedId ->
            videoPlayerDialog?.apply {
                val currentId = getMessage()?._id
                LogCS.d(TAG, "currentMessageId $currentId, deletedId=$deletedId")
                if (currentId == deletedId) {
                    Toast.makeText(this@VideosFragment.requireContext(), R.string.message_deleted, Toast.LENGTH_SHORT).show()
                    dismiss()
                }
            }
        }
    }

    override fun initRecycler() {
        adapter = VideoAdapter(
            onClickListener = {
                handleMessageClicked(it)
            },
            onLongClickListener = { message ->
                val user = arguments?.let { bundle ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // From API 33 the typed getParcelable is used; older versions read a plain
                        // Parcelable and cast it with as?, so a value of another type gives a null
                        // user.
                        bundle.getParcelable(Intent.EXTRA_USER, UserModel::class.java)
                    } else {
                        bundle.getParcelable<Parcelable>(Intent.EXTRA_USER) as? UserModel
                    }
                }
                handleMessageLongClicked(message, user, userStatus, true)
            }
        )
        val layoutManager = GridLayoutManager(requireActivity(), COLUMNS_NUMBER, GridLayoutManager.VERTICAL, false)
        // Span sizes decide how many cells share a row: with 3 columns, ordinary items take 1 span
        // each, so three fit per row.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Reads the adapter's current list, so position must index an item already
                // submitted to it.
                val item = adapter.currentList[position]
                // Items of type -111 take the whole row
                return if (item.type == -111) {
                    COLUMNS_NUMBER
                } else {
                    1
                }
            }
        }
        binding.rvContent.layoutManager = layoutManager
        binding.rvContent.adapter = adapter
    }

    override fun handleMessageClicked(message: Message) {
        LogCS.d(TAG, "handleMessageClicked(). id: ${message._id}")
        val file = StorageManager.getSavedFile(requireContext(), message)
        val progress = message.file.progress
        // A download counts as running if progress is 1 to 100 or the downloading flag is set; for
        // example, progress 45 means the next tap cancels it.
        val allowCancel = progress in 1..100 || message.downloadingFile
        // A saved file wins over any progress state, so a finished video always opens instead of
        // being cancelled.
        if (file.exists()) {
            // messageClicked blocks a second dialog on quick repeated taps; it is reset only in
            // the overlay's dismiss handler or in onDialogClosed.
            if (context != null && !messageClicked) {
                messageClicked = true
                // Falls back to 0 when the host is not an AttachmentsActivity; the overlay gets it
                // as a boolean that is true only for the value 1.
                val safeChat = (activity as? AttachmentsActivity)?.roomModel?.safeChat ?: 0
                val userStatus = (activity as? AttachmentsActivity)?.userStatus
                // Elvis binds tighter than &&, so this is true only when the room is a channel and
                // chatType is not 6.
                val isChannel = (activity as? AttachmentsActivity)?.roomModel?.isChannel ?: false &&
                        chatType != 6
                val dialog = VideoPlayerDialog.newInstance(file.absolutePath, message, safeChat, true).apply {
                    setListener(object : VideoPlayerListener {
                        // A new overlay is built for each message, themed for the player, with its
                        // bottom bar hidden.
                        override fun onBuildOverlay(context: Context, message: Message): View {
                            return PhotoOverlayView(
                                ContextThemeWrapper(context, R.style.VideoPlayerDialogTheme),
                                ChatActivity.chatType,
                                isChannel,
                                userStatus,
                                safeChat == 1,
                                null
                            ).apply {
                                hideBottomBar()
                                setMessage(message, 0, 1)
                            }
                        }

                        override fun onRequestDownload(message: Message) {
                            viewModel.downloadFile(message)
                        }

                        // Converts the view model's progress list into DownloadProgress entries
                        // keyed by each item's localId.
                        override fun progressSource(): LiveData<List<VideoPlayerDialog.DownloadProgress>> {
                            return viewModel.progressLiveData.map { progressList ->
                                progressList?.map {
                                    VideoPlayerDialog.DownloadProgress(
                                        id = it.localId,
                                        progress = it.progress
                                    )
                                }
                            } as LiveData<List<VideoPlayerDialog.DownloadProgress>>
                        }

                        override fun onOverlayAttached(
                            overlay: View,
                            message: Message,
                            dialog: VideoPlayerDialog
                        ) {
                            (overlay as? PhotoOverlayView)?.let {
                                setListenersForPhotoOverlayView(it, object : OnDismissListener {
                                    override fun onDismiss() {
                                        // Closes the dialog and clears both pieces of state, so
                                        // the next tap can open a new player.
                                        dialog.dismiss()
                                        messageClicked = false
                                        videoPlayerDialog = null
                                    }
                                })
                            }
                        }

                        // Clears the same state when the dialog closes by other means, so
                        // messageClicked does not stay set.
                        override fun onDialogClosed(dialog: VideoPlayerDialog) {
                            messageClicked = false
                            videoPlayerDialog = null
                        }
                    })
                }
                // Stored before show so that a delete event arriving while the dialog is open can
                // close it.
                videoPlayerDialog = dialog
                dialog.show(
                    parentFragmentManager,
                    "video_player"
                )
            }
        } else if (allowCancel) {
            viewModel.downloadCancel(message)
        } else {
            // Neither saved nor downloading: asks for storage permissions and starts the download
            // only when they are granted.
            requestNotEmpty(RxPermissions(this), storagePermissions()).subscribeBy(onNext = {
                if (it) {
                    viewModel.downloadFile(message)
                }
            })
        }
    }

    /**
     * The caller supplies onDismissListener, which both back and delete use to close the player
     * and reset the fragment's state.
     */
    fun setListenersForPhotoOverlayView(
        photoOverlayView: PhotoOverlayView,
        onDismissListener: OnDismissListener
    ) {
        photoOverlayView.setOnForwardMessageClickedListener(object : PhotoOverlayView.OnForwardClickListener {
            override fun onClicked(message: Message?) {
                // Null messages from the overlay are ignored in this and the other handlers except
                // back.
                message?.let { onForwardClicked(it) }
            }
        })

        photoOverlayView.setOnReplyMessageClickedListener(object : PhotoOverlayView.OnReplyClickListener {
            override fun onClicked(message: Message?) {
                message?.let {
                    val user = arguments?.let { bundle ->
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            bundle.getParcelable(Intent.EXTRA_USER, UserModel::class.java)
                        } else {
                            bundle.getParcelable<Parcelable>(Intent.EXTRA_USER) as? UserModel
                        }
                    }
                    onReplyClicked(it, user)
                }
            }
        })

        photoOverlayView.setOnBackClickListener(object : PhotoOverlayView.OnDeleteClickListener {
            override fun onClicked(message: Message?) {
                // Back only closes the player; it does not use the message.
                onDismissListener.onDismiss()
            }
        })

        photoOverlayView.setOnDeleteClickListener(object : PhotoOverlayView.OnDeleteClickListener {
            override fun onClicked(message: Message?) {
                message?.let {
                    // The player is dismissed first, and the delete action is posted to the root
                    // view's queue, so it runs on a later main-thread pass after the dismiss call.
                    onDismissListener.onDismiss()
                    binding.root.post {
                        onDeleteClicked(it, userStatus)
                    }
                }
            }
        })

        photoOverlayView.setOnSaveToGalleryClickListener(object : PhotoOverlayView.OnSaveToGalleryClickListener {
            override fun onClicked(message: Message?) {
                message?.let {
                    saveOnGallery(it)
                }
            }
        })


    }

    /**
     * Runs after storage permission is granted: it copies a saved file to the device's media
     * storage, or starts a download when the file is missing and not already downloading.
     */
    private fun saveOnGallery(message: Message) {
        requestNotEmpty(RxPermissions(this), storagePermissions()).subscribeBy(onNext = {
            if (it) {
                val file = StorageManager.getSavedFile(requireContext(), message)
                if (file.exists()) {
                    LogCS.d(TAG, "Save to device")
                    val filename = message.getDownlodableFilename()
                    if (filename != null) {
                        // The toast is shown only when saveMedia reports success; a null filename
                        // skips saving without any message.
                        if (StorageManager.saveMedia(requireContext(), file, filename)) {
                            Toast.makeText(
                                MainApp.appContext,
                                MainApp.appContext.getString(R.string.toast_file_saved),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                } else if (!message.downloadingFile){
                    // A missing file that is not yet downloading is fetched, so the user must tap
                    // save again once it finishes.
                    LogCS.d(TAG, "Download file")
                    viewModel.downloadFile(message)
                }
            }
        })
    }
}
