/*
 * Shows one page of recent chats, with the chat type read from the fragment arguments (default 1),
 * and turns user gestures into view model calls. Data flows from chatListViewModel.recentsLiveData
 * through fillRecentCalls into updateRecentOnDataChanged, which processes the list, stores the
 * muted list, updates the adapter, keeps the scroll position and sets the badge count. Selection,
 * archiving, pinning and deleting go through recentViewModel, which is shared with the parent
 * fragment or activity, so sibling lists see the same selection. Socket events arrive over RxBus
 * only between onResume and onPause. Flow collectors run only while the view is at least STARTED.
 */
package com.r7.ucall.ui.home.recent.chat_list

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.r7.ucall.R
import com.r7.ucall.databinding.FragmentChatListBinding
import com.r7.ucall.models.BadgeStore
import com.r7.ucall.models.archive.ArchiveChat
import com.r7.ucall.models.archive.ArchiveDto
import com.r7.ucall.models.events.CallCanceledEvent
import com.r7.ucall.models.events.CallConferenceEvent
import com.r7.ucall.models.events.CallRequestEvent
import com.r7.ucall.models.events.GetCallConferenceEvent
import com.r7.ucall.models.events.PinnedFailed
import com.r7.ucall.models.room_models.RecentModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseFragment
import com.r7.ucall.ui.call.ConferenceUtils
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.ui.home.recent.RecentViewModel
import com.r7.ucall.ui.home.recent.adapter.RecentsAdapter
import com.r7.ucall.ui.home.recent.archive.ArchiveActivity
import com.r7.ucall.ui.home.recent.archive.ArchiveStateEvent
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.utils.ForegroundService
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.Preferences
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.call.CallActionClick
import com.r7.ucall.utils.extensions.interceptViewPager
import com.r7.ucall.utils.extensions.models.canOnlyLeave
import com.r7.ucall.utils.extensions.removeAllChildPaddings
import com.r7.ucall.utils.interface_settings.SwipeActionEnum
import com.r7.ucall.widget.dialogs.ExitFromChatDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.launch
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import com.r7.ucall.ui.home.recent.chat_list.archiveObserve as collectArchive
import com.r7.ucall.ui.home.recent.chat_list.observeActionHistory as collectActionHistory
import com.r7.ucall.ui.home.recent.chat_list.observeCallStateChanged as collectCallStateChanged

class ChatListFragment :
    BaseFragment(),
    KodeinAware {

    companion object {
        private const val TAG = "[ChatListFragment]"
        private const val ARG_TYPE = "arg_type"

        /**
         * The type is kept in the arguments Bundle so it survives fragment recreation, and
         * onCreate reads it back.
         */
        fun newInstance(type: Int) = ChatListFragment()
            .apply {
                arguments = bundleOf(ARG_TYPE to type)
            }
    }

    /**
     * Holds the RxBus subscription. It is cleared in onPause and refilled in onResume. clear()
     * rather than dispose() keeps the container usable, so each resume can add a new subscription.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Becomes true only after initRecycler has assigned the lateinit adapter. The
     * GetCallConferenceEvent branch checks this flag before it touches adapter.
     */
    private var adapterInited: Boolean = false
    internal lateinit var adapter: RecentsAdapter

    /**
     * Assigned in onCreateView. Later code reaches it through ?. or !!, so anything that runs
     * while it is null must not use !!.
     */
    internal var binding: FragmentChatListBinding? = null

    override val kodein: Kodein by closestKodein()

    /**
     * Scoped to the parent fragment, or to the activity when there is no parent. Selected items
     * and archive events are therefore shared across every list that uses the same owner.
     */
    internal val recentViewModel: RecentViewModel by viewModels({ parentFragment ?: requireActivity() })
    internal val chatListViewModel: ChatListViewModel by viewModels()

    /**
     * Blocks a second ChatActivity launch from a fast double tap. It is reset in onResume, so taps
     * work again after returning from the chat.
     */
    private var recentClicked: Boolean = false

    //region lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        LogCS.d(TAG, "onCreate()")
        super.onCreate(savedInstanceState)

        // init must run before initType, and both run before the view model is added as a
        // lifecycle observer. The view model therefore has its dependencies and type before any
        // lifecycle callback reaches it.
        chatListViewModel.init(kodein)

        chatListViewModel.initType(
            arguments?.getInt(ARG_TYPE, 1) ?: 1
        )

        // The view model receives this fragment's lifecycle callbacks until it is released with
        // destroy() in onDestroy.
        lifecycle.addObserver(chatListViewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentChatListBinding.inflate(
            inflater,
            container,
            false
        )

        return binding!!.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are registered before initRecycler creates the adapter. This works because
        // LiveData and repeatOnLifecycle(STARTED) deliver nothing until the view lifecycle reaches
        // STARTED, and by then the adapter exists.
        observeActionHistory()
        observeScrollList()
        observeRecentsList()
        initRecycler()
        observeCallStateChanged()
        archiveObserve()
        confirmArchivingObserve()
        updateListObserve()
    }

    override fun onResume() {
        LogCS.d(TAG, "onResume()")
        super.onResume()

        recentClicked = false

        // Runs on every resume; the view model decides whether any loading actually happens.
        chatListViewModel.loadDataOnFirstRun()
        // Resubscribes to RxBus because onPause cleared the previous subscription.
        observeSocketEvents()
    }

    override fun onPause() {
        LogCS.d(TAG, "onPause()")
        super.onPause()

        compositeDisposable.clear()
    }

    override fun onDestroy() {
        LogCS.d(TAG, "onDestroy()")
        super.onDestroy()

        chatListViewModel.destroy()
    }
    //endregion

    private fun initRecycler() {

        // Item taps, long taps, call buttons, the archive row and swipes all route back into this
        // fragment. The adapter shares the same selectedItems collection as recentViewModel.
        adapter = RecentsAdapter(
            mutableListOf(),
            ::onRecentClick,
            ::onRecentLongClick,
            {
                handleCallActionClick(it)
            },
            {
                startActivity(
                    Intent(
                        requireContext(),
                        ArchiveActivity::class.java
                    )
                )
            },
            requireActivity().supportFragmentManager,
            recentViewModel.selectedItems,
            ::handleSwipeAction,

        ).also {
            // Stable ids let RecyclerView keep row identity across updateData and updateItem
            // calls.
            it.setHasStableIds(true)
        }
        adapterInited = true
        val layoutManager = LinearLayoutManager(
            requireContext()
        )

        binding?.rvRecent?.layoutManager = layoutManager
        adapter.setHasStableIds(true)
        binding?.rvRecent?.adapter = adapter

        (binding?.rvRecent?.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        // The RecyclerView's own size is declared independent of its content, so content changes
        // do not trigger a full relayout.
        binding?.rvRecent?.setHasFixedSize(true)

        binding?.rvRecent?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Holds the list size at the last page request, so reaching the bottom twice with the
            // same list asks only once. Example: with 20 items a request is made and this becomes
            // 20; later bottom scrolls are ignored until the list grows, for example to 40.
            var lastRequestListCount = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A page is requested only when scrolling down (dy > 0), the list cannot scroll
                // further down, and the list is non-empty and has changed size since the last
                // request.
                if (!binding!!.rvRecent.canScrollVertically(1) &&
                    dy > 0 &&
                    adapter.list.isNotEmpty() &&
                    adapter.list.size != lastRequestListCount
                ) {
                    lastRequestListCount = adapter.list.size
                    // The first list item is passed to the view model before onBottomReached
                    // starts the next page. The progress layout is hidden again when loading or
                    // data updates arrive.
                    chatListViewModel.updateRecent(adapter.list[0])
                    showProgressLayout()
                    chatListViewModel.onBottomReached()
                }
            }
        })
        binding?.rvRecent?.interceptViewPager()
    }

    private fun onRecentClick(recent: RecentModel) {
        // While any item is selected, a tap toggles that item's selection and rebinds only its row
        // instead of opening the chat.
        if (recentViewModel.selectedItems.isNotEmpty()) {
            recentViewModel.setSelect(recent)
            adapter.updateItem(recent)
            return
        }

        if (!recentClicked) {
            recentClicked = true
            // The recent is marked as seen before the chat opens, so the list need not wait for
            // the chat screen to report it.
            chatListViewModel.makeRecentSeen(recent._id)
            startActivity(ChatActivity.newIntentWithRecentModel(requireActivity(), recent, null))
            activity?.overridePendingTransition(
                R.anim.default_slide_in_right,
                R.anim.default_slide_out_left
            )
        }
    }

    private fun onRecentLongClick(recent: RecentModel) {
        recentViewModel.setSelect(recent)
        adapter.updateItem(recent)
    }

    /**
     * Runs the swipe action chosen in the application settings. onBack receives true when the
     * swipe succeeded or was confirmed, and false on failure or cancel.
     */
    private fun handleSwipeAction(recent: RecentModel, onBack: (Boolean) -> Unit) {
        when (SwipeActionEnum.fromId(ApplicationSettings.GetSwipeActionId())) {
            SwipeActionEnum.ARCHIVE -> {
                recentViewModel.archivedChat(recent) {
                    handleSwipeResult(it, onBack)
                }
            }

            SwipeActionEnum.PIN -> {
                recentViewModel.pinRecent(recent) {
                    handleSwipeResult(it, onBack)
                }
            }

            SwipeActionEnum.NOTIFICATIONS -> {
                recentViewModel.muteRecent(recent) {
                    handleSwipeResult(it, onBack)
                }
            }

            SwipeActionEnum.DELETE -> {
                // Delete passes onBack directly to the dialog, so cancelling the dialog reports
                // false without showing the error toast.
                dialogBeforeLeaveOrDeleteChat(recent) {
                    onBack(it)
                }
            }

            SwipeActionEnum.NONE -> {
                onBack(true)
            }
        }

        // Runs right after the action is dispatched, before archive, pin, mute or delete report
        // back, so the swiped item leaves the selection immediately.
        recentViewModel.removeSelectedItem(recent.roomId)
    }

    private fun handleSwipeResult(success: Boolean, onBack: (Boolean) -> Unit) {
        // Only failures show a toast; the outcome is passed on to onBack in either case.
        if (!success) {
            Toast.makeText(context, getString(R.string.error_has_occurred), Toast.LENGTH_SHORT).show()
        }
        onBack(success)
    }

    private fun dialogBeforeLeaveOrDeleteChat(recent: RecentModel, onBack: (Boolean) -> Unit = {}) {
        // For direct chats (type 1) and self chats (type 4), the pending join approval flag is
        // ignored, as in the waitingForJoinApprove argument below.
        val isInvited = recent.waitingForJoinApprove?.toInt() == 1
        val isDirect = recent.chatType == 1
        val isSelfChat = recent.chatType == 4

        // delete is true unless canOnlyLeave says the user may only leave. Direct chats send an
        // empty room name and the user's name; self chats use the saved messages string. The !!
        // requires room.name to be non-null for all other chat types.
        ExitFromChatDialog.newInstance(
            delete = !recent.canOnlyLeave(),
            roomName = (if (isDirect) {
                ""
            } else if (isSelfChat) {
                getString(R.string.saved_messages)
            } else {
                recent.room.name
            })!!,
            username = if (isDirect) recent.user.name else "",
            isReadOnly = if (isDirect || isSelfChat) 0 else recent.room.readOnly,
            onClickListener = {
                when (it) {
                    // Confirm: leave/delete the chat, or cancel a pending join request
                    1 -> {
                        // A pending group invitation is cancelled instead of deleted. Every other
                        // case, including direct and self chats, deletes or leaves through
                        // deleteChat.
                        if (isDirect || isSelfChat || !isInvited) {
                            recentViewModel.deleteChat(recent) {
                                handleSwipeResult(it, onBack)
                            }
                        } else {
                            // The returned LiveData is observed with the view lifecycle, and null
                            // values are skipped. Each non-null result calls onBack and shows the
                            // result dialog.
                            recentViewModel.cancalRequestToJoinGroup(recent).observe(viewLifecycleOwner) {
                                if (it != null) {
                                    onBack(it)
                                    showRequestWasCanceledDialog(it)
                                }
                            }
                        }
                    }

                    // Choice 2 dismisses without action, and false lets the swiped row restore
                    // itself.
                    2 -> {
                        onBack(false)
                    }
                }
            },
            chatType = recent.chatType,
            waitingForJoinApprove = !isDirect && !isSelfChat && isInvited
        ).show(childFragmentManager, null)
    }

    /**
     * One dialog covers both outcomes: success shows the cancellation message, failure shows the
     * generic error.
     */
    private fun showRequestWasCanceledDialog(success: Boolean) {
        MaterialAlertDialogBuilder(requireActivity())
            .setTitle(if (success) R.string.successfully else R.string.error)
            .setMessage(
                if (success) R.string.request_to_join_group_has_been_canceled
                else R.string.error_has_occurred
            )
            .setPositiveButton(R.string.close, null)
            .show()
    }

    private fun showProgressLayout() {
        LogCS.d(TAG, "showProgressLayout()")
        binding?.progressLayout?.visibility = View.VISIBLE
    }


    private fun observeScrollList() {
        LogCS.d(TAG, "observeScrollList()")
        chatListViewModel.scrollToLiveData.observe(
            viewLifecycleOwner
        ) { id ->
            val recentToScrollTo = adapter.list.find { recent ->
                recent.room != null &&
                        recent.room._id == id
            }
        }
    }

    /**
     * Two coroutines collect while the view is at least STARTED: one runs the view model's
     * actionHistory, the other runs the collectActionHistory extension. Both are cancelled when
     * the view drops below STARTED and restarted when it returns.
     */
    private fun observeActionHistory() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                chatListViewModel.actionHistory()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectActionHistory()
            }
        }
    }

    private fun observeRecentsList() {
        LogCS.d(TAG, "observeRecentsList()")

        observeProgressBar()

        // Each emission goes through fillRecentCalls, an Rx source, before it reaches the adapter
        // and the shared selection. Errors are only printed, so a failed emission leaves the
        // current list unchanged.
        chatListViewModel.recentsLiveData?.observe(
            viewLifecycleOwner
        ) { recentModels ->
            chatListViewModel.fillRecentCalls(recentModels!!)
                .subscribe({
                    updateRecentOnDataChanged(it)
                    recentViewModel.updateSelectedRecentOnDataChanged(it)
                }, {
                    it.printStackTrace()
                })
        }
    }

    /**
     * Every loading emission, true or false, hides the progress layout.
     */
    private fun observeProgressBar() {
        chatListViewModel.loadingLiveData.observe(viewLifecycleOwner, {
            LogCS.d(TAG, "observeProgressBar(). it: $it")
            hideProgressLayout()

            // The empty view is shown only after loading has finished (false), the view model
            // reports no chats, and the adapter holds nothing.
            if (
                it != null &&
                chatListViewModel.noChats &&
                adapter.list.isEmpty() &&
                !it
            ) {
                binding?.noRecents?.visibility = View.VISIBLE
            }

            // An external user with no chats is signed out and the activity is closed. This check
            // runs on any non-null emission, whether loading is true or false.
            if (it != null && (UserSingleton.getInstance().isExternalUser &&
                        chatListViewModel.noChats)
            ) {
                UserSingleton.getInstance()
                    .signOut(activity, false, true)
                activity?.finish()
            }
        })
    }

    private fun hideProgressLayout() {
        LogCS.d(TAG, "hideProgressLayout()")
        binding?.progressLayout?.visibility = View.GONE
    }

    /**
     * Processes the raw list, writes the muted list into preferences as JSON under "muted",
     * updates visibility, swaps the adapter data, restores the scroll position, and sets the badge
     * from the processed unread count.
     */
    private fun updateRecentOnDataChanged(data: List<RecentModel>?) {
        if (data == null) return
        val processedItems = chatListViewModel.processRecents(data)
        val mutedList = chatListViewModel.buildMutedListForPrefs(processedItems.list)
        Preferences(activity).setCustomString(
            "muted",
            Gson().toJson(mutedList)
        )
        // An empty list shows the no-recents view only when the adapter has no archive entry.
        // Otherwise the archive row is the only content.
        binding?.noRecents?.visibility =
            if (processedItems.list.isEmpty())
                if (adapter.hasArchive()) View.GONE
                else View.VISIBLE
            else View.GONE

        hideProgressLayout()
        // The first visible item is captured before updateData replaces the list, so the same chat
        // can be found at its new index afterwards.
        val manager = binding?.rvRecent?.layoutManager as LinearLayoutManager
        val firstIdx = manager.findFirstVisibleItemPosition()
        val previousVisibleItem =
            if (firstIdx in 0 until adapter.list.size)
                adapter.list[firstIdx]
            else null
        adapter.updateData(processedItems.list)
        // A pending recentIdToScroll is scrolled to, 5 px from the top, only if the list is
        // already at the top. The id is cleared either way, so each request is applied at most
        // once.
        if (chatListViewModel.recentIdToScroll != null) {
            val idx = adapter.list.indexOfFirst {
                it._id == chatListViewModel.recentIdToScroll
            }
            if (idx != -1 && !binding!!.rvRecent.canScrollVertically(-1)) {
                manager.scrollToPositionWithOffset(idx, 5)
            }
            chatListViewModel.recentIdToScroll = null
        } else if (firstIdx == 0) {
            manager.scrollToPositionWithOffset(0, 0)
        } else {
            // Otherwise the previous first item is found again with indexOf. Example: the first
            // visible item was at index 3, and a new chat was inserted above it; the item is now
            // at index 4 and scrollToPosition(4) is called. If it is gone, indexOf returns -1 and
            // no scroll happens.
            val previousVisibleIdx =
                if (previousVisibleItem != null) adapter.list.indexOf(previousVisibleItem) else null
            if (previousVisibleIdx != null && previousVisibleIdx >= 0) {
                binding?.rvRecent?.scrollToPosition(previousVisibleIdx)
            }
        }

        BadgeStore.set(processedItems.unreadCount)
    }

    /**
     * Events are moved to the main thread before they touch the adapter. Only conference, call and
     * pin-failure events are handled; all other RxBus messages fall through the when.
     */
    private fun observeSocketEvents() {
        compositeDisposable.add(
            RxBus.getInstance()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        it.printStackTrace()
                    },
                    onNext = { message ->
                        when (message) {
                            is CallConferenceEvent -> {
                                // Sets the conference known to the adapter; a later finish or
                                // cancel event clears it.
                                adapter.currentConference = message.conference
                            }

                            is GetCallConferenceEvent -> {
                                if (adapterInited)
                                    adapter.currentConference = message.conference
                            }

                            is CallRequestEvent -> {
                                // Only FinishCall clears the conference; other call actions leave
                                // it as it is.
                                if (message.action == ForegroundService.CallActions.FinishCall) {
                                    adapter.currentConference = null
                                }
                            }

                            is CallCanceledEvent -> {
                                // A cancel clears the conference only when its confId matches the
                                // one currently held, so a cancel for another conference is
                                // ignored.
                                if (adapter.currentConference?.confId == message.confId) {
                                    adapter.currentConference = null
                                }
                            }

                            is PinnedFailed -> {
                                handlePinnedFailed(message)
                            }
                        }
                    }
                )
        )
    }

    private fun handlePinnedFailed(message: PinnedFailed) {
        // Pinning failed because the pin limit is reached. The sheet offers the first four
        // recents, or fewer when adapter.list holds fewer items.
        val dialog = BottomSheetDialog(requireActivity())

        val inflater = requireActivity().layoutInflater
        val view = inflater.inflate(R.layout.pin_bottom_sheet, null)

        // The bottom sheet layout must contain rec_recents; the !! fails otherwise.
        val rec = view.findViewById<RecyclerView>(R.id.rec_recents)!!

        // This adapter receives only tap and call callbacks. Its archive callback is null, and
        // selection and swipe are not passed in.
        val recentsAdapter = RecentsAdapter(
            adapter.list.take(4).toMutableList(),
            { recent ->
                recentViewModel.sendPinRecent(recent._id, 0)
                // The chosen recent is unpinned first (0). The chat that failed is pinned (1) on a
                // later main-loop pass, so its request is sent after the unpin request.
                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        recentViewModel.sendPinRecent(message.chatId, 1)
                    },
                    1
                )
                dialog.dismiss()
            },
            {}, {
                handleCallActionClick(it)
            }, null,
            requireActivity().supportFragmentManager
        )

        rec.layoutManager = LinearLayoutManager(context)
        rec.adapter = recentsAdapter

        dialog.setContentView(view)
        dialog.show()
    }

    /**
     * Each emission rebinds only the currently selected rows, not the whole list.
     */
    private fun updateListObserve() {
        recentViewModel.updateList.observe(viewLifecycleOwner, {
            recentViewModel.selectedItems.forEach {
                adapter.updateItem(it)
            }
        })
    }

    private fun archiveObserve() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectArchive()
            }
        }
    }

    /**
     * Shows a Snackbar for each archive result. Events are skipped when the root view is not
     * attached to a window, because the Snackbar has no window to show in.
     */
    private fun confirmArchivingObserve() {
        recentViewModel.archiveStateEvent.observe(viewLifecycleOwner, { event ->
            binding?.root?.let { root ->
                if (!root.isAttachedToWindow) return@observe
                when (event) {
                    is ArchiveStateEvent.Confirm -> {
                        if (event.isArchive) {
                            Snackbar.make(
                                root,
                                requireContext().getString(R.string.chat_moved_to_archive),
                                Snackbar.LENGTH_SHORT
                            ).setAction(requireContext().getString(R.string.cancellation)) {
                                // Undo passes the same roomIds back to unarchive, reversing the
                                // archive that produced this event.
                                recentViewModel.unarchive(event.roomIds)
                            }.removeAllChildPaddings().show()
                        } else {
                            Snackbar.make(
                                root,
                                getString(R.string.chat_restored_from_archive),
                                Snackbar.LENGTH_SHORT
                            ).removeAllChildPaddings().show()
                        }
                    }
                    is ArchiveStateEvent.Error -> {
                        Snackbar.make(
                            root,
                            getString(R.string.error_has_occurred),
                            Snackbar.LENGTH_SHORT
                        ).removeAllChildPaddings().show()
                    }
                }
            }
        })
    }

    /**
     * Only MakeCall and AcceptCall start call handling through ConferenceUtils with this
     * fragment's permissionChecker; all other CallActionClick variants are ignored.
     */
    private fun handleCallActionClick(callAction: CallActionClick) {
        when (callAction) {
            is CallActionClick.MakeCall -> {
                ConferenceUtils(requireContext()).makeCall(
                    requireContext(),
                    callAction.user,
                    callAction.room,
                    callAction.isVideo,
                    callAction.isExist,
                    callAction.existConfId,
                    permissionChecker
                )
            }

            is CallActionClick.AcceptCall -> {
                ConferenceUtils(requireContext())
                    .acceptCall(
                        requireContext(),
                        callAction.confId,
                        permissionChecker
                    )
            }

            else -> Unit
        }
    }

    /**
     * Collects call state changes only while the view is at least STARTED, and restarts the
     * collection each time the view returns to that state.
     */
    private fun observeCallStateChanged() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectCallStateChanged()
            }
        }
    }
}
