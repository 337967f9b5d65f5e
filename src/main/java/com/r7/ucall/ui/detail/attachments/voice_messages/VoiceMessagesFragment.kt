/*
 * Shows a chat's voice-message attachments and handles taps on them. onViewCreated sets the
 * empty-state icon and text and forwards delete events to the hosting AttachmentsActivity.
 * initRecycler builds the adapter with click and long-click handlers and stores it in the base
 * fragment. When a track finishes, the row after it is started if it is visible. A tap opens a
 * saved file, cancels a running download, or asks for storage permission before starting a
 * download.
 */
package com.r7.ucall.ui.detail.attachments.voice_messages

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.r7.ucall.R
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.ui.detail.attachments.AttachmentsActivity
import com.r7.ucall.ui.detail.attachments.AttachmentsBaseFragment
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.requestNotEmpty
import com.r7.ucall.utils.storage.FileLauncher
import com.r7.ucall.utils.storage.StorageManager
import com.r7.ucall.utils.storagePermissions
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.rxkotlin.subscribeBy

class VoiceMessagesFragment : AttachmentsBaseFragment(), MusicPlayerFragmentListener {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ivEmpty.setImageResource(R.drawable.ic_microphone)
        binding.tvEmpty.text = getString(R.string.no_common_audios)
        viewModel.deleteMessageEvent.observe(viewLifecycleOwner) {
            it?.let { event -> (activity as? AttachmentsActivity)?.handleDeleteMessageEvent(event) }
        }
    }

    override fun onTrackCompleted(message: Message, musicServiceIsBound: Boolean) {
        // Autoplay the next voice message once the current one finishes
        Handler(Looper.getMainLooper()).postDelayed({
            // Autoplay only applies to type 8 messages and only while the music service is bound.
            if (message.type == 8 && musicServiceIsBound) {
                adapter.getNextMessage(message)?.let { nextMessage ->
                    if (nextMessage.type == 8 && message._id != nextMessage._id)
                        // If the next row is not laid out, or indexOf returns -1, no holder is
                        // found and nothing plays.
                        binding.rvContent.findViewHolderForAdapterPosition(
                            adapter.currentList.indexOf(nextMessage)
                        )?.let {
                            (it as? AttachmentVoiceMessageHolder)?.performPlayPauseClick()
                        }
                }
            }
        }, 100L)
    }

    override fun initRecycler() {
        val adapter = VoiceMessagesAdapter(
            requireContext(),
            {
                handleMessageClicked(it)
            },
            {
                // The long-click handler receives the user stored in the arguments; API 33 and
                // above use the typed getParcelable, older versions a cast that gives null on a
                // mismatch.
                handleMessageLongClicked(
                    it,
                    arguments?.let { data ->
                        if (Build.VERSION.SDK_INT >= 33) {
                            data.getParcelable(
                                Intent.EXTRA_USER,
                                UserModel::class.java
                            )
                        } else {
                            data.getParcelable(
                                Intent.EXTRA_USER
                            ) as? UserModel
                        }
                    },
                    userStatus,
                    true
                )
            }
        )
        val manager = LinearLayoutManager(activity)
        binding.rvContent.layoutManager = manager
        // Turning off the item animator means rebinding rows for progress or icon changes runs
        // without change animations.
        binding.rvContent.itemAnimator = null
        // The base fragment's adapter field is set before the RecyclerView receives the same
        // instance.
        this.adapter = adapter
        binding.rvContent.adapter = adapter
    }

    companion object {
        private const val TAG = "[VoiceMessagesFragment]"

        fun newInstance(
            chatId: String,
            recentId: String,
            attachmentsType: String = "7",
            user: UserModel?,
            userStatus: Int
        ): VoiceMessagesFragment {
            val args = Bundle()
            val fragment = VoiceMessagesFragment()
            args.putString("chatId", chatId)
            args.putString("recentId", recentId)
            args.putParcelable(Intent.EXTRA_USER, user)
            // userStatus is stored under the "userRights" key.
            args.putInt("userRights", userStatus)
            args.putString("attachmentsType", attachmentsType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun handleMessageClicked(message: Message) {
        LogCS.d(TAG, "handleMessageClicked(). id: ${message._id}")
        val uri = StorageManager.getSavedFile(requireContext(), message)
        // A file already on disk is opened directly, and no download logic runs.
        if (uri.exists()) {
            FileLauncher.openFile(requireContext(), uri, message.file.file.originalName)
            return
        }
        // A second tap during a download (progress 1 to 100 or the downloading flag set) cancels
        // it instead of starting another.
        if (message.file.progress in 1..100 ||
            message.downloadingFile
        ) {
            viewModel.downloadCancel(message)
            return
        }
        // The download starts only when the permission request emits true; a denial does nothing.
        requestNotEmpty(RxPermissions(this), storagePermissions())
            .subscribeBy(
                onNext = {
                    if (it) viewModel.downloadFile(message)
                }
            )
    }
}
