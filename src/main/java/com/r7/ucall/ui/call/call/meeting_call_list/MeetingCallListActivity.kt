/*
 * Shows a room's members as a paged, searchable list with checkboxes, and starts an audio call
 * with the members the user picks. onCreate reads the room and input type from the launching
 * intent and passes the room id and member count to the view model. It then sets up the click
 * handlers, the recycler and the observers, in that order. Selection lives in two places: the view
 * model holds the count and the all-selected flag, and each UserModel in the adapter holds its own
 * isSelected. Handlers update both, then redraw the rows they changed. RxBus events patch rows in
 * place until onDestroy disposes the subscription.
 */
package com.r7.ucall.ui.call.call.meeting_call_list

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityMeetingCallListBinding
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.events.AddFavoriteEvent
import com.r7.ucall.models.events.DeleteFavoriteEvent
import com.r7.ucall.models.events.NetworkConnectivityChanged
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.call.ConferenceUtils.ConferenceInputType
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.extensions.textChanges
import com.r7.ucall.utils.getStringWithNumber
import com.r7.ucall.utils.keyboard.KeyboardUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

class MeetingCallListActivity : BaseActivity() {

    private lateinit var binding: ActivityMeetingCallListBinding
    private val viewModel: MeetingCallListViewModel by viewModels()

    private var mRoomModel: RoomModel? = null
    /**
     * Replaced in onCreate by a value chosen from the room's supported types, then handed to the
     * adapter.
     */
    private var mCallType = "regular_call"
    /**
     * Replaced by readIntentArguments; the call is started with this input type.
     */
    private var mInputType: ConferenceInputType = ConferenceInputType.Audio
    private val compositeDisposable = CompositeDisposable()

    /**
     * Set in initRecycler; every handler and collector that touches it must run after that call.
     */
    lateinit var pagingAdapter: MeetingCallParticipantAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        LogCS.i(TAG, "onCreate()")
        super.onCreate(savedInstanceState)

        if (ApplicationSettings.GetSecureScreen()) {
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        }

        binding = ActivityMeetingCallListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must run first, because the call-type choice and viewModel.init below both read
        // mRoomModel.
        readIntentArguments()

        val types = mRoomModel?.supportedCallTypes
        // Conference wins when both types are listed, e.g. ["regular_call", "conference"] gives
        // "conference". A null room, or a room with neither type, gives "".
        mCallType = when {
            types?.contains("conference") == true -> "conference"
            types?.contains("regular_call") == true -> "regular_call"
            else -> ""
        }

        // With no room in the intent, the view model gets an empty id and a count of 0.
        viewModel.init(
            roomId = mRoomModel?._id ?: "",
            totalCount = mRoomModel?.usersCount ?: 0
        )

        mRoomModel?.let {
            binding.tvSubtitle.text = getStringWithNumber(this, R.plurals.members_count, it.usersCount)
        }

        setOnClickListeners()
        // The adapter must exist before the paging and load-state collectors below start using
        // pagingAdapter.
        initRecycler()
        observeRxBusEvents()
        observeParticipantsPaging()
        observeLoadingFromAdapter()
        observeisAllSelected()
        observeSelectedAmount()
        initTextObservers()
    }

    override fun onDestroy() {
        LogCS.i(TAG, "onDestroy()")
        super.onDestroy()
        viewModel.destroy()
        // Disposing the RxBus subscription stops events from reaching binding after the activity
        // is gone.
        compositeDisposable.clear()
    }

    private fun setOnClickListeners() {
        binding.ibClose.setOnClickListener {
            KeyboardUtils.hideKeyboard(this)
            onBackPressedDispatcher.onBackPressed()
        }
        binding.btnSearch.setOnClickListener {
            binding.rlSearch.visibility = View.VISIBLE
            binding.ibClose.visibility = View.GONE
            binding.toolbarCenter.visibility = View.GONE
            binding.btnSearch.visibility = View.GONE
            binding.etSearch.requestFocus()
            KeyboardUtils.showKeyboard(this, binding.etSearch)
        }
        binding.ibBack.setOnClickListener {
            binding.rlSearch.visibility = View.GONE
            binding.ibClose.visibility = View.VISIBLE
            binding.toolbarCenter.visibility = View.VISIBLE
            binding.btnSearch.visibility = View.VISIBLE
            binding.etSearch.setText("")
            KeyboardUtils.hideKeyboard(this, binding.etSearch)
        }
        binding.ibClear.setOnClickListener {
            binding.etSearch.setText("")
            binding.etSearch.isCursorVisible = true
            KeyboardUtils.showKeyboard(this, binding.etSearch)
        }
        binding.tvSelectAll.setOnClickListener {
            val allSelected = viewModel.isAllSelected.value == true
            // When the selection is cleared, the current user's own row stays checked, so the
            // count does not fall to zero.
            val userIdToKeep = UserSingleton.getInstance().user._id
            if (allSelected) {
                viewModel.clearSelection()
                // Only rows already loaded into the adapter's list are changed here; each is
                // redrawn one by one.
                pagingAdapter.list.forEachIndexed { i, model ->
                    model.isSelected = model._id == userIdToKeep
                    pagingAdapter.notifyItemChanged(i)
                }
                binding.tvSelectAll.text = getString(R.string.select_all_participants)
            } else {
                viewModel.selectAll()
                pagingAdapter.list.forEachIndexed { i, model ->
                    model.isSelected = true
                    pagingAdapter.notifyItemChanged(i)
                }
                binding.tvSelectAll.text = getString(R.string.cancel_selection_participants)
            }
        }
        binding.btnAudioCall.setOnClickListener {
            // A null count falls back to 1, which fails the "more than one" check below.
            val selectedIds = viewModel.selectedAmount.value ?: 1
            // An empty list shows an error and closes the screen instead of calling.
            if (pagingAdapter.itemCount == 0) {
                Toast.makeText(this, R.string.meeting_call_list_error_empty, Toast.LENGTH_LONG).show()
                finish()
                return@setOnClickListener
            }
            // A count of 1 or less is rejected. The call button is also hidden below 2 by
            // observeSelectedAmount.
            if (selectedIds <= 1) {
                Toast.makeText(this, R.string.meeting_call_list_error_no_selected, Toast.LENGTH_LONG).show()
                finish()
                return@setOnClickListener
            }
            // The screen closes only when the callback reports true.
            viewModel.onAudioCallClick(this, mRoomModel, mInputType, permissionChecker) { callParticipantsOnly ->
                if (callParticipantsOnly) finish()
            }
        }
    }

    private fun initRecycler() {
        pagingAdapter = MeetingCallParticipantAdapter(mCallType, ::onCheckUser)
        binding.rvParticipants.layoutManager = LinearLayoutManager(this)
        binding.rvParticipants.adapter = pagingAdapter
        binding.rvParticipants.setNestedScrollingEnabled(true)
    }

    private fun observeParticipantsPaging() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collectLatest cancels a pending submitData when newer PagingData arrives, for
                // example after a search query changes.
                viewModel.participants.collectLatest {
                    LogCS.d(TAG, "observeParticipantsPaging() $it")
                    pagingAdapter.submitData(it)
                }
            }
        }
    }

    private fun observeLoadingFromAdapter() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                pagingAdapter.loadStateFlow.collectLatest { loadState ->
                    val itemsAmount = pagingAdapter.itemCount
                    // Only the refresh state shows the spinner; loading more pages at the end of
                    // the list does not.
                    val isLoading = loadState.refresh is LoadState.Loading
                    binding.pbProgress.visibility = if (isLoading) View.VISIBLE else View.GONE
                    // Buttons are enabled from the item count at the moment each load state is
                    // emitted.
                    binding.btnAudioCall.isEnabled = itemsAmount > 0
                    binding.tvSelectAll.isEnabled = itemsAmount > 0
                }
            }
        }
    }

    @OptIn(FlowPreview::class)
    private fun initTextObservers() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A 500 ms debounce means fast typing of "abc" sends one query, "abc", not three.
                // The clear button is shown only while the text is non-empty.
                binding.etSearch.textChanges().debounce(500).collectLatest { value ->
                    viewModel.setQuery(value.toString())
                    binding.ibClear.visibility = if (!value.isNullOrEmpty()) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**
     * Called by the adapter when a checkbox toggles. It sets the model's flag, tells the view
     * model, then redraws the row found by id. Nothing is redrawn if the user is not in the loaded
     * list (index -1).
     */
    private fun onCheckUser(user: UserModel, isChecked: Boolean) {
        LogCS.d(TAG, "onCheckUser(${user._id}, $isChecked)")
        user.isSelected = isChecked
        viewModel.onUserChecked(userId = user._id, isChecked = isChecked)

        val position = pagingAdapter.list.indexOfFirst { list -> list._id == user._id }
        if (position != -1) pagingAdapter.notifyItemChanged(position)
    }

    private fun observeisAllSelected() {
        viewModel.isAllSelected.observe(this) { isSelected ->
            binding.tvSelectAll.text =
                if (isSelected) getString(R.string.cancel_selection_participants)
                else getString(R.string.select_all_participants)
        }
    }

    private fun observeSelectedAmount() {
        // The same amount picks the plural form and fills in the number; for example, 3 shows the
        // call button and 1 hides it.
        viewModel.selectedAmount.observe(this) { amount ->
            binding.tvParticipantsSelected.text = resources.getQuantityString(
                R.plurals.selected_verb_participants, amount, amount
            )
            binding.btnAudioCall.visibility = if (amount > 1) View.VISIBLE else View.GONE
        }
    }

    private fun readIntentArguments() {
        // If the extra is missing, the Undefined value is used before it is mapped to an input
        // type.
        val value = intent.getIntExtra(
            "EXTRA_INCOMING_CALL", ConferenceInputType.Undefined.value
        )
        mInputType = ConferenceInputType.fromInt(value)
        // Android 13 and later use the typed overload; older versions fall back to the deprecated
        // untyped call.
        mRoomModel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("ROOM_MODEL", RoomModel::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra("ROOM_MODEL")
        }
    }

    private fun observeRxBusEvents() {
        // Events are moved to the main thread so the handlers can touch views and the adapter.
        RxBus.getInstance().toObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                when (it) {
                    is NetworkConnectivityChanged -> binding.rlNoConnection.visibility = if (it.isOnline) View.GONE else View.VISIBLE
                    is AddFavoriteEvent -> onFavoritesAdd(it.userIds)
                    is DeleteFavoriteEvent -> onFavoritesDelete(it.userIds)
                }
            })
            .addTo(compositeDisposable)
    }

    /**
     * For each id, the loaded rows are scanned and the first match is marked favorite and redrawn.
     * The break skips any later rows with the same id. The cost is ids times rows.
     */
    private fun onFavoritesAdd(ids: List<String>) {
        for (id in ids) {
            for (i in pagingAdapter.list.indices) {
                if (pagingAdapter.list[i]._id == id) {
                    pagingAdapter.list[i].isFavorite = 1
                    pagingAdapter.notifyItemChanged(i)
                    break
                }
            }
        }
    }

    /**
     * Same as onFavoritesAdd, but it clears the favorite flag to 0.
     */
    private fun onFavoritesDelete(ids: List<String>) {
        for (id in ids) {
            for (i in pagingAdapter.list.indices) {
                if (pagingAdapter.list[i]._id == id) {
                    pagingAdapter.list[i].isFavorite = 0
                    pagingAdapter.notifyItemChanged(i)
                    break
                }
            }
        }
    }

    companion object {
        private const val TAG = "[MeetingCallListActivity]"

        /**
         * The extra keys here must match the ones readIntentArguments reads, or the activity gets
         * the defaults instead.
         */
        fun newIntent(context: Context, inputType: ConferenceInputType, roomModel: RoomModel) =
            Intent(context, MeetingCallListActivity::class.java).apply {
                putExtra("EXTRA_INCOMING_CALL", inputType.value)
                putExtra("ROOM_MODEL", roomModel)
            }
    }
}
