/*
 * Shows a dialog of actions on one call participant and reports the chosen action to the caller as
 * an integer id. newInstance packs the viewer's admin flag, the participant's room status, whether
 * they are connected, the call kind and the participant model into the fragment arguments. It
 * keeps the callback in a field that is not saved with those arguments. onViewCreated reads the
 * arguments to decide which rows to show and how to label the toggles, then wires each row so a
 * click passes its id to the callback and closes the dialog.
 */
package com.r7.ucall.widget.dialogs

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.r7.ucall.R
import com.r7.ucall.databinding.DialogParticipantActionsBinding
import com.r7.ucall.models.ParticipantModel
import com.r7.ucall.utils.Const

// Reads a Parcelable argument with the API 33 typed getter where available.
@Suppress("DEPRECATION")
private inline fun <reified T : Parcelable> Bundle.getCompatParcelable(key: String, clazz: Class<T>): T? =
    if (Build.VERSION.SDK_INT >= 33) getParcelable(key, clazz) else getParcelable(key) as? T

class ParticipantActionsDialog : DialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView so the fragment holds no views after they
     * are torn down; the binding getter throws outside that window.
     */
    private var _binding: DialogParticipantActionsBinding? = null
    private val binding get() = _binding!!
    /**
     * Set only by newInstance and not stored in the arguments, so it stays unset when the system
     * recreates the fragment through the no-argument constructor.
     */
    private lateinit var onClickListener: (Int) -> Unit
    /**
     * -1 marks a missing status argument; getDataArgs fills it and the speaker-row check reads it.
     */
    private var selectedUserStatus = -1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogParticipantActionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A recreated instance has no listener to report to, so it closes instead of showing rows.
        if (!::onClickListener.isInitialized) {
            dismiss()
            return
        }

        // Must run before the speaker check further down, which reads the field this call fills.
        getDataArgs()
        setOnClickListener()

        val selectedUserConnected = requireArguments().getBoolean(SELECTED_USER_CONNECTED)
        if (selectedUserConnected)
            binding.rlConnectionQuality.visibility = View.VISIBLE

        val userStatusAdmin = requireArguments().getBoolean(USER_STATUS_ADMIN)
        // For a non-admin viewer this whole block is skipped, so the management rows keep whatever
        // visibility the layout gives them.
        if (userStatusAdmin) {
            binding.admins.visibility = View.VISIBLE
            binding.vLine.visibility = View.VISIBLE
            if (requireArguments().getString(CALL_OPTIONS) == "conference") {
                val user = requireArguments().getCompatParcelable(USER, ParticipantModel::class.java)
                // Admin rights can be toggled only for a participant of type 1. The row offers
                // removal when the status is already admin and granting otherwise.
                if (user?.type == 1) {
                    val selectedUserStatus = requireArguments().getInt(SELECTED_USER_STATUS)
                    if (Const.RoomUserStatus.isAdmin(selectedUserStatus)) {
                        binding.ivAdminRights.setImageResource(R.drawable.ic_delete_admin)
                        binding.tvAdminRights.text = getString(R.string.remove_admin_rights)
                    } else {
                        binding.ivAdminRights.setImageResource(R.drawable.ic_make_admin)
                        binding.tvAdminRights.text = getString(R.string.give_admin_rights)
                    }
                } else {
                    binding.rlAdminRights.visibility = View.GONE
                }

                // An admin's speaker state is not offered. For anyone else the row toggles, so a
                // non-admin speaker sees remove_speakers and a non-admin non-speaker sees
                // give_speaker.
                if (Const.RoomUserStatus.isAdmin(selectedUserStatus)){
                    binding.rlSpeaker.visibility = View.GONE
                } else{
                    binding.rlSpeaker.visibility = View.VISIBLE
                    if (Const.RoomUserStatus.isSpeaker(selectedUserStatus) && !Const.RoomUserStatus.isAdmin(selectedUserStatus)){
                        binding.ivSpeaker.setImageResource(R.drawable.ic_delete_speaker)
                        binding.tvSpeaker.text = getString(R.string.remove_speakers)
                    }else {
                        binding.ivSpeaker.setImageResource(R.drawable.ic_speaker_button)
                        binding.tvSpeaker.text = getString(R.string.give_speaker)
                    }
                }

                // A connected participant can be removed or disabled and has their live media
                // offered; a disconnected one is offered a repeat call instead.
                if (requireArguments().getBoolean(SELECTED_USER_CONNECTED)) {
                    binding.rlRepeatCall.visibility = View.GONE
                    binding.rlRemoveParticipant.visibility = View.VISIBLE

                    if (requireArguments().getString(CALL_OPTIONS) == "conference") {
                        binding.rlDisableParticipant.visibility = View.VISIBLE
                        binding.ivDisableParticipant.setImageResource(R.drawable.ic_cancel_call)
                        binding.tvDisableParticipant.text = getString(R.string.disable_participant)
                    } else {
                        binding.rlDisableParticipant.visibility = View.GONE
                    }

                    val user = requireArguments().getCompatParcelable(USER, ParticipantModel::class.java)
                    // Each media row depends on a flag in the model equal to 1. Screen depends on
                    // the secondary video flag alone and is never hidden here; camera and
                    // microphone are hidden when their flag is not 1. For example, media.video 1
                    // and media.audio 0 shows camera and hides microphone.
                    if (user?.secondaryMedia?.video == 1)
                        binding.rlScreen.visibility = View.VISIBLE
                    if (user?.media?.video == 1 && requireArguments().getString(CALL_OPTIONS) == "conference")
                        binding.rlCamera.visibility = View.VISIBLE
                    else
                        binding.rlCamera.visibility = View.GONE
                    if (user?.media?.audio == 1 && requireArguments().getString(CALL_OPTIONS) == "conference")
                        binding.rlMicrophone.visibility = View.VISIBLE
                    else
                        binding.rlMicrophone.visibility = View.GONE
                } else {
                    binding.rlDisableParticipant.visibility = View.GONE
                    binding.rlRepeatCall.visibility = View.VISIBLE
                    binding.ivRepeatCall.setImageResource(R.drawable.ic_contact_call)
                    binding.tvRepeatCall.text = getString(R.string.call_again)
                }
            } else {
                // Outside a conference the admin viewer keeps the admins header and line but gets
                // no per-participant management rows.
                binding.rlAdminRights.visibility = View.GONE
                binding.rlSpeaker.visibility = View.GONE
                binding.rlRemoveParticipant.visibility = View.GONE
                binding.rlDisableParticipant.visibility = View.GONE
            }
        }
        // Chat is offered only for participants of type 1, whatever the viewer's role; a missing
        // model also hides it.
        val user = requireArguments().getCompatParcelable(USER, ParticipantModel::class.java)
        if (user?.type != 1)
            binding.rlChat.visibility = View.GONE
    }

    private fun getDataArgs() {
        // dismiss does not stop onViewCreated, which goes on configuring the rows of the closing
        // dialog.
        selectedUserStatus = requireArguments().getInt(SELECTED_USER_STATUS, -1)
        if (selectedUserStatus == -1)
            dismiss()
    }

    /**
     * Ids are grouped by kind: 1 to 3 for general rows, 11 to 13 for media rows and 21 to 25 for
     * management rows. Each click reports its id and then closes the dialog.
     */
    private fun setOnClickListener() = with(binding) {
        rlChat.setOnClickListener {
            onClickListener.invoke(1)
            dismiss()
        }
        rlProfile.setOnClickListener {
            onClickListener.invoke(2)
            dismiss()
        }
        rlConnectionQuality.setOnClickListener {
            onClickListener.invoke(3)
            dismiss()
        }
        rlScreen.setOnClickListener {
            onClickListener.invoke(11)
            dismiss()
        }
        rlCamera.setOnClickListener {
            onClickListener.invoke(12)
            dismiss()
        }
        rlMicrophone.setOnClickListener {
            onClickListener.invoke(13)
            dismiss()
        }
        rlAdminRights.setOnClickListener {
            onClickListener.invoke(21)
            dismiss()
        }
        rlSpeaker.setOnClickListener {
            onClickListener.invoke(22)
            dismiss()
        }
        rlRemoveParticipant.setOnClickListener {
            onClickListener.invoke(23)
            dismiss()
        }
        rlDisableParticipant.setOnClickListener {
            onClickListener.invoke(24)
            dismiss()
        }
        rlRepeatCall.setOnClickListener {
            onClickListener.invoke(25)
            dismiss()
        }
    }

    companion object {
        private const val SELECTED_USER_STATUS = "selectedUserStatus"
        private const val USER_STATUS_ADMIN = "userStatusAdmin"
        private const val SELECTED_USER_CONNECTED = "selectedUserConnected"
        private const val CALL_OPTIONS = "callOptions"
        private const val USER = "USER"

        /**
         * Callers must create the dialog here. The constructor alone leaves the listener unset,
         * which makes onViewCreated close the dialog at once.
         */
        fun newInstance(
            onClickListener: (id: Int) -> Unit,
            userStatusAdmin: Boolean,
            selectedUserStatus: Int,
            selectedUserConnected: Boolean,
            callOptions: String,
            user: ParticipantModel
        ): ParticipantActionsDialog {
            val fragment = ParticipantActionsDialog()
            val args = Bundle()
            args.putBoolean(USER_STATUS_ADMIN, userStatusAdmin)
            args.putInt(SELECTED_USER_STATUS, selectedUserStatus)
            args.putBoolean(SELECTED_USER_CONNECTED, selectedUserConnected)
            args.putString(CALL_OPTIONS, callOptions)
            args.putParcelable(USER, user)
            fragment.arguments = args
            // Assigned directly on the instance, so the callback lasts only as long as this
            // object.
            fragment.onClickListener = onClickListener
            return fragment
        }
    }
}
