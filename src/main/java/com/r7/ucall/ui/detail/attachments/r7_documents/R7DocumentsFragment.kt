/*
 * Shows a chat's R7 document attachments in a vertical list, with document-specific empty-state
 * art and text. Arguments are packed into a Bundle by newInstance and read back on long click,
 * where the stored user is handed with userStatus to handleMessageLongClicked. A plain tap opens
 * the R7 document dialog for the message instead.
 */
package com.r7.ucall.ui.detail.attachments.r7_documents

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
import com.r7.ucall.ui.detail.attachments.adapter.r7_document.R7DocumentAdapter

class R7DocumentsFragment : AttachmentsBaseFragment() {

    companion object {
        /**
         * Each value goes into the arguments Bundle under a string key; the user sits under
         * Intent.EXTRA_USER, the key the long-click handler reads back, and userStatus is stored
         * as "userRights".
         */
        fun newInstance(
            chatId: String,
            chatName: String,
            attachmentsType: String = "5",
            user: UserModel?,
            userStatus: Int
        ): R7DocumentsFragment {
            val args = Bundle()
            val fragment = R7DocumentsFragment()
            args.putString("chatId", chatId)
            args.putString("chatName", chatName)
            args.putParcelable(Intent.EXTRA_USER, user)
            args.putInt("userRights", userStatus)
            args.putString("attachmentsType", attachmentsType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Replaces the empty-state image and text with the R7-document variants.
        binding.ivEmpty.setImageResource(R.drawable.ic_no_r7_documents)
        binding.tvEmpty.text = getString(R.string.no_common_r7_documents)
    }

    override fun initRecycler() {
        // The user is read from the arguments on each long click rather than cached.
        adapter = R7DocumentAdapter(onClickListener = ::handleMessageClicked,
            onLongClickListener = { message ->
                // The typed getParcelable overload exists only from API 33 on
                val user = arguments?.let { args ->
                    if (Build.VERSION.SDK_INT >= 33) {
                        args.getParcelable(Intent.EXTRA_USER, UserModel::class.java)
                    } else {
                        // as? gives null rather than throwing if the stored value is not a
                        // UserModel, so a null user can reach handleMessageLongClicked.
                        args.getParcelable<Parcelable>(Intent.EXTRA_USER) as? UserModel
                    }
                }
                handleMessageLongClicked(message, user, userStatus, true)
            })
        val linearLayoutManager = LinearLayoutManager(activity)
        binding.rvContent.layoutManager = linearLayoutManager
        // Setting the item animator to null turns off RecyclerView's item change animations for
        // this list.
        binding.rvContent.itemAnimator = null
        binding.rvContent.adapter = adapter
    }

    override fun handleMessageClicked(message: Message) {
        showOpenR7DocumentDialog(message)
    }
}
