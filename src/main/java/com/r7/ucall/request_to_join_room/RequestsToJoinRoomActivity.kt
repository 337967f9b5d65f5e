/*
 * Hosts a screen of requests to join a room, with one fragment that holds the list and a toolbar
 * whose mode follows a host state kept in a view model. The launch extras give the starting count,
 * room id, link and read-only flag, and the count picks the first state and toolbar title. Toolbar
 * buttons, the popup menu and the search field either change that state or send commands to the
 * fragment, found by tag and reached through RequestsToJoinRoomManager. The fragment reports
 * counts back through setRequestsCount, which can move the state again. The hostState observer is
 * where visibility, keyboard, query reset and selection reset happen.
 */
package com.r7.ucall.request_to_join_room

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.CompoundButton
import android.widget.PopupMenu
import androidx.activity.viewModels
import androidx.core.view.isVisible
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityRequestsToJoinRoomBinding
import com.r7.ucall.models.LinkModel
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.utils.PopupMenuIcon
import com.r7.ucall.utils.extensions.getQuantityStringZero
import com.r7.ucall.utils.extensions.minutesToMs
import java.util.Date
import java.util.Timer
import java.util.TimerTask

class RequestsToJoinRoomActivity : BaseActivity(), RequestsToJoinRoomHost {
    private lateinit var binding: ActivityRequestsToJoinRoomBinding
    private val viewModel: RequestsToJoinRoomHostViewModel by viewModels()
    /**
     * Toggled by the popup menu; every observed state except SELECTION_MODE resets it to false.
     */
    private var selectionMode: Boolean = false
    /**
     * Starts from the launch extra and is then replaced by each totalCount the fragment reports;
     * setupExpiredLink acts only while it is positive.
     */
    private var requestsCount: Int = 0
    private var link: LinkModel? = null
    private var isReadOnly = false
    /**
     * Replaced on every keystroke, because a cancelled java.util.Timer throws if asked to schedule
     * again.
     */
    private var searchTimer = Timer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRequestsToJoinRoomBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel.init(kodein)
        // A missing extra gives 0, so the screen starts in EMPTY_REQUESTS.
        val requestCount = intent.extras?.getInt(EXTRA_REQUEST_COUNT) ?: 0
        requestsCount = requestCount
        val roomId = intent.extras?.getString(EXTRA_ROOM_ID) ?: ""
        // API 33 and up uses the typed overload; older versions use the untyped one with a safe
        // cast, so an extra of another type gives null instead of throwing.
        link = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(EXTRA_LINK, LinkModel::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Parcelable>(EXTRA_LINK) as? LinkModel
            }
        isReadOnly = intent.extras?.getBoolean(EXTRA_IS_READ_ONLY) ?: false

        // Passes both a plural resource and a separate string for a zero count, with the same
        // count as the state chosen below.
        binding.tvToolbarTitle.text = resources.getQuantityStringZero(
            pluralResId = R.plurals.requests_to_join_room,
            zeroResId = R.string.requests_to_join_room_title_zero,
            quantity = requestCount
        )

        // The observer attached later in observeHostState picks up this starting state and lays
        // out the toolbar to match.
        viewModel.setHostState(
            if (requestCount == 0) RequestsHostState.EMPTY_REQUESTS else RequestsHostState.DEFAULT
        )

        // replace runs only on the first onCreate; on recreation the restored fragment is kept.
        // Every findFragmentByTag lookup uses this tag.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    binding.fragmentHost.id,
                    RequestsToJoinRoomFragment.newInstance(roomId),
                    "[RequestsToJoinRoomFragment]"
                )
                .commit()
        }
        setupNavigation()
        setupSelection(false)
        setupSearch()
        observeHostState()
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, not just on create, so a link that expires while the screen is
        // in the background still triggers rejection on return.
        setupExpiredLink(link)
    }

    override fun onDestroy() {
        // Stops any pending debounced query so it cannot post to the UI after destroy.
        searchTimer.cancel()
        super.onDestroy()
    }

    private fun setupNavigation() {
        binding.ibBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        binding.ibShowPopup.setOnClickListener { view ->
            showPopup(view)
        }
        binding.ibSearch.setOnClickListener {
            viewModel.setHostState(RequestsHostState.SEARCH)
        }
        binding.ibClose.setOnClickListener {
            viewModel.setHostState(RequestsHostState.DEFAULT)
        }
        binding.ibCloseSearch.setOnClickListener {
            // Clearing the text also schedules a debounced empty query through the watcher, while
            // DEFAULT clears the query at once.
            binding.etSearch.setText("")
            viewModel.setHostState(RequestsHostState.DEFAULT)
        }
    }

    /**
     * Sets the select-all checkbox to startValue and attaches onSelectAllChanged, so later user
     * toggles are forwarded to the fragment.
     */
    private fun setupSelection(startValue: Boolean) {
        binding.checkboxSelectAll.apply {
            setOnClickListener(null)
            isChecked = startValue
            setOnCheckedChangeListener(onSelectAllChanged)
        }
    }

    /**
     * Kept as a field so setRequestsCount can detach and reattach this exact listener around
     * programmatic checks.
     */
    private val onSelectAllChanged =
        CompoundButton.OnCheckedChangeListener { _, isChecked ->
            val fragment =
                supportFragmentManager.findFragmentByTag("[RequestsToJoinRoomFragment]") as? RequestsToJoinRoomManager
            fragment?.selectAllRequests(isChecked)
        }

    /**
     * Example: a link created at time T with duration 60 counts as expired once now minus T
     * exceeds 3,600,000 ms, and only while requests remain; a duration of 0 never counts as
     * expired.
     */
    private fun setupExpiredLink(link: LinkModel?) {
        if (
            link != null &&
            Date().time - link.createdAt > link.duration.minutesToMs() &&
            link.duration != 0L &&
            requestsCount > 0
        ) {
            val fragment =
                supportFragmentManager.findFragmentByTag("[RequestsToJoinRoomFragment]") as? RequestsToJoinRoomManager
            // The read-only flag picks the channel wording, otherwise the group wording.
            fragment?.rejectAllRequestsExpiredLink(
                if (isReadOnly)
                    R.string.message_requests_to_join_room_dialog_expired_link_channel
                else R.string.message_requests_to_join_room_dialog_expired_link_group
            )
        }
    }

    private fun setupSearch() {
        binding.ibClearSearch.setOnClickListener {
            binding.etSearch.setText("")
        }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                // Debounce: only the last input within 500 ms updates the query
                searchTimer.cancel()
                searchTimer = Timer()
                // TimerTask runs on the timer's background thread, so the query is posted back to
                // the UI thread. Example: typing "a" then "b" within 500 ms cancels the first
                // task, and only "ab" is sent, 500 ms after the last key.
                searchTimer.schedule(object : TimerTask() {
                    override fun run() {
                        runOnUiThread {
                            viewModel.setQuery(s.toString())
                        }
                    }
                }, 500L)
            }
        })
        // Forwards every non-null query to the fragment; the non-search states set "" here, which
        // clears the filter.
        viewModel.query.observe(this) { query ->
            if (query != null) {
                val fragment =
                    supportFragmentManager.findFragmentByTag("[RequestsToJoinRoomFragment]") as? RequestsToJoinRoomManager
                fragment?.setQuery(query)
            }
        }
    }

    private fun showPopup(view: View) {
        PopupMenu(this, view).apply {
            // Forces the menu items' icons to be shown in the popup.
            PopupMenuIcon().setForceShowIcon(this)
            gravity = Gravity.END
            menuInflater.inflate(R.menu.menu_requests_to_join_room, menu)
            setOnMenuItemClickListener {
                val fragment =
                    supportFragmentManager.findFragmentByTag("[RequestsToJoinRoomFragment]") as? RequestsToJoinRoomManager
                when (it.itemId) {
                    R.id.menu_select_multiple_requests -> {
                        // Flips the local flag, moves the host state, then tells the fragment
                        // directly; leaving selection also reaches the fragment again through the
                        // DEFAULT branch of the observer.
                        selectionMode = !selectionMode
                        setSelectionMode(selectionMode)
                        fragment?.changeSelectionMode(selectionMode)
                        true
                    }
                    R.id.menu_accept_all_requests -> {
                        fragment?.acceptAllRequests()
                        true
                    }
                    R.id.menu_reject_all_requests -> {
                        fragment?.rejectAllRequests()
                        true
                    }
                    else -> false
                }
            }
            show()
        }
    }

    private fun observeHostState() {
        viewModel.hostState.observe(this) { hostState: RequestsHostState? ->
            if (hostState == null) return@observe
            val fragment =
                supportFragmentManager.findFragmentByTag("[RequestsToJoinRoomFragment]") as? RequestsToJoinRoomManager
            when (hostState) {
                // Differs from DEFAULT only in keeping groupDefaultEmptyRequests hidden.
                RequestsHostState.EMPTY_REQUESTS -> {
                    viewModel.setQuery("")
                    binding.groupDefault.isVisible = true
                    binding.groupDefaultEmptyRequests.isVisible = false
                    binding.groupSelectMultiple.isVisible = false
                    binding.groupSearch.isVisible = false
                    binding.tvToolbarTitle.isVisible = true
                    hideKeyboard(this)
                    selectionMode = false
                    setupSelection(false)
                    fragment?.changeSelectionMode(selectionMode)
                }
                RequestsHostState.DEFAULT -> {
                    viewModel.setQuery("")
                    binding.groupDefault.isVisible = true
                    binding.groupDefaultEmptyRequests.isVisible = true
                    binding.groupSelectMultiple.isVisible = false
                    binding.groupSearch.isVisible = false
                    binding.tvToolbarTitle.isVisible = true
                    hideKeyboard(this)
                    selectionMode = false
                    setupSelection(false)
                    fragment?.changeSelectionMode(selectionMode)
                }
                // Unlike the other states, this branch leaves selectionMode and the checkbox as
                // they are, so the current selection survives.
                RequestsHostState.SELECTION_MODE -> {
                    viewModel.setQuery("")
                    binding.groupDefault.isVisible = false
                    binding.groupDefaultEmptyRequests.isVisible = false
                    binding.groupSelectMultiple.isVisible = true
                    binding.groupSearch.isVisible = false
                    binding.tvToolbarTitle.isVisible = true
                    hideKeyboard(this)
                }
                else -> {
                    // Search state
                    binding.groupDefault.isVisible = false
                    binding.groupDefaultEmptyRequests.isVisible = false
                    binding.groupSelectMultiple.isVisible = false
                    binding.groupSearch.isVisible = true
                    binding.tvToolbarTitle.isVisible = false
                    // Focus and keyboard go to the search field; any selection is cleared on
                    // entry.
                    binding.etSearch.requestFocus()
                    this.showKeyboard(binding.etSearch)
                    selectionMode = false
                    setupSelection(false)
                    fragment?.changeSelectionMode(selectionMode)
                }
            }
        }
    }

    /**
     * Called by the fragment whenever its counts change; stores the total and refreshes the title
     * and state for the current mode.
     */
    override fun setRequestsCount(selectedCount: Int, totalCount: Int, searchCount: Int) {
        requestsCount = totalCount
        // Relies on a state having been set, which onCreate always does.
        val state = viewModel.hostState.value!!
        binding.checkboxSelectAll.apply {
            // The listener is detached so that setting isChecked here is not sent back to the
            // fragment as a select-all command.
            setOnCheckedChangeListener(null)
            // Example: 5 selected of 5 checks the box, while 3 of 5 clears it.
            isChecked = selectedCount == totalCount
            setOnCheckedChangeListener(onSelectAllChanged)
        }

        when (state) {
            RequestsHostState.DEFAULT,
            RequestsHostState.EMPTY_REQUESTS -> {
                binding.tvToolbarTitle.text = resources.getQuantityStringZero(
                    pluralResId = R.plurals.requests_to_join_room,
                    zeroResId = R.string.requests_to_join_room_title_zero,
                    quantity = totalCount
                )
                viewModel.setTotalRequestCount(totalCount)
                // Chooses again from the new total, so the last request leaving switches DEFAULT
                // to EMPTY_REQUESTS and a new one switches back.
                viewModel.setHostState(
                    if (totalCount == 0) RequestsHostState.EMPTY_REQUESTS
                    else RequestsHostState.DEFAULT
                )
            }
            RequestsHostState.SELECTION_MODE -> {
                // With 2 selected the title uses the count format; with none it shows the plain
                // selection title.
                binding.tvToolbarTitle.text = if (selectedCount > 0) {
                    getString(R.string.selection_requests_count, selectedCount)
                } else {
                    getString(R.string.selection_requests)
                }
                viewModel.setTotalRequestCount(totalCount)
                if (totalCount == 0)
                    viewModel.setHostState(RequestsHostState.EMPTY_REQUESTS)
            }
            // The title is hidden while searching, so only the empty check applies.
            RequestsHostState.SEARCH -> {
                if (totalCount == 0)
                    viewModel.setHostState(RequestsHostState.EMPTY_REQUESTS)
            }
            else -> {
                viewModel.setTotalRequestCount(totalCount)
                if (totalCount == 0)
                    viewModel.setHostState(RequestsHostState.EMPTY_REQUESTS)
            }
        }
    }

    /**
     * Lets the fragment switch modes through the same host-state path the menu uses.
     */
    override fun changeSelectionMode(selectionMode: Boolean) {
        setSelectionMode(selectionMode)
    }

    private fun setSelectionMode(selectionMode: Boolean) {
        viewModel.setHostState(
            if (selectionMode) RequestsHostState.SELECTION_MODE
            else RequestsHostState.DEFAULT
        )
    }

    companion object {
        /**
         * The keys are private, so callers build the launch intent through newIntent, which writes
         * the same keys onCreate reads.
         */
        private const val EXTRA_REQUEST_COUNT = "REQUEST_COUNT_JOIN_TO_ROOM"
        private const val EXTRA_ROOM_ID = "roomId"
        private const val EXTRA_LINK = "LinkModel"
        private const val EXTRA_IS_READ_ONLY = "isReadOnly"
        fun newIntent(
            context: Context,
            requestCount: Int,
            roomId: String,
            link: LinkModel?,
            isReadOnly: Boolean
        ) =
            Intent(context, RequestsToJoinRoomActivity::class.java).apply {
                putExtra(EXTRA_REQUEST_COUNT, requestCount)
                putExtra(EXTRA_ROOM_ID, roomId)
                // A null link is allowed; setupExpiredLink then skips the expiry check.
                putExtra(EXTRA_LINK, link)
                putExtra(EXTRA_IS_READ_ONLY, isReadOnly)
            }
    }
}
