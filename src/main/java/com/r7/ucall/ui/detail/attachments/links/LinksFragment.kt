/*
 * Lists a chat's link attachments in a vertical list, set up the same way as the files screen but
 * with the links adapter, its own empty-state image and text, and a default attachmentsType of
 * "6". A long press reads the user back from the arguments bundle and calls
 * handleMessageLongClicked with false as the last argument. A plain tap goes to
 * handleMessageClicked.
 */
package com.r7.ucall.ui.detail.attachments.links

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
import com.r7.ucall.ui.detail.attachments.adapter.links.LinksAdapter

class LinksFragment : AttachmentsBaseFragment() {

    companion object {
        /**
         * Uses the same argument keys as the files screen. The user is stored under
         * Intent.EXTRA_USER and userStatus under "userRights".
         */
        fun newInstance(
            chatId: String,
            recentId: String,
            attachmentsType: String = "6",
            user: UserModel?,
            userStatus: Int
        ): LinksFragment =
            LinksFragment().apply {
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
        binding.ivEmpty.setImageResource(R.drawable.ic_no_links)
        binding.tvEmpty.text = getString(R.string.no_common_links)
    }

    override fun initRecycler() {
        adapter = LinksAdapter(
            { handleMessageClicked(it) },
            {
                // On API 33 and above the typed getParcelable is used; below that, the untyped
                // call with a safe cast turns a value of the wrong type into null.
                val user: UserModel? = arguments?.let { args ->
                    if (Build.VERSION.SDK_INT >= 33) {
                        args.getParcelable(Intent.EXTRA_USER, UserModel::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        args.getParcelable<Parcelable>(Intent.EXTRA_USER) as? UserModel
                    }
                }
                handleMessageLongClicked(
                    it,
                    user,
                    userStatus,
                    false
                )
            }
        )

        val llm = LinearLayoutManager(activity)
        binding.rvContent.layoutManager = llm
        // With no item animator, rows update without change animations.
        binding.rvContent.itemAnimator = null
        binding.rvContent.adapter = adapter
    }

    override fun handleMessageClicked(message: Message) {
    }
}
