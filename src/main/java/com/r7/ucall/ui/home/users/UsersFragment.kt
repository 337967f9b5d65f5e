/*
 * Runs the contacts screen. It has a pager with an all-contacts page, and a favorites page when
 * the enterprise flag "SUPPORT_FAVORITES" is set. It also has a search bar, a toolbar for
 * multi-selection and a banner for returning to a call. UsersViewModel holds the query, the
 * selection and the favorites count; the fragment observes them through viewLifecycleOwner and
 * pushes the query into the visible page. Local broadcasts and room updates both lead to
 * decodeCallStatus, which shows the banner and runs a one-second timer while a conference is
 * active. setupPager must run before initAdaper because it creates the adapter.
 */
package com.r7.ucall.ui.home.users

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.databinding.FragmentUsersBinding
import com.r7.ucall.models.UserModel
import com.r7.ucall.ui.base.BaseFragment
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.ui.call.call.MeetingActivity
import com.r7.ucall.ui.call.onCallClicked
import com.r7.ucall.ui.call.showConferenceRateDialog
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.ui.home.interfaces.IHandleBackPressed
import com.r7.ucall.ui.home.interfaces.IHandleSearchClose
import com.r7.ucall.utils.CountUpTimer
import com.r7.ucall.utils.ForegroundService
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.PopupMenuIcon
import com.r7.ucall.utils.keyboard.KeyboardUtils
import kotlinx.coroutines.launch
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein

/**
 * Also serves the child list pages through ContactsHost: they read the selection from selected and
 * change it with setSelect. Both delegate to the shared view model.
 */
class UsersFragment : BaseFragment(),
    KodeinAware,
    IHandleBackPressed,
    IHandleSearchClose,
    ContactsHost {

    /**
     * Set in onCreateView and cleared in onDestroyView. Code that can run outside the view's
     * lifetime goes through the nullable binding, such as receivers, timer ticks and observers.
     */
    private var _binding: FragmentUsersBinding? = null

    /**
     * Assigned only in setupPager. initAdaper and the query observer use it, so they depend on
     * setupPager having run first.
     */
    private lateinit var adapter: TabContactAdapter
    /**
     * Non-null while the banner timer runs. startCallTimer creates one only when this is null, so
     * repeated status checks never stack timers.
     */
    private var mCallTimer: CountUpTimer? = null
    /**
     * Subtracted from elapsedRealtime() to form the timer's base when it is created. It is not
     * reassigned in this class.
     */
    private var mCallTimerTime: Long = 0L

    override val kodein: Kodein by closestKodein()

    val binding: FragmentUsersBinding? get() = _binding

    internal val viewModel: UsersViewModel by viewModels()

    /**
     * One receiver instance is registered under four filters in onCreate. The single
     * unregisterReceiver call in onDestroy removes it from all four.
     */
    private val mForegroundServiceReceiver = ForegroundServiceReceiver()

    private var userClicked: Boolean = false

    /**
     * Holds the current keyboard-visibility listener. Each new registration first unregisters the
     * previous one, so at most one listener is active. It is dropped with the view.
     */
    private var keyboardUnregistrar: Unregistrar? = null

    companion object {
        private const val TAG = "[UsersFragment]"

        fun newInstance(): UsersFragment = UsersFragment()
    }

    /**
     * The view model is initialised with kodein before anything else uses it. The receivers live
     * for the whole fragment, not just its view, so call-state broadcasts still arrive while the
     * view is destroyed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LogCS.i(TAG, "onCreate()")
        super.onCreate(savedInstanceState)
        viewModel.init(kodein)

        LocalBroadcastManager.getInstance(requireActivity())
            .registerReceiver(mForegroundServiceReceiver, IntentFilter(ForegroundService.CHANNEL_CALL_START))
        LocalBroadcastManager.getInstance(requireActivity())
            .registerReceiver(mForegroundServiceReceiver, IntentFilter(ForegroundService.CHANNEL_CALL_CONFERENCE))
        LocalBroadcastManager.getInstance(requireActivity())
            .registerReceiver(mForegroundServiceReceiver, IntentFilter(ForegroundService.CHANNEL_CALL_CANCEL))
        LocalBroadcastManager.getInstance(requireActivity())
            .registerReceiver(mForegroundServiceReceiver, IntentFilter(ForegroundService.REQUEST_CONFERENCE_ACTIVE))
    }

    /**
     * Unregisters the receiver and stops the timer here, matching their creation in onCreate and
     * decodeCallStatus rather than the view's lifetime.
     */
    override fun onDestroy() {
        LogCS.i(TAG, "onDestroy()")
        super.onDestroy()
        viewModel.destroy()

        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(mForegroundServiceReceiver)
        mCallTimer?.stop()
        mCallTimer = null
    }

    /**
     * The keyboard listener is removed before the binding is cleared, so no callback sees a stale
     * view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        keyboardUnregistrar?.unregister()
        keyboardUnregistrar = null
        _binding = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to the container, because the fragment manager attaches the returned root
        // itself.
        _binding = FragmentUsersBinding.inflate(inflater,container, false)
        return _binding!!.root
    }

    /**
     * Observers are set up before the pager and adapter, and the adapter needs setupPager to have
     * created it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeToolbarListeners()
        observeFavoritesCount()

        setupPager()
        initAdaper()
        setupSearch()
        setOnClickListeners()

        observeRoomUpdated()

        // An earlier listener may still exist from the search button. It is removed before a fresh
        // one is registered.
        keyboardUnregistrar?.unregister()
        keyboardUnregistrar = KeyboardVisibilityEvent.registerEventListener(requireActivity(), object : KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isOpen: Boolean) {
                // The cursor shows only while the soft keyboard is open.
                binding?.etSearch?.isCursorVisible = isOpen
            }
        })
    }

    /**
     * With favorites enabled, each resume resets the search and asks for a fresh favorites count.
     * The count observer then picks the start page. The call banner is refreshed too, since a call
     * may have started or ended while paused.
     */
    override fun onResume() {
        super.onResume()

        if (MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_FAVORITES")) {
            onBackPressed()
            viewModel.getFavoritesUsersCount()
        }
        decodeCallStatus()

        userClicked = false
    }

    private fun setupSearch() {
        viewLifecycleOwner.lifecycleScope.launch {
            // The collector starts each time the view reaches STARTED and is cancelled when it
            // stops.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                searchQueryCollector(this@UsersFragment)
            }
        }

        // Non-null queries go only to the page currently shown, and only if that page implements
        // ContactsManager. Other pages are skipped by the safe cast.
        viewModel.query.observe(
            viewLifecycleOwner,
            { query ->
                if (query != null) {
                    binding?.let { binding ->
                        val fragment = adapter.getFragment(binding.pager.currentItem) as? ContactsManager
                        fragment?.setQuery(query)
                    }
                }
            })
    }

    /**
     * Page order matches the tab titles: position 0 is all contacts and position 1 is favorites,
     * which is present only when the flag is set.
     */
    private fun initAdaper() {
        val fragments = mutableListOf<Fragment>()
        fragments.add(ContactsListFragment())

        val supportFavorites = MainApp.enterpriseSharedPreferences
            .getCustomBoolean("SUPPORT_FAVORITES")
        if (supportFavorites) {
            fragments.add(ContactsListFragment().newInstance(
                null,
                "favorites"
            ))
        }

        // The adapter is detached before its list changes and reattached afterwards. The pager
        // then asks the new list for its pages again.
        binding?.pager?.adapter = null
        adapter.updateFragments(fragments)

        binding?.pager?.adapter = adapter
    }

    private fun setupPager() {
        binding?.let { binding ->
            adapter = TabContactAdapter(emptyList(), this)
            binding.pager.adapter = adapter

            // Titles are chosen by position. Any position past 1 gets an empty title.
            TabLayoutMediator(
                binding.tabLayout,
                binding.pager,
                TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                    tab.text = when (position) {
                        0 -> getString(R.string.tab_all_contacts)
                        1 -> getString(R.string.tab_favorite_contacts)
                        else -> ""
                    }
                }).attach()

            // Switching tabs closes the search and clears the query, so the old query is not
            // applied to the new page.
            binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    onBackPressed()
                }
                override fun onTabReselected(tab: TabLayout.Tab?) {}
                override fun onTabUnselected(tab: TabLayout.Tab?) {}
            })

            // The tab strip is hidden when only the all-contacts page exists.
            if (MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_FAVORITES")) {
                binding.tabLayout.visibility = View.VISIBLE
            } else {
                binding.tabLayout.visibility = View.GONE
            }
        }
    }

    private fun setOnClickListeners() {
        binding?.let { binding ->
            binding.etSearch.setOnClickListener {
                binding.etSearch.isCursorVisible = true
            }

            // Clearing the field keeps the user in search mode and reopens the keyboard.
            binding.ibClear.setOnClickListener {
                binding.etSearch.setText("")
                binding.etSearch.isCursorVisible = true

                KeyboardUtils.showKeyboard(context, binding.etSearch)
            }

            // Swaps the title for the search row and focuses the field. The listener registered
            // here captures the local binding, not the nullable property.
            binding.ivSearch.setOnClickListener {
                binding.tvTitle.visibility = View.GONE
                binding.ivSearch.visibility = View.GONE
                binding.rlSearch.visibility = View.VISIBLE

                binding.etSearch.isCursorVisible = true
                binding.etSearch.requestFocus()

                KeyboardUtils.showKeyboard(activity, binding.etSearch)
                keyboardUnregistrar?.unregister()
                keyboardUnregistrar = KeyboardVisibilityEvent.registerEventListener(requireActivity(), object : KeyboardVisibilityEventListener {
                    override fun onVisibilityChanged(isOpen: Boolean) {
                        binding.etSearch.isCursorVisible = isOpen
                    }
                })
            }

            binding.ibBack.setOnClickListener {
                onBackPressed()
            }

            // Acts only while a conference is active; otherwise the click just logs.
            binding.rlReturnToCall.setOnClickListener {
                LogCS.d(TAG, "rl_return_to_call()")
                if (CallEngine.GetInstance().IsConference()) {
                    LogCS.i(TAG, "rl_return_to_call() --> MeetingActivity")
                    MeetingActivity.returnToCall()
                }
            }
        }
    }

    /**
     * The button that opens this menu is visible only when exactly one item is selected. That is
     * why the user is taken from index 0.
     */
    private fun showPopup(v: View) {
        val popup = PopupMenu(requireContext(), v)
        val menuHelper = PopupMenuIcon()
        menuHelper.setForceShowIcon(popup)
        popup.setGravity(Gravity.END)
        val inflater: MenuInflater = popup.menuInflater
        val selectedUser = viewModel.selectedItems[0]

        inflater.inflate(R.menu.popup_users_fragment, popup.menu)
        // Both actions clear the selection after acting and return true to mark the click as
        // handled. Unknown items return false.
        popup.setOnMenuItemClickListener { item: MenuItem ->
            when (item.itemId) {
                R.id.menu_go_to_chat_user -> {
                    startActivity(
                        ChatActivity.newIntentWithUser(requireActivity(), selectedUser))
                    closeSelection()
                    true
                }
                R.id.menu_call_user -> {
                    onCallClickedDialog(selectedUser)
                    closeSelection()
                    true
                }
                else -> false
            }
        }
        popup.show()
    }

    /**
     * A null rate is ignored. If showConferenceRateDialog returns false, the call starts directly
     * with the same user and the permission checker.
     */
    private fun onCallClickedDialog(selectedUser: UserModel) {
        viewModel.getConferenceRateInfo().observe(viewLifecycleOwner, { conferenceRate ->
            if (conferenceRate != null) {
                if (!showConferenceRateDialog(
                        null,
                        selectedUser,
                        null,
                        conferenceRate,
                        childFragmentManager,
                        activity
                    )
                )
                    onCallClicked(
                        null,
                        selectedUser,
                        null,
                        activity,
                        permissionChecker
                    )
            }
        })
    }

    /**
     * Resets search mode: hides the keyboard, restores the title and search icon, and empties both
     * the view-model query and the field. The selection toolbar is shown again if items are still
     * selected, because its observer keeps it hidden while search is visible.
     */
    fun onBackPressed() {
        KeyboardUtils.hideKeyboard(activity)

        binding?.let { binding ->
            binding.tvTitle.visibility = View.VISIBLE
            binding.ivSearch.visibility = View.VISIBLE
            binding.rlSearch.visibility = View.GONE

            if (viewModel.selectedItemsLiveData.value?.isNotEmpty() == true) {
                binding.customTabSelection.visibility = View.VISIBLE
            }

            viewModel.setQuery("")
            binding.etSearch.setText("")
        }
    }

    /**
     * Returns false when the view is gone.
     */
    fun isSearchVisible(): Boolean {
        binding?.let {
            if (it.rlSearch.visibility == View.VISIBLE) return true
        }
        return false
    }

    private fun observeRoomUpdated() {
        viewModel.isRoomUpdated.observe(viewLifecycleOwner, {
            decodeCallStatus()
        })
    }

    /**
     * Example: a count of 3 jumps to page 1 (favorites), and 0 jumps to page 0. Neither jump is
     * animated.
     */
    private fun observeFavoritesCount() {
        viewModel.favoritesCountLiveData.observe(viewLifecycleOwner) {
            binding?.pager?.setCurrentItem(if (it > 0) 1 else 0, false)
        }
    }

    /**
     * Example: a selection of 2 shows the toolbar with "2" and hides the single-item popup button.
     * An empty list hides the toolbar, which also stays hidden whenever the search row is visible.
     */
    private fun observeToolbarListeners() {
        viewModel.selectedItemsLiveData.observe(viewLifecycleOwner, { list ->
            binding?.let { binding ->
                binding.customTabSelection.visibility = if (
                    list.isNotEmpty() && binding.rlSearch.visibility != View.VISIBLE
                ) View.VISIBLE else View.GONE

                val size = list.size
                binding.tvSelectedMessagesCounter.text = size.toString()
                if (size == 1) {
                    binding.showSelectionPopup.visibility = View.VISIBLE
                } else {
                    binding.showSelectionPopup.visibility = View.GONE
                }

                // The favorite button shows an add or delete icon, or hides, depending on what
                // resolveFavoriteButton returns for the current selection.
                val action = viewModel.resolveFavoriteButton()
                when (action) {
                    UsersViewModel.FavoriteAction.ADD -> {
                        binding.btnAddFavorite.setImageResource(R.drawable.ic_add_to_favorite)
                        binding.btnAddFavorite.visibility = View.VISIBLE
                    }

                    UsersViewModel.FavoriteAction.DELETE -> {
                        binding.btnAddFavorite.setImageResource(R.drawable.ic_delete_favorite)
                        binding.btnAddFavorite.visibility = View.VISIBLE
                    }

                    UsersViewModel.FavoriteAction.HIDE -> binding.btnAddFavorite.visibility = View.GONE
                }
            }
        })

        binding?.btnAddFavorite?.setOnClickListener {
            // The action is resolved again at click time. On HIDE nothing is changed, but the
            // selection is still cleared.
            val action = viewModel.resolveFavoriteButton()
            when (action) {
                UsersViewModel.FavoriteAction.ADD -> viewModel.addFavorites()
                UsersViewModel.FavoriteAction.DELETE -> viewModel.deleteFavorites()
                UsersViewModel.FavoriteAction.HIDE -> Unit
            }
            closeSelection()
        }

        binding?.showSelectionPopup?.setOnClickListener {
            showPopup(it)
        }

        binding?.btnCloseSelection?.setOnClickListener {
            closeSelection()
        }
    }

    private fun closeSelection() {
        viewModel.unSelectAll()
    }


    /**
     * Does nothing if a timer already exists. Each tick, every 1000 ms, shows the conference time
     * reported by CallEngine, not the tick's own elapsedTime. The timer can outlive the view,
     * hence the null-binding log.
     */
    private fun startCallTimer() {
        LogCS.i(TAG, "startCallTimer()")

        if (mCallTimer == null) {
            LogCS.i(TAG, "startCallTimer() create")
            mCallTimer = object : CountUpTimer(1000 /* interval, 1 sec */,
                SystemClock.elapsedRealtime() - mCallTimerTime) {
                override fun onTick(elapsedTime: Long) {
                    LogCS.i(TAG, "callTimer onTick()")

                    if (binding == null) {
                        LogCS.e(TAG, "callTimer onTick() binding is null")
                    }

                    binding?.tvReturnToCallTimer?.text = CallEngine.GetInstance().GetElapsedTimeConference()
                }
            }.apply { start() }
        }
    }

    /**
     * Called on resume, on room updates and on every broadcast. It shows the banner and the timer
     * during a conference, and hides both and discards the timer otherwise.
     */
    private fun decodeCallStatus() {
        LogCS.i(TAG, "decodeCallStatus()")

        if (CallEngine.GetInstance().IsConference()) {
            binding?.tvReturnToCall?.text = CallEngine.GetInstance().GetInitiatorName()

            binding?.rlReturnToCall?.visibility = View.VISIBLE
            startCallTimer()
            val url = CallEngine.GetInstance().GetAvatarUrl()!!

            // An empty URL skips loading, so the image view keeps whatever it already shows.
            if (url.isNotEmpty()) {
                binding?.let { binding ->
                    Glide.with(MainApp.appContext)
                        .load(url)
                        .apply(RequestOptions.circleCropTransform())
                        .addListener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>,
                                isFirstResource: Boolean
                            ): Boolean = false

                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: Target<Drawable>?,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean = false
                        })
                        .into(binding.ivReturnToCall)
                }
            }
        } else {
            // The timer is discarded rather than paused, so the next conference gets a new one.
            binding?.rlReturnToCall?.visibility = View.GONE
            mCallTimer?.stop()
            mCallTimer = null
        }
    }

    /**
     * An inner class, so it can call decodeCallStatus. Every action is handled the same way.
     */
    inner class ForegroundServiceReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            LogCS.d(TAG, "ForegroundServiceReceiver --> ${intent?.action}")
            decodeCallStatus()
        }
    }

    /**
     * When the search is open, it closes the search and returns false. Otherwise it returns true,
     * leaving the press to the caller.
     */
    override fun handleBackPressed(): Boolean {
        return if (isSearchVisible()) {
            onBackPressed()
            false
        } else {
            true
        }
    }

    override fun closeSearch() {
        onBackPressed()
    }

    override fun setSelect(item: UserModel) {
        viewModel.setSelect(item)
    }

    /**
     * Exposes the view model's selection LiveData to the child pages.
     */
    override val selected: LiveData<List<UserModel>>
        get() = viewModel.selectedItemsLiveData

}
