/*
 * Shows a chat's audio attachments in a vertical list, with audio-specific empty-state art and
 * text. A tap opens the saved file if there is one. Otherwise it cancels a download in progress,
 * or asks for storage permissions and then starts a download. A long press passes the message to
 * the base class, together with the user read from the fragment arguments and the user status.
 * Delete events from the view model are sent on to the host activity. newInstance puts the
 * arguments the fragment reads into its Bundle.
 */
package com.r7.ucall.ui.detail.attachments.audio

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.r7.ucall.R
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.ui.detail.attachments.AttachmentsActivity
import com.r7.ucall.ui.detail.attachments.AttachmentsBaseFragment
import com.r7.ucall.ui.detail.attachments.adapter.audio.AudiosAdapter
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.requestNotEmpty
import com.r7.ucall.utils.storagePermissions
import com.r7.ucall.utils.storage.FileLauncher
import com.r7.ucall.utils.storage.StorageManager
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.rxkotlin.subscribeBy

class AudiosFragment : AttachmentsBaseFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.ivEmpty.setImageResource(R.drawable.ic_no_audios)
        binding.tvEmpty.text = getString(R.string.no_voice_messages)

        viewModel.deleteMessageEvent.observe(viewLifecycleOwner) {
            // Null events are ignored, and the event is forwarded only when the host is an
            // AttachmentsActivity.
            if (it != null) {
                (activity as? AttachmentsActivity)?.handleDeleteMessageEvent(it)
            }
        }
    }

    override fun initRecycler() {
        adapter = AudiosAdapter(
            requireContext(),
            onClickListener = { message ->
                handleMessageClicked(message)
            },
            onLongClickListener = { message ->
                val user = arguments?.let {
                    // From API 33 the typed getParcelable is used. Older versions read the value
                    // untyped, and the safe cast gives null if it is missing or not a UserModel.
                    if (Build.VERSION.SDK_INT >= 33) {
                        it.getParcelable(Intent.EXTRA_USER, UserModel::class.java)
                    } else {
                        it.getParcelable<Parcelable>(Intent.EXTRA_USER) as? UserModel
                    }
                }
                handleMessageLongClicked(message, user, userStatus, isCanDownload = true)
            }
        )

        binding.rvContent.layoutManager = LinearLayoutManager(activity)
        // With no item animator, rows that are rebound or changed update in place with no
        // animation.
        binding.rvContent.itemAnimator = null
        binding.rvContent.adapter = adapter

    }

    override fun handleMessageClicked(message: Message) {
        LogCS.d(TAG, "handleMessageClicked(). id: ${message._id}")

        val file = StorageManager.getSavedFile(requireContext(), message)

        // Uses the same loading rule as the video rows: progress 1 through 100, or the
        // downloadingFile flag.
        val isLoading = 1 <= message.file.progress && message.file.progress < 101 || message.downloadingFile

        // A saved file is opened even while a download is marked as loading, so cancelling is
        // possible only before the file exists.
        if (file.exists()) {
            FileLauncher.openFile(requireContext(), file, message.file.file.originalName)
        } else if (isLoading) {
            viewModel.downloadCancel(message)
        } else {
            val rxPermissions = RxPermissions(this)
            rxPermissions
                .requestNotEmpty(storagePermissions())
                .subscribeBy(
                    onNext = { granted ->
                        if (granted) viewModel.downloadFile(message)
                    }
                )
        }
    }

    companion object {
        private const val TAG = "[AudiosFragment]"

        /**
         * The key "userRights" holds the userStatus value, and EXTRA_USER holds the user that is
         * read back on a long press. A null user is stored as it is.
         */
        fun newInstance(
            chatId: String,
            attachmentsType: String = "3",
            user: UserModel?,
            userStatus: Int
        ): AudiosFragment {
            val args = Bundle()
            val fragment = AudiosFragment()

            args.putString("chatId", chatId)
            args.putParcelable(Intent.EXTRA_USER, user)
            args.putInt("userRights", userStatus)
            args.putString("attachmentsType", attachmentsType)

            fragment.arguments = args

            return fragment
        }
    }
}
