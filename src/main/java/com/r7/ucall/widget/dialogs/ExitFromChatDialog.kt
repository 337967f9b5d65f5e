/*
 * Asks the user to confirm leaving or deleting a chat, cancelling a join request, or deleting
 * several selected chats, and reports the answer as ACTION_OK or ACTION_CANCEL. newInstance puts
 * the display options into the argument Bundle and keeps the two callbacks in fields.
 * onViewCreated then reads the arguments back and picks the title, description and button labels.
 * Either button reports its code first and then dismisses, which in turn runs onDismissed.
 */
package com.r7.ucall.widget.dialogs

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.r7.ucall.R
import com.r7.ucall.databinding.DialogDeleteChatBinding
import com.r7.ucall.ui.base.BaseDialogFragment

class ExitFromChatDialog : BaseDialogFragment() {

    companion object {
        /**
         * Every option has a default, so a caller passing only onClickListener gets chatType -1
         * and no flags, which falls through to the leave-group wording.
         */
        fun newInstance(
            isInstanceFromProfile: Boolean = false,
            delete: Boolean = false,
            adminRightsStatus: Int = 0,
            roomName: String = "",
            username: String?=null,
            isReadOnly: Int = 0,
            onClickListener: (Int) -> Unit,
            onDismissed: (() -> Unit)? = null,
            chatType: Int = -1,
            waitingForJoinApprove: Boolean = false,
            multipleDelete: Boolean = false
        ): ExitFromChatDialog {
            val dialog = ExitFromChatDialog()

            val args = Bundle()
            args.putBoolean("isInstanceFromProfile", isInstanceFromProfile)
            args.putBoolean("delete", delete)
            args.putInt("chatType", chatType)
            args.putInt("adminRightsStatus", adminRightsStatus)
            args.putInt("isReadOnly", isReadOnly)
            args.putString("roomName", roomName)
            args.putString("USERNAME", username)
            args.putBoolean("WAITING_FOR_JOIN_APPROVE", waitingForJoinApprove)
            args.putBoolean("multiple_delete", multipleDelete)
            dialog.arguments = args
            // The callbacks live in fields rather than in the Bundle, so a system-recreated
            // instance has the arguments but neither callback.
            dialog.onDismissed = onDismissed
            dialog.onClickListener = onClickListener

            return dialog
        }

        const val ACTION_OK = 1
        const val ACTION_CANCEL = 2
    }

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws.
     */
    private var _binding: DialogDeleteChatBinding? = null

    private val binding get() = _binding!!
    private lateinit var onClickListener: (Int) -> Unit
    private var onDismissed: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogDeleteChatBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers the handlers before the texts are chosen; the handlers do not depend on the
        // arguments, so the order does not change the outcome.
        setOnClickListeners()

        val delete = requireArguments().getBoolean("delete")
        val roomName = requireArguments().getString("roomName") ?: ""
        val username = requireArguments().getString("USERNAME") ?: ""
        val isReadOnly = requireArguments().getInt("isReadOnly")
        val chatType = requireArguments().getInt("chatType")
        val waitingForJoinApprove = requireArguments().getBoolean("WAITING_FOR_JOIN_APPROVE")
        val multipleDelete = requireArguments().getBoolean("multiple_delete")

        // The branches are checked in order, so the flags win over chatType: with multipleDelete
        // true and chatType 1, the selected-chats texts are shown, not the private-chat ones.
        when {
            multipleDelete -> {
                binding.tvLeavePlusGroupName.text = getString(R.string.delete_selected_chats_title)
                binding.tvDescription.text = getString(R.string.delete_selected_chats_description)
                binding.btnPositive.text = getString(R.string.yes)
                binding.btnNegative.text = getString(R.string.cancel)
            }
            waitingForJoinApprove -> {
                // An isReadOnly of 0 selects group wording; any other value selects channel
                // wording, and the same rule applies in the else branch below.
                binding.tvDescription.text = if (isReadOnly == 0) getString(
                    R.string.dialog_cancel_request_to_join_group_desc,
                    roomName
                ) else
                    getString(R.string.dialog_cancel_request_to_join_channel_desc, roomName)
                binding.tvLeavePlusGroupName.text =
                    getString(R.string.dialog_cancel_request_to_join_group_or_channel_title)
                // Here the positive button confirms cancelling the join request, so it carries the
                // cancel label, while the negative button is labelled close.
                binding.btnPositive.text = getString(R.string.cancel)
                binding.btnNegative.text = getString(R.string.close)
            }
            // private chat
            chatType == 1 -> {
                binding.tvDescription.text = getString(R.string.delete_private_chat_description)
                binding.tvLeavePlusGroupName.text =
                    getString(R.string.delete_private_chat_title, username)
                binding.btnPositive.text = getString(R.string.yes)
                binding.btnNegative.text = getString(R.string.cancel)
            }
            // favorites
            chatType == 4 -> {
                binding.tvDescription.text = getString(R.string.delete_favorites_description)
                binding.tvLeavePlusGroupName.text = getString(R.string.delete_favorites_title)
                binding.btnPositive.text = getString(R.string.yes)
                binding.btnNegative.text = getString(R.string.cancel)
            }

            else -> {
                // The leave wording is set first and replaced in the delete branch; with delete
                // false and isReadOnly 1, the title and description both use the channel leave
                // strings.
                binding.tvDescription.text =
                    getString(if (isReadOnly == 0) R.string.leave_group_info_description else R.string.leave_channel_info_description)

                if (delete) {
                    binding.tvLeavePlusGroupName.text =
                        getString(if (isReadOnly == 0) R.string.delete_room_with_name else R.string.delete_channel_with_name)
                    binding.btnPositive.text = getString(R.string.yes)
                    binding.btnNegative.text = getString(R.string.cancel)
                    binding.tvDescription.text =
                        getString(if (isReadOnly == 0) R.string.delete_group_info_description else R.string.delete_channel_info_description)
                } else {
                    binding.tvLeavePlusGroupName.text =
                        getString(if (isReadOnly == 0) R.string.leave_room_with_name else R.string.leave_channel_with_name)
                    binding.btnPositive.text = getString(R.string.yes)
                    binding.btnNegative.text = getString(R.string.cancel)
                }

            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A cancelled dialog is also dismissed, so this invokes onDismissed once for it too.
        onDismissed?.invoke()
    }

    private fun setOnClickListeners() {
        binding.btnPositive.setOnClickListener {
            // The guard keeps a click from throwing on an instance whose listener was never set,
            // such as one recreated without newInstance; dismiss() still runs and triggers
            // onDismissed.
            if (::onClickListener.isInitialized) onClickListener(ACTION_OK)
            dismiss()
        }

        binding.btnNegative.setOnClickListener {
            if (::onClickListener.isInitialized) onClickListener(ACTION_CANCEL)
            dismiss()
        }
    }
}
