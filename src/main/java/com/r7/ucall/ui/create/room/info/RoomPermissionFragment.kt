/*
 * Shows the room-creation permission switches, pre-filled from static fields on CreateRoomActivity
 * and written back there when Save is pressed. onViewCreated restores the switch states first,
 * then attaches listeners, then hides sections by enterprise preference flags, call type,
 * read-only mode and link duration, then sets channel or group wording. A section that gets hidden
 * also forces its switch and its stored flag to false, so hidden options are never saved as
 * enabled. If no section remains visible, an empty-state view replaces the Save button.
 */
package com.r7.ucall.ui.create.room.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.databinding.FragmentRoomPermissionBinding
import com.r7.ucall.ui.base.BaseActivity1
import com.r7.ucall.ui.create.room.CreateRoomActivity
import com.r7.ucall.utils.LogCS

class RoomPermissionFragment : Fragment() {

    private var _binding: FragmentRoomPermissionBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; the !! throws if it is read outside that
     * window.
     */
    private val binding get() = _binding!!


    companion object {
        const val TAG = "[RoomPermissionFragment]"
        fun newInstance() = RoomPermissionFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentRoomPermissionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restoring before setOnClickListeners means setting scSecureChat does not yet fire
        // onSwitchSecureChat, so the stored mobile-access value is not overwritten. Restoring
        // before setupDisplayItems lets the setup steps turn hidden switches back off.
        restoreData()

        setOnClickListeners()
        setupDisplayItems()
        onInformationChannel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the fragment holds no views after they are destroyed.
        _binding = null
    }


    private fun setOnClickListeners() {
        // Saves first so the values are already in CreateRoomActivity when the previous screen
        // resumes.
        binding.btnSave.setOnClickListener {
            saveData()
            activity?.onBackPressed()
        }

        binding.ibBack.setOnClickListener { activity?.onBackPressed() }

        binding.scIndicationOfRaiseHand.setOnCheckedChangeListener { _, isChecked -> onSwitchIndicationRaisedHands(isChecked) }
        binding.scSecureChat.setOnCheckedChangeListener { _, isChecked -> onSwitchSecureChat(isChecked) }
    }

    /**
     * Copies every switch into CreateRoomActivity's static fields; if the host is another
     * activity, nothing is stored, but Save still navigates back.
     */
    private fun saveData() {
        when (val fragment = requireActivity()) {
            is CreateRoomActivity -> {
                CreateRoomActivity.raiseHandEnabled = binding.scIndicationOfRaiseHand.isChecked
                CreateRoomActivity.joinRequestsEnabled = binding.scRequestsToJoinRoom.isChecked
                CreateRoomActivity.isUseOneTimePassword = binding.scConfirmationEmail.isChecked
                CreateRoomActivity.safeChat = binding.scSecureChat.isChecked
                CreateRoomActivity.mobileOnlyMessageAccess = binding.scAccessForMobile.isChecked
                CreateRoomActivity.guestMessageAccessForbidden = binding.scViewChatByGuest.isChecked
            }


            else -> Unit
        }
    }


    private fun restoreData() {
        binding.scIndicationOfRaiseHand.isChecked = CreateRoomActivity.raiseHandEnabled
        // The listener is not attached yet, so the description text for the restored state is set
        // by a direct call.
        onSwitchIndicationRaisedHands(CreateRoomActivity.raiseHandEnabled)

        binding.scRequestsToJoinRoom.isChecked = CreateRoomActivity.joinRequestsEnabled
        binding.scConfirmationEmail.isChecked = CreateRoomActivity.isUseOneTimePassword
        binding.scSecureChat.isChecked = CreateRoomActivity.safeChat
        binding.scAccessForMobile.isChecked = CreateRoomActivity.mobileOnlyMessageAccess
        binding.scViewChatByGuest.isChecked = CreateRoomActivity.guestMessageAccessForbidden
    }


    private fun setupDisplayItems() {
        setupRequestsToJoinRoom()
        setupRequestsConfirmationEmail()
        setupUserPermissionsGroup()
        setupGroupAccessOptions()
        setupGroupOpportunities()
        // Must stay last, because it reads the visibility that the calls above have just set.
        noPermissionsDisplay()
    }

    private fun setupRequestsToJoinRoom() {
        val isSupported = MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_REQUEST_TO_JOIN_GROUP")
        LogCS.d(TAG, "setupRequestsToJoinRoom: $isSupported")

        // Both conditions are needed: for example, a supported flag with linkDuration -1 still
        // hides the row.
        if (isSupported && CreateRoomActivity.linkDuration != -1L) {
            binding.clRequestsToJoinRoom.visibility = View.VISIBLE
        } else {
            binding.clRequestsToJoinRoom.visibility = View.GONE
            // Clearing both the stored flag and the switch keeps saveData from writing true for an
            // option the user cannot see.
            CreateRoomActivity.joinRequestsEnabled = false
            binding.scRequestsToJoinRoom.isChecked = false
        }
    }

    private fun setupRequestsConfirmationEmail() {
        val isSupported = MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_EMAIL_CONFIRMATION")
        LogCS.d(TAG, "setupRequestsConfirmationEmail: $isSupported")

        if (isSupported && CreateRoomActivity.linkDuration != -1L) {
            binding.clRequestsConfirmationEmail.visibility = View.VISIBLE
        } else {
            binding.clRequestsConfirmationEmail.visibility = View.GONE
            // Same reset as for join requests, so a hidden email-confirmation option is saved as
            // false.
            CreateRoomActivity.isUseOneTimePassword = false
            binding.scConfirmationEmail.isChecked = false
        }
    }

    private fun setupUserPermissionsGroup() {
        val isSupportHandRaiseEnterprise = MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_HANDS_RAISING")

        // Hand raising is offered only for "conference" calls with the enterprise flag set and a
        // room that is not read-only.
        if (CreateRoomActivity.callType == "conference" && isSupportHandRaiseEnterprise && !CreateRoomActivity.isReadOnly) {
            binding.clUserPermissionsGroup.visibility = View.VISIBLE
            binding.clIndicationOfRaiseHand.visibility = View.VISIBLE
        } else {
            binding.clUserPermissionsGroup.visibility = View.GONE
            binding.clIndicationOfRaiseHand.visibility = View.GONE
        }
    }

    private fun setupGroupAccessOptions() {
        // This ends up visible exactly when at least one of the join-request and
        // email-confirmation rows is visible.
        val isHidden = (!MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_REQUEST_TO_JOIN_GROUP")
                && !MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_EMAIL_CONFIRMATION"))
                || (CreateRoomActivity.linkDuration == -1L)
        binding.clGroupAccessOptions.isVisible = !isHidden
    }

    private fun setupGroupOpportunities() {
        val isHidden = !MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_SECURE_CHAT")
        binding.clGroupOpportunities.isVisible = !isHidden
    }

    private fun noPermissionsDisplay() {
        // Looks only at direct children of svContent; if none is visible, it shows clNoPermissions
        // and hides Save.
        binding.svContent.children.firstOrNull { it.isVisible } ?: run {
            binding.clNoPermissions.visibility = View.VISIBLE
            binding.btnSave.visibility = View.GONE
        }
    }


    /**
     * Requires the host activity to be a BaseActivity1, otherwise the cast throws.
     */
    private fun onSwitchIndicationRaisedHands(isChecked: Boolean) {
        (activity as BaseActivity1).hideKeyboard(requireActivity())
        if (isChecked) {
            binding.tvIndicationOfRaiseHandDescription.text = getString(R.string.indication_of_raise_hand_description_enable)
        } else {
            binding.tvIndicationOfRaiseHandDescription.text = getString(R.string.indication_of_raise_hand_description_disable)
        }
    }

    private fun onSwitchSecureChat(isChecked: Boolean) {
        // Turning secure chat on checks mobile-only access, and turning it off unchecks it; the
        // mobile switch can still be changed on its own afterwards.
        binding.scAccessForMobile.isChecked = isChecked
    }

    private fun onInformationChannel() {
        // Read-only rooms use channel wording for the title and description strings, and other
        // rooms use group or room wording.
        if (CreateRoomActivity.isReadOnly) {
            binding.tvRequestsToJoinRoomTitle.text = getString(R.string.requests_to_join_channel_title)
            binding.tvRequestsToJoinRoomDescription.text = getString(R.string.requests_to_join_channel_desc)
            binding.tvGroupAccessOptionsTitle.text = getString(R.string.channel_access_options)
        } else {
            binding.tvGroupAccessOptionsTitle.text = getString(R.string.group_access_options)
            binding.tvRequestsToJoinRoomTitle.text = getString(R.string.requests_to_join_room_title)
            binding.tvRequestsToJoinRoomDescription.text = getString(R.string.requests_to_join_room_desc)
        }
    }
}
