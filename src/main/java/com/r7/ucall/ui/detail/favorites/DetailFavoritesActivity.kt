/*
 * Shows the detail screen for the saved-messages (favorites) chat and lets the user pin, unpin or
 * delete it. The chat id comes from the launching intent. The recent model and attachment counts
 * then arrive through DetailRoomViewModel LiveData observers, and the popup menu uses them to
 * decide which items to show. PinnedFailed events from RxBus open a bottom sheet of pinned chats
 * so one can be swapped out. Two flags stop the popup and the delete dialog from opening twice,
 * and onDestroy tears down the view model and the Rx subscriptions.
 */
package com.r7.ucall.ui.detail.favorites

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.PopupMenu
import android.widget.Toast
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityFavoritesDetailBinding
import com.r7.ucall.models.events.PinnedFailed
import com.r7.ucall.models.room_models.RecentModel
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.detail.attachments.AttachmentsActivity
import com.r7.ucall.ui.detail.room.DetailRoomViewModel
import com.r7.ucall.ui.home.MainActivity
import com.r7.ucall.ui.home.recent.adapter.RecentsAdapter
import com.r7.ucall.utils.PopupMenuIcon
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.extensions.setTitleColorAttr
import com.r7.ucall.widget.dialogs.ExitFromChatDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy

class DetailFavoritesActivity : BaseActivity() {

    private lateinit var binding: ActivityFavoritesDetailBinding
    private lateinit var chatId: String

    /**
     * Stays null until the LiveData delivers a non-null model; while it is null the popup hides
     * the pin item and the pin action does nothing.
     */
    private var recentModel: RecentModel? = null

    private val viewModel: DetailRoomViewModel by viewModels()
    private val compositeDisposable = CompositeDisposable()

    /**
     * True while the popup is on screen; the popup's dismiss listener sets it back to false.
     */
    private var popupClicked = false
    /**
     * True while the delete confirmation dialog is open; it is reset when the dialog is dismissed
     * and in onResume.
     */
    private var deleteGroupClicked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFavoritesDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel.init(kodein)

        // Without the extra the activity finishes and returns before anything reads chatId,
        // because reading the lateinit property uninitialized would throw.
        chatId = intent.getStringExtra("chatId") ?: run {
            finish()
            return
        }

        binding.tvName.text = getString(R.string.favorites)
        binding.ivAvatar.loadAvatarForFavorites()

        viewModel.init(kodein)
        viewModel.getRecentModel(chatId)
        // Null emissions are ignored, so the last non-null model is kept.
        viewModel.recentModelLiveData.observe(this) {
            if(it != null) {
                recentModel = it
            }
        }

        getAttachments()

        observeRxBusEvents()
        setOnClickListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.destroy()
        // Clearing disposes the RxBus subscription, so events no longer reach this activity after
        // it is destroyed.
        compositeDisposable.clear()
    }

    override fun onResume() {
        super.onResume()
        // Coming back to the screen always re-enables the delete dialog, even if the dismiss
        // callback did not fire.
        deleteGroupClicked = false
    }

    private fun setOnClickListeners() {
        binding.ibBack.setOnClickListener { onBackPressed() }
    }

    private fun deleteSavedMessages(roomId: String) {
        val isDeletedLiveData = viewModel.deleteSavedMessagesRoom(roomId)
        // The observer is bound to this activity's lifecycle and ignores null. True shows a toast,
        // brings MainActivity forward in single-top mode and finishes this screen; false only
        // shows an error toast.
        isDeletedLiveData.observe(this) {
            if(it != null) {
                if(it){
                    Toast.makeText(this,
                        getString(R.string.you_deleted_favorites), Toast.LENGTH_SHORT).show()

                    startActivity(MainActivity.newIntentSingleTop(this))
                    finish()
                }else{
                    Toast.makeText(this,
                        getString(R.string.error_has_occurred), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun getAttachments() {
        val attachmentsLiveData = viewModel.getAttachmentsCount(chatId)
        attachmentsLiveData.observe(this) { model ->
            if(model != null){
                // The listener is replaced on each emission, so a click always opens attachments
                // with the latest counts model.
                binding.rlAttachements.setOnClickListener {
                    startActivity(
                        AttachmentsActivity.newInstance(
                            this,
                            chatId, chatId, getString(R.string.favorites),
                            null,
                            0,
                            model,
                            null
                        )
                    )
                }
                // The row appears as soon as any count is nonzero. For example, if every count is
                // 0 except linkCount = 2, the row becomes visible. Nothing here hides it again
                // after that.
                if(model.audioCount != 0 || model.photoCount != 0 || model.filesCount != 0 || model.videoCount != 0 ||
                    model.linkCount != 0 || model.r7DocsCount != 0 || model.voiceMessageCount != 0
                )
                    binding.rlAttachements.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Only PinnedFailed events are handled; every other event on the bus passes through unused.
     */
    private fun observeRxBusEvents() {
        compositeDisposable.add(
            RxBus.getInstance()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onNext = {
                        when (it) {
                            is PinnedFailed -> handlePinnedFailed(it)
                        }
                    }
                )
        )
    }

    private fun handlePinnedFailed(pinnedFailed: PinnedFailed) {
        val dialog = BottomSheetDialog(this)
        val sheetView = layoutInflater.inflate(R.layout.pin_bottom_sheet, null)
        // The !! throws if the inflated layout has no rec_recents view.
        val recyclerView = sheetView.findViewById<RecyclerView>(R.id.rec_recents)!!
        val allRecentList = viewModel.getAllPinnedRecents()
        val adapter = RecentsAdapter(
            allRecentList, { recentModel ->
                // Unpin the chosen chat, then pin the chat whose pinning failed
                viewModel.sendPinRecent(recentModel._id, 0)
                // The pin request for the failed chat is posted 1 ms later on the main looper, so
                // it is sent in a later message than the unpin request for the chosen chat.
                Handler(Looper.getMainLooper()).postDelayed({
                    viewModel.sendPinRecent(pinnedFailed.chatId, 1)
                }, 1)
                dialog.dismiss()
            },
            {

            },
            onCallListener = {
                handleCallActionClick(it)
            },
            null,
            supportFragmentManager = supportFragmentManager)

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        dialog.setContentView(sheetView)
        dialog.show()
    }

    fun showPopupRoom(view: View) {
        // Taps made while the popup is already open are ignored.
        if(!popupClicked){
            val popupMenu = PopupMenu(this, view)
            popupMenu.setOnDismissListener {
                popupClicked = false
            }
            PopupMenuIcon().setForceShowIcon(popupMenu)
            popupMenu.gravity = (Gravity.END)
            popupMenu.menuInflater.inflate(R.menu.room_menu, popupMenu.menu)

            // This screen hides the call and go-to-chat items and shows the clear item in red as
            // the delete action.
            popupMenu.menu.findItem(R.id.call).isVisible = false
            val pinChatMenuItem = popupMenu.menu.findItem(R.id.pin_chat)
            if(recentModel != null){
                pinChatMenuItem.isVisible = true
                // A null result from getPinned means the chat is not pinned, so the item is titled
                // pin; any other result gives the unpin title.
                val pinned = recentModel?.roomId?.let { viewModel.getPinned(it) }
                pinChatMenuItem.title = if(pinned == null) {
                    getString(R.string.pin_chat)
                }else{
                    getString(R.string.unpin_chat)
                }
            }else{
                pinChatMenuItem.isVisible = false
            }
            popupMenu.menu.findItem(R.id.go_chat).isVisible = false
            val clearChatMenuItem = popupMenu.menu.findItem(R.id.clear)
            clearChatMenuItem.isVisible = true
            clearChatMenuItem.setTitleColorAttr(this, R.attr.colorRed)

            popupMenu.setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.clear -> {
                        // The flag prevents a second confirmation dialog from opening; inside the
                        // dialog, only a click result of 1 deletes the chat.
                        if(!deleteGroupClicked) {
                            ExitFromChatDialog.newInstance(
                                delete = true,
                                username = getString(R.string.saved_messages),
                                onClickListener = {
                                    if (it == 1) {
                                        deleteSavedMessages(chatId)
                                    }
                                }, onDismissed = {
                                    deleteGroupClicked = false
                                },
                                chatType = 4).show(supportFragmentManager, null)
                            deleteGroupClicked = true
                        }
                        // Returning true marks the click as consumed; unknown items return false.
                        true
                    }
                    R.id.pin_chat -> {
                        // The mutable property is copied to a local value so the null check
                        // smart-casts it.
                        val recentModel = recentModel
                        if(recentModel != null) {
                            viewModel.pinRecent(recentModel)
                        }
                        true
                    }
                    else -> {
                        false
                    }
                }
            }
            // setGroupDividerEnabled is available only from API level 28.
            if (Build.VERSION.SDK_INT >= 28) {
                popupMenu.menu.setGroupDividerEnabled(false)
            }
            popupMenu.show()
            // This branch only runs when the flag is false, so the flip always sets it to true.
            popupClicked = !popupClicked
        }
    }

    companion object {
        /**
         * The extra key must match the "chatId" key that onCreate reads.
         */
        fun newIntent(context: Context, chatId: String) = Intent(context, DetailFavoritesActivity::class.java)
            .putExtra("chatId", chatId)
    }
}
