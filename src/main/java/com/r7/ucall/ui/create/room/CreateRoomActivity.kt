/*
 * Runs the room-creation flow inside R.id.content, starting with ChooseParticipantsFragment and
 * moving to RoomInfoFragment through goToRoomInfo. listWithSelectedParticipant is the state shared
 * across these steps. It is seeded from the "users" extra, the current user is appended, it is
 * handed to RoomInfoFragment, and navigateBackWithSelection can replace it. Back presses pop the
 * fragment back stack or finish the activity. A global-layout listener estimates the soft keyboard
 * height and tells every attached fragment that implements OnKeyboardShownListener.
 */
package com.r7.ucall.ui.create.room

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityRoomCreateBinding
import com.r7.ucall.models.QueryData
import com.r7.ucall.models.UserModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.create.room.info.RoomInfoFragment
import com.r7.ucall.ui.create.room.info.RoomInfoViewModel
import com.r7.ucall.ui.create.room.participants.new1.ChooseParticipantsFragment

class CreateRoomActivity : BaseActivity() {

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, CreateRoomActivity::class.java)
        }
    }

    private lateinit var binding: ActivityRoomCreateBinding
    /**
     * Public and mutable so fragments can read it; navigateBackWithSelection replaces the whole
     * reference rather than copying items into it.
     */
    var listWithSelectedParticipant: ArrayList<UserModel> = arrayListOf()
    private val viewModel: RoomInfoViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRoomCreateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (intent.hasExtra("users")) {
            val users = if (Build.VERSION.SDK_INT >= 33) {
                intent.getParcelableArrayListExtra("users", UserModel::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableArrayListExtra<UserModel>("users")
            }
            // A missing or null list leaves the selection empty. Items are copied one by one, so
            // the intent's list is not kept.
            users?.let { list ->
                list.forEach { listWithSelectedParticipant.add(it) }
            }
        }
        // After recreation the fragment manager restores its own fragments, so adding the chooser
        // again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(
                            R.id.content,
                            ChooseParticipantsFragment.newInstance(viewModel.roomSettings.isReadOnly)
                    )
                    .commit()
        }
        // Sets status on the object the singleton returns and appends it after any intent users,
        // so the current user is always the last entry.
        with(UserSingleton.getInstance().user) {
            status = 3
            listWithSelectedParticipant.add(this)
        }
        setOnKeyboardListener()
        setBackPressed()
    }

    /**
     * Clears the shared search query so a later screen reading QueryData.query starts empty.
     */
    override fun onDestroy() {
        super.onDestroy()
        QueryData.query = ""
    }


    /**
     * The class name serves as both tag and back-stack name. A back press therefore pops
     * RoomInfoFragment and shows the chooser again. The list is passed as it is at call time.
     */
    fun goToRoomInfo() {
        val fragmentName = RoomInfoFragment::class.java.name
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.content, RoomInfoFragment.newInstance(listWithSelectedParticipant), fragmentName)
                .addToBackStack(fragmentName)
                .commit()
    }

    /**
     * The callback is registered as enabled and tied to this activity's lifecycle. It pops one
     * back-stack entry when there is one, otherwise it finishes.
     */
    private fun setBackPressed() {
        onBackPressedDispatcher.addCallback(this,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        if (supportFragmentManager.backStackEntryCount > 0) {
                            supportFragmentManager.popBackStack()
                        } else {
                            finish()
                        }
                    }
                })
    }

    /**
     * A null selection keeps the current list. The dispatched back press runs the callback from
     * setBackPressed, which pops or finishes.
     */
    fun navigateBackWithSelection(selected: ArrayList<UserModel>?) {
        selected?.let { list ->
            listWithSelectedParticipant = list
        }
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Fires on every layout pass, so listeners may be told the same state repeatedly. A Rect is
     * reused across calls to avoid reallocating.
     */
    private fun setOnKeyboardListener() {
        val rect = Rect()
        binding.content.viewTreeObserver.addOnGlobalLayoutListener {
            val res = resources
            var resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android")
            // A missing platform dimension counts as 0 height.
            val navHeight = if (resourceId > 0) res.getDimensionPixelSize(resourceId) else 0
            resourceId = res.getIdentifier("status_bar_height", "dimen", "android")
            val statusBar = if (resourceId > 0) res.getDimensionPixelSize(resourceId) else 0
            window.decorView.getWindowVisibleDisplayFrame(rect)
            // Example: a root of 2400 with a status bar of 80, a nav bar of 144 and a visible
            // frame of 2176 gives 0, meaning hidden. A visible frame of 1300 gives 876, meaning
            // shown.
            val softKeyboardHeight = binding.content.rootView.height - (statusBar + navHeight + rect.height())

            // Only fragments currently added to this manager are checked; others get no callback.
            supportFragmentManager.fragments.forEach {
                if (it is OnKeyboardShownListener) {
                    if (softKeyboardHeight > 0) {
                        it.onKeyboardShown()
                    } else {
                        it.onKeyboardHidden()
                    }
                }
            }
        }
    }
}
