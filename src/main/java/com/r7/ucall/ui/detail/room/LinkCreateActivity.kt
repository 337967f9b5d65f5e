/*
 * Lets the user switch a room's external join link on or off and pick its lifetime, then returns
 * the edited RoomLink to the caller as the activity result. The RoomLink arrives in the
 * EXTRA_ROOM_LINK intent extra. onCreate restores the switch and duration from it, hides preset
 * lifetimes the existing link has already outlived, and checks the matching radio button. The
 * click handlers keep linkDuration in step with the checked button. The next button writes that
 * duration into the room's link model and returns RESULT_OK, or returns RESULT_CANCELED when
 * linkDuration is negative. The unlimited option is shown only when the enterprise preference
 * SUPPORT_UNLIMITED_EXTERNAL_LINK is set.
 */
package com.r7.ucall.ui.detail.room

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.viewModels
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityLinkCreateBinding
import com.r7.ucall.models.LinkModel
import com.r7.ucall.models.contracts.RoomLink
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.utils.extensions.minutesToMs
import com.r7.ucall.utils.extensions.setCustomDialogTitle
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LinkCreateActivity : BaseActivity() {

    /**
     * Initialised with kodein in onCreate and torn down in onDestroy; this screen calls nothing
     * else on it.
     */
    private val viewModel: DetailRoomViewModel by viewModels()

    private lateinit var binding: ActivityLinkCreateBinding
    private lateinit var roomLink: RoomLink

    // Link lifetime in minutes: 0 is unlimited, -1 means the link is switched off
    private var linkDuration: Long = 0L

    private val sdf: SimpleDateFormat =
        SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.init(kodein)

        val extraRoomLink =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(EXTRA_ROOM_LINK, RoomLink::class.java)
            } else {
                intent.getParcelableExtra<Parcelable>(EXTRA_ROOM_LINK) as? RoomLink
            }
        // Without a RoomLink extra, onCreate stops here, before the layout is inflated or any
        // listener is set, so binding is never initialised.
        roomLink = extraRoomLink ?: return

        binding = ActivityLinkCreateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // restoreData runs first: it reads linkDuration from the RoomLink and sets the switch, and
        // the branch below may then replace linkDuration with the existing link's own duration.
        restoreData()
        setOnClickListeners()

        // An existing link hides presets it has outlived; a new link offers all four presets plus,
        // when the preference allows, unlimited.
        if (roomLink.room?.link != null) {
            linkDuration = roomLink.room?.link?.duration ?: 0L
            setLinkDurationVisibility(roomLink.room?.link?.createdAt ?: 0L)
        } else {
            binding.rlLinkDuration1.visibility = View.VISIBLE
            binding.rlLinkDuration2.visibility = View.VISIBLE
            binding.rlLinkDuration3.visibility = View.VISIBLE
            binding.rlLinkDuration4.visibility = View.VISIBLE
            setupUnlimitedLinkVisibility()
        }

        // A negative duration (-1, switched off) falls back to a default, so a radio button is
        // still checked if the user turns the link on.
        if (linkDuration >= 0) {
            setLinkDuration()
        } else {
            setDefaultLinkDuration()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.destroy()
    }

    private fun setupUnlimitedLinkVisibility() {
        val visibleToSet =
            if (
                MainApp.enterpriseSharedPreferences.getCustomBoolean(
                    "SUPPORT_UNLIMITED_EXTERNAL_LINK"
                )
            )
                View.VISIBLE
            else
                View.GONE

        binding.rlLinkUnlimitedDuration.visibility = visibleToSet
    }

    // Hides the durations the existing link has already outlived
    private fun setLinkDurationVisibility(linkCreatedAt: Long) {
        // Example: for a link created 3 hours ago, diff is 180 minutes in ms, so preset 1 (120) is
        // hidden while 1440, 10080 and 129600 stay visible. A createdAt of 0 is treated as unknown
        // and keeps every preset visible.
        val now = Date().time
        val diff = now - linkCreatedAt

        binding.rlLinkDuration1.visibility =
            if (diff >= 120L.minutesToMs() && linkCreatedAt != 0L)
                View.GONE
            else
                View.VISIBLE

        binding.rlLinkDuration2.visibility =
            if (diff >= 1440L.minutesToMs() && linkCreatedAt != 0L)
                View.GONE
            else
                View.VISIBLE

        binding.rlLinkDuration3.visibility =
            if (diff >= 10080L.minutesToMs() && linkCreatedAt != 0L)
                View.GONE
            else
                View.VISIBLE

        binding.rlLinkDuration4.visibility =
            if (diff >= 129600L.minutesToMs() && linkCreatedAt != 0L)
                View.GONE
            else
                View.VISIBLE

        // When the link has outlived its previous finite lifetime, the whole duration picker is
        // hidden and linkDuration is pinned to that old value; an old value of 0 (unlimited) or -1
        // (off) never triggers this.
        if (diff > roomLink.oldLinkDuration.minutesToMs() && roomLink.oldLinkDuration != 0L && roomLink.oldLinkDuration != -1L) {
            binding.clLinkDurationDescription.visibility = View.GONE
            binding.rgLinkDuration.visibility = View.GONE
            linkDuration = roomLink.oldLinkDuration
        }

        setupUnlimitedLinkVisibility()
    }

    private fun setLinkDuration() {
        resetSelection()
        // Durations outside these five values leave every button unchecked.
        when (linkDuration) {
            0L -> binding.rbLinkUnlimitedDuration.isChecked = true
            120L -> binding.rbLinkDuration1.isChecked = true
            1440L -> binding.rbLinkDuration2.isChecked = true
            10080L -> binding.rbLinkDuration3.isChecked = true
            129600L -> binding.rbLinkDuration4.isChecked = true
        }
    }

    private fun setDefaultLinkDuration() {
        resetSelection()
        val isUnlimitedLinkEnabled =
            MainApp.enterpriseSharedPreferences.getCustomBoolean(
                "SUPPORT_UNLIMITED_EXTERNAL_LINK"
            )
        // Defaults to unlimited when the preference allows it, otherwise to one day (1440
        // minutes).
        if (isUnlimitedLinkEnabled) {
            linkDuration = 0L
            binding.rbLinkUnlimitedDuration.isChecked = true
        } else {
            linkDuration = 1440L
            binding.rbLinkDuration2.isChecked = true
        }
    }

    private fun setOnClickListeners() {
        binding.ibClose.setOnClickListener {
            setResult(Activity.RESULT_CANCELED, intent)
            finish()
        }

        binding.btnNext.setOnClickListener {
            // A switched-off link is sent back with duration -1, distinct from unlimited 0.
            if (linkDuration >= 0) {
                if (!binding.scLink.isChecked) {
                    linkDuration = -1
                }
                val resultIntent = Intent()
                // Makes sure the room has a link model to carry the duration. If room is null, the
                // safe calls skip these writes and only the copied linkDuration carries the
                // choice.
                val link = roomLink.room?.link
                if (link != null) {
                    roomLink.room?.link = link
                } else {
                    roomLink.room?.link = LinkModel()
                }
                roomLink.room?.link?.duration = linkDuration
                resultIntent.putExtra(
                    EXTRA_ROOM_LINK,
                    roomLink.copy(linkDuration = this.linkDuration, room = roomLink.room)
                )
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            } else {
                setResult(Activity.RESULT_CANCELED, intent)
                finish()
            }
        }

        // Each preset button sets linkDuration in minutes and clears the others through
        // resetSelection, so only the tapped button stays checked.
        binding.rbLinkDuration1.setOnClickListener {
            linkDuration = 120L
            resetSelection()
            binding.rbLinkDuration1.isChecked = true
        }

        binding.rbLinkDuration2.setOnClickListener {
            linkDuration = 1440L
            resetSelection()
            binding.rbLinkDuration2.isChecked = true
        }

        binding.rbLinkDuration3.setOnClickListener {
            linkDuration = 10080L
            resetSelection()
            binding.rbLinkDuration3.isChecked = true
        }

        binding.rbLinkDuration4.setOnClickListener {
            linkDuration = 129600L
            resetSelection()
            binding.rbLinkDuration4.isChecked = true
        }

        binding.rbLinkUnlimitedDuration.setOnClickListener {
            linkDuration = 0L
            resetSelection()
            binding.rbLinkUnlimitedDuration.isChecked = true
        }

        // The dialog is shown but not awaited, so the picker is hidden at once; cancelling the
        // dialog re-checks the switch and shows the picker again.
        binding.scLink.setOnClickListener {
            showDeleteLinkDialog()
            linkDurationDisplay()
        }
    }

    private fun resetSelection() {
        binding.rbLinkDuration1.isChecked = false
        binding.rbLinkDuration2.isChecked = false
        binding.rbLinkDuration3.isChecked = false
        binding.rbLinkDuration4.isChecked = false
        binding.rbLinkUnlimitedDuration.isChecked = false
    }

    private fun linkDurationDisplay() {
        if (binding.scLink.isChecked) {
            binding.clLinkDurationDescription.visibility = View.VISIBLE
            binding.rgLinkDuration.visibility = View.VISIBLE
        } else {
            binding.clLinkDurationDescription.visibility = View.GONE
            binding.rgLinkDuration.visibility = View.GONE
        }
        setNewLinkDurationVisibility()
    }

    /**
     * Only a link that has a url is filtered by age; otherwise every preset row is shown.
     */
    private fun setNewLinkDurationVisibility() {
        if (roomLink.room?.link?.url != null) {
            roomLink.room?.link?.let { setLinkDurationVisibility(it.createdAt) }
        } else {
            binding.rlLinkDuration1.visibility = View.VISIBLE
            binding.rlLinkDuration2.visibility = View.VISIBLE
            binding.rlLinkDuration3.visibility = View.VISIBLE
            binding.rlLinkDuration4.visibility = View.VISIBLE
        }
    }

    // Warns before switching off a link that already has join requests
    private fun showDeleteLinkDialog() {
        // Shows the dialog only when someone has asked to join and the switch has just been turned
        // off. readOnly 1 selects the channel wording; any other value selects the group wording.
        if (roomLink.joinRoomCount != 0) {
            if (!binding.scLink.isChecked) {
                MaterialAlertDialogBuilder(this).setCustomDialogTitle(R.string.delete_link_with_requests_dialaog_title).setMessage(
                    if (roomLink.room?.readOnly == 1) R.string.delete_link_in_channel_with_requests_dialog_desc else R.string.delete_link_in_group_with_requests_dialog_desc
                ).setPositiveButton(R.string.OK, null).setNegativeButton(R.string.cancel) { _, _ ->
                    binding.scLink.isChecked = true
                    // Setting isChecked in code does not fire the switch's click listener, so the
                    // picker is redisplayed here by hand.
                    linkDurationDisplay()
                }.show()
            }
        }
    }

    private fun restoreData() {
        resetSelection()
        linkDuration = roomLink.linkDuration
        // Any value other than -1, including 0 for unlimited, turns the switch on.
        if (linkDuration != -1L) binding.scLink.isChecked = true
        linkDurationDisplay()
    }

    companion object {
        /**
         * Key for the RoomLink in both the incoming intent and the result intent.
         */
        const val EXTRA_ROOM_LINK: String = "EXTRA_ROOM_LINK"
    }
}
