/*
 * Shows the notification settings of one chat, named by the "chatId" extra that newIntent puts in
 * the launching Intent. onCreate asks DetailRoomViewModel for the chat's RecentModel. When
 * recentModelLiveData delivers it, the activity caches it, reveals the mute switch and sends each
 * change to muteRecent. While resumed, an RxBus subscription keeps the switch in step with mute
 * events from elsewhere, and it handles PinnedFailed by offering a sheet of pinned chats to swap
 * out. showPopupRoom builds a room menu whose pin entry is labelled by whether the chat is already
 * pinned.
 */
package com.r7.ucall.ui.detail

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.PopupMenu
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityNotificationDetailsBinding
import com.r7.ucall.models.MuteRecentModel
import com.r7.ucall.models.events.PinnedFailed
import com.r7.ucall.models.room_models.RecentModel
import com.r7.ucall.models.socket_models.HistoryNotificationsModel
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.detail.room.DetailRoomViewModel
import com.r7.ucall.ui.home.recent.adapter.RecentsAdapter
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.PopupMenuIcon
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.extensions.setTitleColorAttr
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy

class NotificationDetailsActivity : BaseActivity() {

    /**
     * Set in onCreate and then read with !! everywhere, so nothing may touch it before onCreate
     * runs.
     */
    private var binding: ActivityNotificationDetailsBinding? = null
    private val viewModel: DetailRoomViewModel by viewModels()
    private val compositeDisposable = CompositeDisposable()
    private var recentModel: RecentModel? = null
    /**
     * Left empty when the extra is missing, which closes the screen.
     */
    private var chatId: String = ""
    /**
     * True while a popup from showPopupRoom is open, so a second tap cannot stack another menu;
     * the dismiss listener resets it.
     */
    private var popupClicked: Boolean = false

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNotificationDetailsBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        chatId = intent?.getStringExtra("chatId") ?: ""
        if (chatId.isBlank()) {
            finish()
        }
        // The view model gets the dependency container before any of the loading calls below.
        viewModel.init(kodein)
        binding!!.tvName.text = getString(R.string.notifications_chat_title)
        binding!!.ivAvatar.loadAvatarForNotifications()
        binding!!.ibBack.setOnClickListener { onBackPressed() }

        viewModel.getRecentModel(chatId)
        // Null values are ignored. A non-null model shows the notification row, replaces the
        // loading spinner with the switch and becomes the cached recentModel used by the event and
        // menu handlers.
        viewModel.recentModelLiveData.observe(this) { recent ->
            recent?.let {
                recentModel = it
                binding!!.rlNotifications.visibility = View.VISIBLE
                // A checked switch means notifications are on: isMuted 0 gives checked, and
                // isMuted 1 gives unchecked.
                binding!!.scMuted.isChecked = it.isMuted == 0
                // Each change sends the model from this emission together with the new checked
                // state.
                binding!!.scMuted.setOnCheckedChangeListener { buttonView, isChecked ->
                    viewModel.muteRecent(it, isChecked)
                }

                binding!!.pbMuteLoading.visibility = View.GONE
                binding!!.scMuted.visibility = View.VISIBLE
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // The previous resume's subscription is dropped first, so only one handles each event.
        compositeDisposable.clear()
        observeRxBusEvents()
    }

    override fun onDestroy() {
        LogCS.d(TAG, "onDestroy()")
        super.onDestroy()
        viewModel.destroy()
        compositeDisposable.clear()
    }

    private fun observeRxBusEvents() {
        // The handlers touch views, so events are delivered on the main thread. This subscription
        // is replaced on each resume and cleared in onDestroy.
        compositeDisposable.add(
            RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy (onNext = { socketModel ->
                    when (socketModel) {
                        is HistoryNotificationsModel -> {
                            // Only the log uses _id; the match below compares the event's roomID
                            // with the model's roomId.
                            val roomID = recentModel?._id
                            LogCS.d(TAG, "event HistoryNotificationsModel $socketModel, roomID = $roomID")
                            if (socketModel.roomID == recentModel?.roomId) {
                                // The listener is removed first, so setting the state in code does
                                // not send a mute request back. Action "unmute" checks the switch,
                                // and any other action unchecks it.
                                binding!!.scMuted.setOnCheckedChangeListener(null)
                                binding!!.scMuted.isChecked = socketModel.action == "unmute"
                                // The listener is rebuilt from the current LiveData value; if that
                                // value is null, the switch is left without a listener.
                                viewModel.recentModelLiveData.value?.let { recent ->
                                    binding!!.scMuted.setOnCheckedChangeListener { _, isChecked ->
                                        viewModel.muteRecent(recent, isChecked)
                                    }
                                }
                            }
                        }
                        is MuteRecentModel -> {
                            // Unlike the history event, this one is matched by target against the
                            // model's _id.
                            if (socketModel.target == recentModel?._id) {
                                binding!!.scMuted.setOnCheckedChangeListener(null)
                                binding!!.scMuted.isChecked = socketModel.action == "unmute"
                                viewModel.recentModelLiveData.value?.let { recent ->
                                    binding!!.scMuted.setOnCheckedChangeListener { _, isChecked ->
                                        viewModel.muteRecent(recent, isChecked)
                                    }
                                }
                            }
                        }
                        is PinnedFailed -> handlePinnedFailed(socketModel)
                    }
                })
        )
    }

    /**
     * Lists the pinned chats from getAllPinnedRecents in a bottom sheet. Picking one unpins it
     * (flag 0), then pins the chat named in the failure event (flag 1).
     */
    private fun handlePinnedFailed(pinnedFailed: PinnedFailed) {
        val bottomSheetDialog = BottomSheetDialog(this)
        val view = layoutInflater.inflate(R.layout.pin_bottom_sheet, null)
        val array = view.findViewById<RecyclerView>(R.id.rec_recents)!!
        val dataObserver = RecentsAdapter(
            viewModel.getAllPinnedRecents(),
            { recent ->
                viewModel.sendPinRecent(recent._id, 0)
                val mainLooper = Looper.getMainLooper()
                // The pin request is posted as a separate main-thread message 1 ms later, so it
                // runs after the unpin request has been issued and this click handler has
                // returned.
                Handler(mainLooper).postDelayed({
                    viewModel.sendPinRecent(pinnedFailed.chatId, 1)
                }, 1)
                bottomSheetDialog.dismiss()
            },
            { },
            { buttonType ->
                handleCallActionClick(buttonType)
            },
            null,
            supportFragmentManager
        )
        array.layoutManager = LinearLayoutManager(this)
        array.adapter = dataObserver
        bottomSheetDialog.setContentView(view)
        bottomSheetDialog.show()
    }

    @SuppressLint("RestrictedApi")
    fun showPopupRoom(v: View) {
        // Taps that arrive while a popup is open are ignored.
        if (!popupClicked) {
            val popupMenu = PopupMenu(this, v)
            popupMenu.setOnDismissListener {
                popupClicked = false
            }
            PopupMenuIcon().setForceShowIcon(popupMenu)
            popupMenu.gravity = Gravity.END
            val menuInflater = popupMenu.menuInflater
            val menu = popupMenu.menu
            menuInflater.inflate(R.menu.room_menu, menu)
            // Together with the settings after the click listener, call, go_chat and clear end up
            // hidden and only pin_chat ends up visible among these items.
            menu.findItem(R.id.call).isVisible = false
            menu.findItem(R.id.pin_chat).isVisible = false
            menu.findItem(R.id.clear).isVisible = true
            menu.findItem(R.id.go_chat).isVisible = false
            menu.findItem(R.id.clear)!!.setTitleColorAttr(this, R.attr.colorRed)
            popupMenu.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    // Only pin_chat is handled. Every other item returns false, and nothing is
                    // done for it here.
                    R.id.pin_chat -> {
                        recentModel?.let {
                            viewModel.pinRecent(it)
                        }
                        true
                    }

                    else -> false
                }

            }
            menu.findItem(R.id.pin_chat).also {
                it.isVisible = true
                // The lookup uses roomId. A null result, which also happens when no model is
                // cached yet, gives the "pin" title; otherwise the title is "unpin".
                val currentPin = recentModel?.roomId?.let { it1 -> viewModel.getPinned(it1) }
                it.title =
                    if (currentPin == null) getString(R.string.pin_chat) else getString(R.string.unpin_chat)
            }
            menu.findItem(R.id.clear).isVisible = false
            popupMenu.show()
            // Inside this branch the flag is always false, so this sets it to true until the menu
            // is dismissed.
            popupClicked = !popupClicked
        }
    }

    companion object {
        const val TAG = "[NotificationDetailsActivity]"

        /**
         * Puts the extra under the same "chatId" key that onCreate reads.
         */
        fun newIntent(context: Context, chatId: String): Intent {
            return Intent(context, NotificationDetailsActivity::class.java).apply {
                putExtra("chatId", chatId)
            }
        }
    }

}
