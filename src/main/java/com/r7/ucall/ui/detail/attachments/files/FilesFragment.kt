/*
 * Lists a chat's file attachments in a vertical list, and on each tap decides whether to open a
 * file already saved on the device, cancel its download, or ask for storage permission and start a
 * download. newInstance puts the chat, recent, user and rights values into the arguments bundle.
 * The long-press callback later reads the user back from that bundle. initRecycler connects the
 * adapter's two callbacks: taps go to handleMessageClicked and long presses go to
 * handleMessageLongClicked.
 */
package com.r7.ucall.ui.detail.attachments.files

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.r7.ucall.R
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.ui.detail.attachments.AttachmentsBaseFragment
import com.r7.ucall.ui.detail.attachments.adapter.file.FilesAdapter
import com.r7.ucall.utils.requestNotEmpty
import com.r7.ucall.utils.storagePermissions
import com.r7.ucall.utils.storage.FileLauncher
import com.r7.ucall.utils.storage.StorageManager
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.rxkotlin.subscribeBy
import java.io.File

class FilesFragment : AttachmentsBaseFragment() {

    companion object {
        /**
         * The user is stored under Intent.EXTRA_USER so that the long-press callback can read it
         * back later; a null user is stored as null. userStatus goes under the key "userRights".
         */
        fun newInstance(
            chatId: String,
            recentId: String,
            attachmentsType: String = "2",
            user: UserModel?,
            userStatus: Int
        ): FilesFragment =
            FilesFragment().apply {
                val args = Bundle()
                args.putString("chatId", chatId)
                args.putString("recentId", recentId)
                args.putParcelable(Intent.EXTRA_USER, user)
                args.putInt("userRights", userStatus)
                args.putString("attachmentsType", attachmentsType)
                arguments = args
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ivEmpty.setImageResource(R.drawable.ic_no_files)
        binding.tvEmpty.text = getString(R.string.no_common_files)
    }

    override fun initRecycler() {
        adapter = FilesAdapter(
            { handleMessageClicked(it) },
            {
                // The user is read from the arguments on every long press rather than kept in a
                // field. On API 33 and above the typed getParcelable is used. Older versions use
                // the untyped call with a safe cast, so a value of another type becomes null
                // instead of throwing.
                val user: UserModel? = arguments?.let { args ->
                    if (Build.VERSION.SDK_INT >= 33) {
                        args.getParcelable(Intent.EXTRA_USER, UserModel::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        args.getParcelable<Parcelable>(Intent.EXTRA_USER) as? UserModel
                    }
                }
                // The last argument is true here, while the links screen passes false.
                handleMessageLongClicked(
                    it,
                    user,
                    userStatus,
                    true
                )
            }
        )

        val llm = LinearLayoutManager(activity)
        binding.rvContent.layoutManager = llm
        binding.rvContent.itemAnimator = null
        binding.rvContent.adapter = adapter
    }

    override fun handleMessageClicked(message: Message) {
        val file = StorageManager.getSavedFile(requireContext(), message)
        // A progress of 1 to 100 counts as loading, including 100. For example, progress 0 or a
        // null file gives false unless downloadingFile is true.
        val isFileLoading = (message.file?.progress in 1..100) || (message.downloadingFile == true)

        // A file that exists on disk is opened even if the loading flags are still set, because
        // this check runs first.
        if (file.exists()) {
            openFileForView(message, file)
        } else {
            if (isFileLoading) {
                cancelDownloading(message)
            } else {
                // A download starts only when the permission result is true; a denial does
                // nothing.
                RxPermissions(this)
                    .requestNotEmpty(*storagePermissions())
                    .subscribeBy(
                        onNext = { isGranted ->
                            if (isGranted) {
                                downloadFileFromList(message)
                            }
                        }
                    )
            }
        }
    }

    private fun openFileForView(message: Message, file: File) {
        // Relies on message.file being non-null. The original name is passed on with the file.
        FileLauncher.openFile(requireContext(), file, message.file!!.file.originalName)
    }

    private fun downloadFileFromList(message: Message) {
        viewModel.downloadFile(message)
    }

    private fun cancelDownloading(message: Message) {
        viewModel.downloadCancel(message)
    }
}
