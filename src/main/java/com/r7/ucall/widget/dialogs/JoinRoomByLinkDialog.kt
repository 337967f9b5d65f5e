/*
 * Builds a non-cancelable Material alert around an inflated custom layout with a title and accept
 * and reject buttons. Accept runs the caller-set onPositiveClick, and reject only closes the
 * dialog. If no context is available, the superclass dialog is returned instead.
 */
package com.r7.ucall.widget.dialogs

import android.app.Dialog
import android.os.Bundle
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.r7.ucall.R
import com.r7.ucall.databinding.DialogJoinRoomByLinkBinding
import com.r7.ucall.ui.base.BaseDialogFragment

class JoinRoomByLinkDialog : BaseDialogFragment() {

    private lateinit var mBinding: DialogJoinRoomByLinkBinding
    /**
     * This is a plain property and is not saved in arguments, so a dialog recreated by the system
     * has it null and accept only closes.
     */
    var onPositiveClick: (()-> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mBinding = DialogJoinRoomByLinkBinding.inflate(layoutInflater)
        return context?.let {
            val builder = MaterialAlertDialogBuilder(it)
            builder.setView(mBinding.root)
            builder.setCancelable(false)
            builder.setTitle(R.string.dialog_enter_group_by_link_title)

            builder.setPositiveButton(
                R.string.dialog_enter_room_by_link_accept_btn) { _ , _ ->
                //accept
                onPositiveClick?.invoke()
            }
            // A null listener still closes the dialog, because alert buttons dismiss on their own.
            builder.setNegativeButton(R.string.dialog_enter_room_by_link_reject_btn, null)
            builder.create()
        } ?: super.onCreateDialog(savedInstanceState)
    }

}
