/*
 * Edits a RoomSettings received through the launching intent as a set of switches, and returns a
 * modified copy as the activity result. onCreate reads the settings and copies them onto the
 * switches before any listener is attached. It then sets each row's visibility from enterprise
 * preference flags and room properties such as isReadOnly, linkDuration and callType. saveData
 * rebuilds the settings from the switch states. An RxBus subscription keeps the meeting-info
 * switch in step with RoomUpdatedEvent until onDestroy clears it.
 */
package com.r7.ucall.ui.create.room.participants

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.core.view.children
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityRoomPermissionsBinding
import com.r7.ucall.models.contracts.RoomSettings
import com.r7.ucall.models.events.RoomUpdatedEvent
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.extensions.setCustomDialogTitle
import com.r7.ucall.widget.AccessForMobilePermissionDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class RoomPermissionsActivity : BaseActivity() {

    companion object {
        /**
         * Key for both the incoming settings extra and the returned result extra, so the caller
         * reads the result with the same key.
         */
        const val EXTRA_PERMISSIONS = "EXTRA_PERMISSIONS"
    }

    private lateinit var binding: ActivityRoomPermissionsBinding

    /**
     * Marks mobile-only message access as already enabled under secure chat; while it is true,
     * onSwitchMobileOnly asks for confirmation before the switch may change.
     */
    private var mobileOnlyEnabled = false
    /**
     * Assigned only when the extra is present; otherwise onCreate returns before anything reads
     * it.
     */
    private lateinit var roomSettings: RoomSettings
    private val compositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRoomPermissionsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // API 33 and later use the typed getParcelableExtra overload, older versions the generic
        // one. If the extra is missing, the Elvis return leaves the inflated layout with no values
        // restored and no listeners attached.
        roomSettings = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(
                EXTRA_PERMISSIONS,
                RoomSettings::class.java
            )
        } else {
            intent.getParcelableExtra<RoomSettings>(EXTRA_PERMISSIONS) as? RoomSettings
        } ?: return

        // Order matters: restoring before attaching listeners keeps the secure-chat and
        // mobile-only handlers from firing on the initial values. noPermissionsDisplay runs last
        // inside setupDisplayItems because it reads the visibilities the other setup steps set.
        restoreData()
        setOnClickListeners()
        onInformationChannel()
        setupDisplayItems()
        observeRxBusEvents()
    }

    private fun setOnClickListeners() {
        binding.btnSave.setOnClickListener { saveData() }

        binding.ibBack.setOnClickListener { finish() }
        // The join-request switch gets its listener in setupRequestsToJoinRoom, after restoreData,
        // so restoring its value shows no dialog.
        binding.scIndicationOfRaiseHand.setOnCheckedChangeListener { _, isChecked ->
            onSwitchIndicationRaisedHands(isChecked)
        }
        binding.scSecureChat.setOnCheckedChangeListener { _, isChecked ->
            onSwitchSecureChat(isChecked)
        }
        binding.scAccessForMobile.setOnCheckedChangeListener { buttonView, isChecked ->
            onSwitchMobileOnly(buttonView, isChecked)
        }
    }

    private fun saveData() {
        val returnIntent = Intent()
        // copy keeps every field without a switch (id, callType, linkDuration, isReadOnly)
        // unchanged. Hidden switches are still read, so a row hidden and forced off is saved as
        // false.
        returnIntent.putExtra(EXTRA_PERMISSIONS, roomSettings.copy(
            allowReactions = binding.scReactions.isChecked,
            raiseHandEnabled = binding.scIndicationOfRaiseHand.isChecked,
            joinRequestsEnabled = binding.scRequestsToJoinRoom.isChecked,
            useOneTimePassword = binding.scConfirmationEmail.isChecked,
            safeChat = binding.scSecureChat.isChecked,
            mobileOnlyMessageAccess = binding.scAccessForMobile.isChecked,
            guestMessageAccessForbidden = binding.scViewChatByGuest.isChecked,
            showCallStatisticsAdminsOnly = !binding.scMeetingInfoAccess.isChecked,
            enableThreads = binding.scThreads.isChecked,
            enableCallReactions = binding.scReactionsInCall.isChecked
        ))
        // A result is set only here; the back button finishes without one, so the caller receives
        // the default canceled result.
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    private fun restoreData() {
        binding.scReactions.isChecked = roomSettings.allowReactions
        binding.scIndicationOfRaiseHand.isChecked = roomSettings.raiseHandEnabled
        // Called directly because the raise-hand listener is not attached yet, so the description
        // text must be set by hand.
        onSwitchIndicationRaisedHands(roomSettings.raiseHandEnabled)
        binding.scRequestsToJoinRoom.isChecked = roomSettings.joinRequestsEnabled
        binding.scConfirmationEmail.isChecked = roomSettings.useOneTimePassword
        binding.scSecureChat.isChecked = roomSettings.safeChat
        binding.scAccessForMobile.isChecked = roomSettings.mobileOnlyMessageAccess
        binding.scViewChatByGuest.isChecked = roomSettings.guestMessageAccessForbidden
        // Inverted: switch on means call statistics are shown to everyone, not only admins.
        binding.scMeetingInfoAccess.isChecked = !roomSettings.showCallStatisticsAdminsOnly
        binding.scThreads.isChecked = roomSettings.enableThreads
        binding.scReactionsInCall.isChecked = roomSettings.enableCallReactions

        // Seeded from the stored value, so a room saved with mobile-only access needs confirmation
        // before that switch may change.
        mobileOnlyEnabled = roomSettings.mobileOnlyMessageAccess
    }

    private fun setupDisplayItems() {
        setupShowThread()
        setupReactions()
        setupShowConferenceInfoAdminOnly()
        setupRequestsToJoinRoom()
        setupRequestsConfirmationEmail()
        setupUserPermissionsGroup()
        setupGroupAccessOptions()
        setupGroupOpportunities()
        noPermissionsDisplay()
    }

    /**
     * Shown only for rooms that are not read-only, while the threads row below is shown only for
     * read-only ones.
     */
    private fun setupShowConferenceInfoAdminOnly() {
        binding.clMeetingInfoAccess.visibility = if (!roomSettings.isReadOnly &&
            MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_CALL_STATISTIC")
        ) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun setupShowThread() {
        binding.clThreads.visibility = if (roomSettings.isReadOnly &&
            MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_THREAD")
        ) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun setupReactions() {
        if (MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_REACTIONS")) {
            binding.clReactions.visibility = View.VISIBLE
            // The members-opportunities header follows the reactions flag because it is hidden or
            // shown together with the reactions row.
            binding.clHeaderMembersOpportunities.visibility = View.VISIBLE
        } else {
            binding.clReactions.visibility = View.GONE
            binding.clHeaderMembersOpportunities.visibility = View.GONE
        }
    }

    private fun setupRequestsToJoinRoom() {
        // A linkDuration of -1 hides join requests. The else branch also unchecks the switch, so
        // saveData writes joinRequestsEnabled = false.
        if (MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_REQUEST_TO_JOIN_GROUP")
            && roomSettings.linkDuration != -1L
        ) {
            binding.clRequestsToJoinRoom.visibility = View.VISIBLE
            binding.scRequestsToJoinRoom.setOnCheckedChangeListener { _, isChecked ->
                if (!isChecked && roomSettings.joinRequestsEnabled) {
                    val descRes = if (roomSettings.isReadOnly) R.string.disable_requests_to_join_channel_dialog_desc else R.string.disable_requests_to_join_room_dialog_desc
                    MaterialAlertDialogBuilder(this)
                        .setCustomDialogTitle(R.string.disable_requests_to_join_room_dialog_title)
                        .setMessage(descRes)
                        .setPositiveButton(R.string.OK, null)
                        .setNegativeButton(R.string.cancel) { _, _ ->
                            binding.scRequestsToJoinRoom.isChecked = true
                        }
                        .show()
                }
            }
        } else {
            binding.clRequestsToJoinRoom.visibility = View.GONE
            binding.scRequestsToJoinRoom.isChecked = false
        }
    }

    private fun setupRequestsConfirmationEmail() {
        if (MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_EMAIL_CONFIRMATION")
            && roomSettings.linkDuration != -1L
        ) {
            binding.clRequestsConfirmationEmail.visibility = View.VISIBLE
        } else {
            binding.clRequestsConfirmationEmail.visibility = View.GONE
        }
    }

    private fun setupUserPermissionsGroup() {
        val isSupportRaisedHands = MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_HANDS_RAISING")
        val isSupportReactions = MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_REACTIONS_IN_CALL")
        val isSpaceSupport = roomSettings.callType == "conference"
        // The raise-hand row needs a conference call type, the hands-raising flag, no conference
        // running in CallEngine, and a room that is not read-only.
        if (isSpaceSupport && isSupportRaisedHands && !CallEngine.GetInstance().IsConference() && !roomSettings.isReadOnly) {
            binding.clIndicationOfRaiseHand.visibility = View.VISIBLE
        } else {
            binding.clIndicationOfRaiseHand.visibility = View.GONE
        }
        binding.clReactionsInCall.visibility = if (isSupportReactions && !roomSettings.isReadOnly) View.VISIBLE else View.GONE
        // The section header is visible when at least one of its two rows is visible.
        binding.clUserPermissionsGroup.visibility = if (binding.clReactionsInCall.visibility == View.VISIBLE || binding.clIndicationOfRaiseHand.visibility == View.VISIBLE) View.VISIBLE else View.GONE

    }

    private fun setupGroupAccessOptions() {
        val isSupportRequestToJoin = MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_REQUEST_TO_JOIN_GROUP")
        val isSupportEmail = MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_EMAIL_CONFIRMATION")
        // Example: request-to-join off, email confirmation on, linkDuration 3600 gives a visible
        // section; the same flags with linkDuration -1 hide it.
        if ((isSupportRequestToJoin || isSupportEmail) && roomSettings.linkDuration != -1L) {
            binding.clGroupAccessOptions.visibility = View.VISIBLE
        } else {
            binding.clGroupAccessOptions.visibility = View.GONE
        }
    }

    private fun setupGroupOpportunities() {
        if (MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_SECURE_CHAT")) {
            binding.clGroupOpportunities.visibility = View.VISIBLE
            // Only the guest-view row is hidden for linkDuration -1; the rest of the group stays
            // visible.
            if (roomSettings.linkDuration == -1L) {
                binding.clViewChatByGuest.visibility = View.GONE
            }
        } else {
            binding.clGroupOpportunities.visibility = View.GONE
        }
    }

    private fun noPermissionsDisplay() {
        // Checks only the direct children of svContent. If none is visible, it shows the
        // placeholder and hides Save. Nothing reverses this later.
        val view = binding.svContent.children.find { it.visibility == View.VISIBLE }
        if (view == null) {
            binding.clNoPermissions.visibility = View.VISIBLE
            binding.btnSave.visibility = View.GONE
        }
    }

    private fun onSwitchIndicationRaisedHands(isChecked: Boolean) {
        if (isChecked) {
            binding.tvIndicationOfRaiseHandDescription.text = getString(R.string.indication_of_raise_hand_description_enable)
        } else {
            binding.tvIndicationOfRaiseHandDescription.text = getString(R.string.indication_of_raise_hand_description_disable)
        }
    }

    private fun onSwitchSecureChat(isChecked: Boolean) {
        // Setting the mobile switch fires onSwitchMobileOnly before the next line runs. Turning
        // secure chat on checks mobile access and marks it enabled; turning it off clears both
        // without a dialog, since secure chat is already unchecked.
        binding.scAccessForMobile.isChecked = isChecked
        mobileOnlyEnabled = isChecked
    }

    private fun onSwitchMobileOnly(buttonView: CompoundButton, isChecked: Boolean) {
        // With secure chat on and mobile access marked enabled, the user's toggle is undone at
        // once and a confirmation dialog opens. Confirming clears the mark and applies the
        // requested state. Example: turning mobile access off is reverted to on; after confirm it
        // becomes off, and this listener runs again without a dialog.
        if (binding.scSecureChat.isChecked && mobileOnlyEnabled) {
            buttonView.isChecked = !isChecked
            AccessForMobilePermissionDialog.newInstance {
                mobileOnlyEnabled = false
                buttonView.isChecked = isChecked
            }.show(supportFragmentManager, null)
        }
        // Records enablement only while secure chat is on, so later changes to mobile access need
        // confirmation.
        if (binding.scSecureChat.isChecked && isChecked)
            mobileOnlyEnabled = true
    }

    /**
     * Read-only rooms get the channel wording, all others the group or room wording.
     */
    private fun onInformationChannel() = with(binding) {
        if (roomSettings.isReadOnly) {
            tvRequestsToJoinRoomTitle.text = getString(R.string.requests_to_join_channel_title)
            tvRequestsToJoinRoomDescription.text = getString(R.string.requests_to_join_channel_desc)
            tvGroupAccessOptionsTitle.text = getString(R.string.channel_access_options)
            tvGroupOpportunities.text = getString(R.string.channel_opportunities)

        } else {
            tvGroupAccessOptionsTitle.text = getString(R.string.group_access_options)
            tvRequestsToJoinRoomTitle.text = getString(R.string.requests_to_join_room_title)
            tvRequestsToJoinRoomDescription.text = getString(R.string.requests_to_join_room_desc)
            tvGroupOpportunities.text = getString(R.string.group_opportunities)
        }
    }

    private fun observeRxBusEvents() {
        compositeDisposable.add(
            RxBus
                .getInstance()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread()).subscribe { event: Any ->
                    if (event is RoomUpdatedEvent) {
                        // Applies only to this room's id and only when the event carries the
                        // field; 1 means admins only and any other value means not. The field is
                        // changed in place, so a later saveData copy carries it.
                        if (event._id == roomSettings._id && event.showCallStatisticsAdminsOnly != null) {
                            roomSettings.showCallStatisticsAdminsOnly = event.showCallStatisticsAdminsOnly == 1
                            binding.scMeetingInfoAccess.isChecked = !roomSettings.showCallStatisticsAdminsOnly
                        }
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the RxBus subscription so events stop reaching this destroyed activity's views.
        compositeDisposable.clear()
    }
}
