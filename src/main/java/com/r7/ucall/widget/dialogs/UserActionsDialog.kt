/*
 * Builds a dialog of actions on one user (audio call, chat, profile, admin rights, removal,
 * speaker and editing rows) whose visible rows and labels depend on flags that one of the
 * newInstance factories packs into the fragment arguments. The caller's callback is stored on the
 * instance, not in the Bundle. onViewCreated reads the optional speaker override, attaches click
 * handlers, and then sets visibility and labels from the arguments. The read-only flag and the
 * speaker override are applied last, so they win over the earlier branches. Every click sends one
 * ACTION_ code to the callback and then dismisses the dialog.
 */
package com.r7.ucall.widget.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.r7.ucall.R
import com.r7.ucall.databinding.DialogUserActionsBinding
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseDialogFragment
import com.r7.ucall.utils.Const

class UserActionsDialog : BaseDialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws through !!
     * outside that window, so it must only be read while the view exists.
     */
    private var _binding: DialogUserActionsBinding? = null
    private val binding get() = _binding!!

    /**
     * Receives the ACTION_ code of the tapped row. Each factory sets it directly rather than
     * through the arguments, and it is invoked with ?., so a null callback skips the report but
     * the dialog still dismisses.
     */
    private var onClickListener: ((Int) -> Unit)? = null

    /**
     * Null means no override. true or false forces rlSpeaker's visibility at the very end of
     * onViewCreated, after every other rule.
     */
    private var showSpeakerOption: Boolean? = null

    companion object {
        /**
         * Codes passed to onClickListener, one per clickable row as wired in setOnClickListeners.
         */
        const val ACTION_AUDIO_CALL = 1
        const val ACTION_VIDEO_CALL = 2
        const val ACTION_CHAT = 3
        const val ACTION_PROFILE = 4
        const val ACTION_CHANGE_ADMIN_RIGHTS = 5
        const val ACTION_REMOVE_PARTICIPANT = 6
        const val ACTION_CHANGE_SPEAKER = 7
        const val ACTION_EDIT_PARTICIPANT = 8

        /**
         * Creates the dialog with no arguments at all. onViewCreated then skips every visibility
         * branch and reads type as 0, and only the audio call, chat and profile rows get click
         * handlers, so the layout's default visibility stands.
         */
        fun newInstance(onClickListener: ((Int) -> Unit)) = UserActionsDialog().apply { this.onClickListener = onClickListener }

        /**
         * Full variant for the profile and owner flows. showSpeakerOption is written only when
         * non-null, so getDataArgs can tell an omitted value apart from false.
         */
        fun newInstance(
            isInstanceFromProfile: Boolean = false,
            isOwner: Boolean = false,
            type: Int = 0,
            adminRightsStatus: Int = 0,
            isSpeaker: Boolean = false,
            callType: String,
            showSpeakerOption: Boolean? = null,
            onClickListener: ((Int) -> Unit)
        ): UserActionsDialog {
            val fragment = UserActionsDialog()

            val args = Bundle()
            args.putBoolean(EXTRA_IS_INSTANCE_FROM_PROFILE, isInstanceFromProfile)
            args.putBoolean(EXTRA_IS_OWNER, isOwner)
            args.putInt(EXTRA_TYPE, type)
            args.putInt(EXTRA_ADMIN_RIGHTS_STATUS, adminRightsStatus)
            args.putBoolean(EXTRA_IS_SPEAKER, isSpeaker)
            args.putString(EXTRA_CALL_TYPE, callType)
            // Stored under its own literal key, which getDataArgs checks with containsKey.
            showSpeakerOption?.let { args.putBoolean("SHOW_SPEAKER_OPTION", it) }

            fragment.arguments = args
            fragment.onClickListener = onClickListener

            return fragment
        }

        /**
         * Writes no admin status, call type or speaker flag, so these read as 0, null and false.
         * In the owner branch the speaker row is therefore hidden, because callType is not
         * "conference".
         */
        fun newInstance(
            isInstanceFromProfile: Boolean = false,
            isOwner: Boolean = false,
            type: Int = 0,
            onClickListener: ((Int) -> Unit)
        ): UserActionsDialog {
            val fragment = UserActionsDialog()

            val args = Bundle()
            args.putBoolean(EXTRA_IS_INSTANCE_FROM_PROFILE, isInstanceFromProfile)
            args.putBoolean(EXTRA_IS_OWNER, isOwner)
            args.putInt(EXTRA_TYPE, type)

            fragment.arguments = args
            fragment.onClickListener = onClickListener

            return fragment
        }

        /**
         * The only factory that writes EXTRA_IS_READONLY. It writes no type, so onViewCreated
         * treats type as 0 and takes the default arms.
         */
        fun newInstance(
            isInstanceFromProfile: Boolean = false,
            isOwner: Boolean = false,
            adminRightsStatus: Int = 0,
            isReadOnly: Int = 0,
            onClickListener: ((Int) -> Unit)
        ): UserActionsDialog {
            val fragment = UserActionsDialog()

            val args = Bundle()
            args.putBoolean(EXTRA_IS_INSTANCE_FROM_PROFILE, isInstanceFromProfile)
            args.putInt(EXTRA_IS_READONLY, isReadOnly)
            args.putBoolean(EXTRA_IS_OWNER, isOwner)
            args.putInt(EXTRA_ADMIN_RIGHTS_STATUS, adminRightsStatus)

            fragment.arguments = args
            fragment.onClickListener = onClickListener

            return fragment
        }

        /**
         * Create-room variant. The management layout applies only when
         * isInstanceFromCreateRoomActivity is true; with the default false and no profile flag,
         * onViewCreated changes no row before the read-only check.
         */
        fun newInstance(
            isInstanceFromCreateRoomActivity: Boolean = false,
            adminRightsStatus: Int = 0,
            isSpeaker: Boolean,
            callType: String,
            type: Int,
            onClickListener: ((Int) -> Unit)
        ): UserActionsDialog {
            val fragment = UserActionsDialog()

            val args = Bundle()
            args.putBoolean(EXTRA_IS_INSTANCE_FROM_CREATE_ROOM_ACTIVITY, isInstanceFromCreateRoomActivity)
            args.putInt(EXTRA_ADMIN_RIGHTS_STATUS, adminRightsStatus)
            args.putBoolean(EXTRA_IS_SPEAKER, isSpeaker)
            args.putString(EXTRA_CALL_TYPE, callType)
            args.putInt(EXTRA_TYPE, type)

            fragment.arguments = args
            fragment.onClickListener = onClickListener

            return fragment
        }

        /**
         * Bundle keys. Absent keys read as false, 0 or null through the Bundle getters used below.
         */
        private const val EXTRA_IS_INSTANCE_FROM_PROFILE = "isInstanceFromProfile"
        private const val EXTRA_IS_INSTANCE_FROM_CREATE_ROOM_ACTIVITY = "isInstanceFromCreateRoomActivity"
        private const val EXTRA_IS_OWNER = "isOwner"
        private const val EXTRA_TYPE = "type"
        private const val EXTRA_ADMIN_RIGHTS_STATUS = "adminRightsStatus"
        private const val EXTRA_IS_SPEAKER = "isSpeaker"
        private const val EXTRA_CALL_TYPE = "callType"
        private const val EXTRA_IS_READONLY = "isReadOnly"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment attaches the returned root itself.
        _binding = DialogUserActionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the fragment does not hold on to the destroyed view hierarchy.
        this._binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getDataArgs only fills showSpeakerOption, which is used at the end of this method.
        getDataArgs()
        setOnClickListeners()
        // Bundle.getInt returns 0 for an absent key, so factories that omit the type fall into the
        // default branches below.
        val type: Int = arguments?.getInt(EXTRA_TYPE) ?: 0
        arguments?.let {
            // The profile flow is the else branch. When neither the profile flag nor the
            // create-room flag is set, this block changes no row.
            if (!requireArguments().getBoolean(EXTRA_IS_INSTANCE_FROM_PROFILE)) {
                if (requireArguments().getBoolean(EXTRA_IS_INSTANCE_FROM_CREATE_ROOM_ACTIVITY)) {
                    binding.apply {
                        rlAudiocall.visibility = View.GONE
                        rlChat.visibility = View.GONE
                        rlProfile.visibility = View.GONE
                        divider.visibility = View.GONE
                        // The create-room flow hides the contact rows and shows only the
                        // management group.
                        groupAdminRights.visibility = View.VISIBLE

                        // Types 2, 3 and 4 never get the admin-rights row, and only type 2 gains
                        // the edit row. Any other type shows the admin row, labelled by the
                        // current status.
                        if (type == 3 || type == 2 || type == 4) {
                            rlAdminRights.visibility = View.GONE
                            if (type == 2) {
                                rlEditingParticipant.visibility = View.VISIBLE
                            }
                        } else {
                            rlAdminRights.visibility = View.VISIBLE
                            arguments?.let {
                                val status = arguments?.getInt(EXTRA_ADMIN_RIGHTS_STATUS)
                                // The label is the inverse of the current status: a user that
                                // isAdmin reports as admin is offered removal, and anyone else is
                                // offered promotion.
                                if (Const.RoomUserStatus.isAdmin(status!!)) {
                                    ivAdminRights.setImageResource(R.drawable.ic_crown_not_admin)
                                    tvAdminRights.text = getString(R.string.remove_admin_rights)
                                } else {
                                    ivAdminRights.setImageResource(R.drawable.ic_make_admin_in_group)
                                    tvAdminRights.text = getString(R.string.give_admin_rights)
                                }
                            }
                        }

                        // Speaker controls are considered only for a call type of exactly
                        // "conference"; null or any other value hides the row.
                        if (arguments?.getString(EXTRA_CALL_TYPE) != null && arguments?.getString(EXTRA_CALL_TYPE) == "conference") {
                            // Unlike the owner branch below, here type 2 or an admin status hides
                            // the speaker row. For example, type 1 with a non-admin status shows
                            // it.
                            if (type == 2 || (Const.RoomUserStatus.isAdmin(arguments?.getInt(EXTRA_ADMIN_RIGHTS_STATUS) ?: 0))) {
                                rlSpeaker.visibility = View.GONE
                            } else {
                                rlSpeaker.visibility = View.VISIBLE
                            }
                            arguments?.let {
                                // The label follows EXTRA_IS_SPEAKER, which defaults to false, so
                                // a missing flag offers to grant speaker.
                                if (!requireArguments().getBoolean(EXTRA_IS_SPEAKER)) {
                                    ivSpeaker.setImageResource(R.drawable.ic_make_speaker_in_group)
                                    tvSpeaker.text = getString(R.string.give_speaker)
                                } else {
                                    ivSpeaker.setImageResource(R.drawable.ic_not_speaker)
                                    tvSpeaker.text = getString(R.string.remove_speaker)
                                }
                            }
                        } else {
                            rlSpeaker.visibility = View.GONE
                        }
                    }
                }
            } else {
                binding.apply {
                    ivProfile.visibility = View.VISIBLE
                    // Types 3 and 2 drop chat and keep the call row unless the current user is
                    // reported as external. Type 4 hides both rows for external users. Every other
                    // type just turns both icons on.
                    when (type) {
                        3, 2 -> {
                            rlChat.visibility = View.GONE
                            if (UserSingleton.getInstance().isExternalUser()) {
                                rlAudiocall.visibility = View.GONE
                            } else {
                                ivAudiocall.visibility = View.VISIBLE
                                rlAudiocall.visibility = View.VISIBLE
                            }
                        }
                        4 -> {
                            if (UserSingleton.getInstance().isExternalUser()) {
                                rlChat.visibility = View.GONE
                                rlAudiocall.visibility = View.GONE
                            } else {
                                // For a non-external user with type 4, only the icons are switched
                                // on; the rows keep whatever visibility the layout gives them.
                                ivChat.visibility = View.VISIBLE
                                ivAudiocall.visibility = View.VISIBLE
                            }
                        }
                        else -> {
                            ivChat.visibility = View.VISIBLE
                            ivAudiocall.visibility = View.VISIBLE
                        }
                    }
                    // Management rows appear only when the owner flag is set. The same condition
                    // gates their click handlers in setOnClickListeners.
                    if (requireArguments().getBoolean(EXTRA_IS_OWNER)) {
                        groupAdminRights.visibility = View.VISIBLE
                        rlRemoveParticipant.visibility = View.VISIBLE
                        if (type == 4 || type == 2 || type == 3) {
                            rlAdminRights.visibility = View.GONE
                            if (type == 2) {
                                rlEditingParticipant.visibility = View.VISIBLE
                            }
                        } else {
                            rlAdminRights.visibility = View.VISIBLE
                            arguments?.let {
                                val status = arguments?.getInt(EXTRA_ADMIN_RIGHTS_STATUS)
                                if (Const.RoomUserStatus.isAdmin(status!!)) {
                                    ivAdminRights.setImageResource(R.drawable.ic_crown_not_admin)
                                    tvAdminRights.text = getString(R.string.remove_admin_rights)
                                } else {
                                    ivAdminRights.setImageResource(R.drawable.ic_make_admin_in_group)
                                    tvAdminRights.text = getString(R.string.give_admin_rights)
                                }
                            }
                        }

                        // In the owner branch the speaker row shows for any conference, admin
                        // targets included.
                        if (arguments?.getString(EXTRA_CALL_TYPE) != null && arguments?.getString(EXTRA_CALL_TYPE) == "conference") {
                            rlSpeaker.visibility = View.VISIBLE
                            arguments?.let {
                                if (!requireArguments().getBoolean(EXTRA_IS_SPEAKER)) {
                                    ivSpeaker.setImageResource(R.drawable.ic_make_speaker_in_group)
                                    tvSpeaker.text = getString(R.string.give_speaker)
                                } else {
                                    ivSpeaker.setImageResource(R.drawable.ic_not_speaker)
                                    tvSpeaker.text = getString(R.string.remove_speaker)
                                }
                            }
                        } else {
                            rlSpeaker.visibility = View.GONE
                        }
                    }
                }
            }
        }
        // Runs after all branches, so read-only wins: it hides the call row and relabels the
        // profile row. Only the third factory writes this key; with the others it reads 0 and this
        // block is skipped.
        if (arguments != null && requireArguments().getInt(EXTRA_IS_READONLY) == 1) {
            binding.rlAudiocall.visibility = View.GONE
            binding.tvProfile.text = getString(R.string.view_information)
            binding.ivProfile.setImageResource(R.drawable.ic_view_information)
        }
        // Applied last. For example, SHOW_SPEAKER_OPTION set to false hides the speaker row even
        // in a conference where the branches above showed it.
        showSpeakerOption?.let {
            binding.rlSpeaker.visibility = if (it) View.VISIBLE else View.GONE
        }
    }

    private fun getDataArgs() {
        // Checked with containsKey because getBoolean would turn an absent key into false and
        // force the row hidden.
        if (arguments?.containsKey("SHOW_SPEAKER_OPTION") == true) {
            showSpeakerOption = arguments?.getBoolean("SHOW_SPEAKER_OPTION")
        }
    }

    private fun setOnClickListeners() {
        // The create-room flow wires only the four management rows and returns early, so the
        // hidden contact rows get no handlers.
        if (arguments != null && requireArguments().getBoolean(EXTRA_IS_INSTANCE_FROM_CREATE_ROOM_ACTIVITY)) {
            binding.apply {
                rlAdminRights.setOnClickListener {
                    onClickListener?.invoke(ACTION_CHANGE_ADMIN_RIGHTS)
                    dismiss()
                }
                rlRemoveParticipant.setOnClickListener {
                    onClickListener?.invoke(ACTION_REMOVE_PARTICIPANT)
                    dismiss()
                }
                rlSpeaker.setOnClickListener {
                    onClickListener?.invoke(ACTION_CHANGE_SPEAKER)
                    dismiss()
                }
                rlEditingParticipant.setOnClickListener {
                    onClickListener?.invoke(ACTION_EDIT_PARTICIPANT)
                    dismiss()
                }
            }
            return
        }
        // Contact rows are wired in every other case, including a dialog built with no arguments.
        binding.rlAudiocall.setOnClickListener {
            onClickListener?.invoke(ACTION_AUDIO_CALL)
            dismiss()
        }
        binding.rlChat.setOnClickListener {
            onClickListener?.invoke(ACTION_CHAT)
            dismiss()
        }
        binding.rlProfile.setOnClickListener {
            onClickListener?.invoke(ACTION_PROFILE)
            dismiss()
        }
        // Management handlers follow the visibility rule: they are set only in the profile flow
        // with the owner flag. Otherwise this method gives these rows no handler.
        if (arguments != null && requireArguments().getBoolean(EXTRA_IS_INSTANCE_FROM_PROFILE) && requireArguments().getBoolean(
                EXTRA_IS_OWNER
            )
        ) {
            binding.apply {
                // Each handler sends its code before calling dismiss.
                rlAdminRights.setOnClickListener {
                    onClickListener?.invoke(ACTION_CHANGE_ADMIN_RIGHTS)
                    dismiss()
                }
                rlRemoveParticipant.setOnClickListener {
                    onClickListener?.invoke(ACTION_REMOVE_PARTICIPANT)
                    dismiss()
                }
                rlSpeaker.setOnClickListener {
                    onClickListener?.invoke(ACTION_CHANGE_SPEAKER)
                    dismiss()
                }
                rlEditingParticipant.setOnClickListener {
                    onClickListener?.invoke(ACTION_EDIT_PARTICIPANT)
                    dismiss()
                }
            }
        }
    }
}
