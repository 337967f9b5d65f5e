/*
 * Runs the screen for adding participants to an existing chat. It reads an AddParticipantsModel
 * from the launching intent, passes it to AddParticipantsViewModel and shows
 * ChooseParticipantsFragment. The public methods keep the model's selected users in step with the
 * view model. The final list goes to the view model directly for one chat type, or through a room
 * request whose status code picks between closing and a dialog. The activity closes whenever the
 * view model's finish flow emits, and shows a generic error toast on each toast event.
 */
package com.r7.ucall.ui.detail.room.add_participant

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.r7.ucall.R
import com.r7.ucall.models.AddParticipantsModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.create.room.participants.new1.ChooseParticipantsFragment
import com.r7.ucall.utils.LogCS
import kotlinx.coroutines.launch
import java.net.HttpURLConnection

class AddParticipantsActivity : BaseActivity() {
    companion object {
        private const val TAG = "[AddParticipantsActivity]"
        const val EXTRA_ADD_PARTICIPANTS = "EXTRA_ADD_PARTICIPANTS"

        fun newIntent(context: Context, model: AddParticipantsModel): Intent {
            return Intent(context, AddParticipantsActivity::class.java)
                .putExtra(EXTRA_ADD_PARTICIPANTS, model)
        }

        /**
         * This lives in the companion, so every instance shares it and it holds the value from the
         * most recently created activity; onCreate overwrites it from the model.
         */
        var isReadOnly: Boolean = false
    }

    /**
     * Assigned in onCreate only when the intent extra parses; onResume and the public methods read
     * it and rely on that assignment.
     */
    lateinit var model: AddParticipantsModel
    private val viewModel: AddParticipantsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_participants)
        // API 33 and later use the typed getParcelableExtra; older versions use the untyped call
        // with a safe cast. A missing or mistyped extra makes onCreate return with the layout set
        // but no fragment or observers.
        val model = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra(EXTRA_ADD_PARTICIPANTS, AddParticipantsModel::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>(EXTRA_ADD_PARTICIPANTS) as? AddParticipantsModel
        } ?: return
        this.model = model
        isReadOnly = model.isReadOnly
        viewModel.setModel(model)

        // After recreation the fragment manager restores the existing fragment, so replacing it
        // again would discard its state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(
                R.id.content,
                ChooseParticipantsFragment.newInstance(isReadOnly, model.roomID)
            ).commit()
        }

        viewModel.toast.observe(this) {
            Toast.makeText(
                this,
                getString(R.string.toast_an_error_has_occurred),
                Toast.LENGTH_SHORT
            )
                .show()
        }

        // Collection runs only while the activity is at least STARTED and begins again after each
        // stop and start.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.finish.collect {
                    LogCS.d(TAG, "finish by collect()")
                    finish()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume so the secure-screen setting follows model.safeChat.
        setSecureScreen(model.safeChat)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun addSelectedUsers(users: List<UserModel>) {
        this.model.selectedUsers.addAll(users)
        viewModel.addSelectedUsers(users)
    }

    fun deleteSelectedUsers(users: List<UserModel>) {
        // A hash set gives fast id lookups. Users without an id add nothing here and are matched
        // by the fallback below.
        val userIds = users.mapNotNull { it._id }.toHashSet()
        model.selectedUsers.removeAll {
            if (userIds.contains(it._id)) {
                return@removeAll true
            }
            // Users without an id are matched by name and the digits of their phone number
            if (it._id == null) {
                for (user in users) {
                    if (user._id != null) {
                        continue
                    }
                    if (user.name == it.name) {
                        // Only digits are compared, so "+1 (555) 010-0000" and "15550100000"
                        // match, but the names must be exactly equal.
                        val userPhonePlainNumber = user.phoneNumber.filter(Char::isDigit)
                        val phonePlainNumber = it.phoneNumber.filter(Char::isDigit)
                        if (userPhonePlainNumber == phonePlainNumber) {
                            // Found contact
                            return@removeAll true
                        }
                    }
                }
            }
            return@removeAll false
        }
        viewModel.deleteSelectedUsers(users)
    }

    fun addParticipants(list: ArrayList<UserModel>) {
        // Any chat type other than 1 or 3 falls through and nothing is sent.
        when (model.chatType) {
            1 -> {
                viewModel.addParticipantsToPrivate(list)
            }
            3 -> {
                addParticipantsToRoom(list)
            }
        }
    }

    private fun addParticipantsToRoom(list: ArrayList<UserModel>) {
        val data = viewModel.addParticipantsToRoom(list)
        // Each call registers a new observer. Code -1 shows an error dialog, 200, 204 or 0 closes
        // the screen, the two listed codes show the already-added dialog, and any other code is
        // ignored.
        data.observe(this) {
            when (it) {
                -1 -> {
                    MaterialAlertDialogBuilder(this)
                        .setTitle(R.string.error_has_occurred)
                        .setPositiveButton(R.string.OK, null)
                        .show()
                }
                HttpURLConnection.HTTP_OK, HttpURLConnection.HTTP_NO_CONTENT, 0 -> {
                    finish()
                }
                4000000, 4100004 -> {
                    // Вы уже добавили этого пользователя
                    MaterialAlertDialogBuilder(this)
                        .setTitle(R.string.user_number_already_added)
                        .setPositiveButton(R.string.OK, null)
                        .show()
                }
            }
        }
    }
}
