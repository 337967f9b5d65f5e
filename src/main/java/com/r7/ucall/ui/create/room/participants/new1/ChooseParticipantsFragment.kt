/*
 * Shows a contact picker where the user chooses participants, hosted by either a room-creation
 * activity or an add-participants activity. Selection lives in two places: the host activity's
 * list (listWithSelectedParticipant or model.selectedUsers) and the view model's
 * selectedItemsLiveData. Each change updates the host first and then the view model, whose
 * LiveData redraws the chip grid, the count text and the Next button. Search text is debounced and
 * sent to the view model, and its query LiveData passes it on to the visible contact page. The
 * view model is set up in onCreate and torn down in onDestroy; the binding exists only between
 * onCreateView and onDestroyView.
 */
package com.r7.ucall.ui.create.room.participants.new1

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.contracts.AddPhoneNumberContract
import com.r7.ucall.databinding.FragmentChooseParticipantsBinding
import com.r7.ucall.models.UserModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.create.room.CreateRoomActivity
import com.r7.ucall.ui.create.room.OnKeyboardShownListener
import com.r7.ucall.ui.create.room.participants.adapter.SelectedParticipantsAdapter
import com.r7.ucall.ui.detail.room.add_participant.AddParticipantsActivity
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.ui.home.users.ContactsHost
import com.r7.ucall.ui.home.users.ContactsListFragment
import com.r7.ucall.ui.home.users.ContactsManager
import com.r7.ucall.ui.home.users.TabContactAdapter
import com.r7.ucall.utils.extensions.textChanges
import com.r7.ucall.utils.extensions.toArrayList
import com.r7.ucall.utils.keyboard.KeyboardUtils
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein

class ChooseParticipantsFragment : Fragment(), KodeinAware,
    OnKeyboardShownListener, ContactsHost {

    private var _binding: FragmentChooseParticipantsBinding? = null
    /**
     * Throws IllegalStateException before onCreateView or after onDestroyView has cleared
     * _binding, which is why the keyboard listener reads _binding directly.
     */
    private val binding get() = checkNotNull(_binding)
    override val kodein by closestKodein()
    var page = 1
    private val viewModel: ChooseParticipantsViewModel by viewModels()
    private lateinit var adapter: TabContactAdapter

    private lateinit var selectedAdapter: SelectedParticipantsAdapter

    private var roomId: String? = null
    /**
     * Chooses the channel or group strings and hides the phone-contacts row; it is reset from
     * arguments on every resume and can be overwritten by an "isReadOnly" fragment result.
     */
    private var isReadOnly = false
    /**
     * When true, Next stays enabled even with zero participants selected.
     */
    private var isLinkCreateNow = false
    private var keyboardUnregistrar: Unregistrar? = null
    /**
     * Receives the list returned by the phone-number screen; a null result does nothing. For a
     * create host, each model is appended to the host list and the view model is resynced once per
     * model. For an add host, all models are added in one call and the view model is synced once.
     */
    private val addPhoneNumberLauncher =
        registerForActivityResult(AddPhoneNumberContract()) { result ->
            result?.let {
                val resultList = it
                for (model in resultList) {
                    if (requireActivity() is CreateRoomActivity) {
                        (requireActivity() as? CreateRoomActivity)?.listWithSelectedParticipant?.add(model)

                        viewModel.updateSelectedUsers((requireActivity() as CreateRoomActivity).listWithSelectedParticipant)
                    }
                }
                if (requireActivity() is AddParticipantsActivity) {
                    (requireActivity() as? AddParticipantsActivity)?.addSelectedUsers(resultList)
                    viewModel.updateSelectedUsers((requireActivity() as AddParticipantsActivity).model.selectedUsers)
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before anything else touches the view model, because onViewCreated calls
        // getFavoritesUsersCount and observes its LiveData.
        viewModel.init(kodein)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.destroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentChooseParticipantsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read before initAdaper, which passes roomId to every ContactsListFragment it creates.
        roomId = arguments?.getString("roomId")
        // Creates the lateinit adapter, which initAdaper and the query observer dereference, so it
        // must come first.
        setupPager()
        // With favorites support, pages are built only after the favorites count arrives, and
        // rebuilt on each later emission; otherwise only the all-contacts page is built at once.
        if (MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_FAVORITES")) {
            viewModel.getFavoritesUsersCount()
            viewModel.favoritesCountLiveData.observe(viewLifecycleOwner) { isFavorite ->
                initAdaper(isFavorite)
            }
        } else {
            initAdaper(0)
        }
        // Assigns selectedAdapter, which observeSelected and the search collector use, so it must
        // precede them.
        initChosenParticipantsRecycler()
        observeSelected()
        initTextObservers()
        setOnClickListeners()

        if (activity is AddParticipantsActivity) {
            binding.toolbarName.text = getString(R.string.adding_participants)
            binding.btnNext.text = getString(R.string.add)
        }

        // The listener is bound to the activity and removed in onDestroyView; it uses _binding?
        // because the view may already be gone.
        keyboardUnregistrar = KeyboardVisibilityEvent.registerEventListener(
            requireActivity()
        ) { isOpen ->
            _binding?.etSearch?.isCursorVisible = isOpen
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        keyboardUnregistrar?.unregister()
        keyboardUnregistrar = null
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the argument value replaces any earlier fragment result until a
        // new result arrives.
        isReadOnly = arguments?.getBoolean("isReadOnly") ?: false

        // Registering again with the same key replaces the previous listener, so repeated resumes
        // leave only one listener.
        parentFragmentManager.setFragmentResultListener(
            "isReadOnly",
            viewLifecycleOwner
        ) { _, bundle ->
            isReadOnly = bundle.getBoolean("isReadOnly")
        }

        // Falls back to a hard cast to AddParticipantsActivity, so any other host throws
        // ClassCastException here.
        val selectedParticipants =
            (activity as? CreateRoomActivity)?.listWithSelectedParticipant?.size ?: (activity as AddParticipantsActivity).model.selectedUsers.size

        updateNextButtonClickable(selectedParticipants)
        // Effectively visible only when not read-only and the telephony feature is enabled.
        binding.rlAddPhoneContacts.isVisible =
            !isReadOnly && (ApplicationSettings.GetSystemFeatureTelephonyEnable() || isReadOnly)
        binding.divider2.isVisible = !isReadOnly

        if (activity is CreateRoomActivity) {
            binding.toolbarName.text =
                getString(if (isReadOnly) R.string.channel_creation else R.string.group_creation)
            val countParticipants = (activity as? CreateRoomActivity)?.listWithSelectedParticipant?.size?:0
            updateParticipantsCount(countParticipants)
        }
    }

    override fun onKeyboardShown() {
        binding.etSearch.isCursorVisible = true
    }

    override fun onKeyboardHidden() {
        binding.etSearch.isCursorVisible = false
    }

    private fun initTextObservers() {
        // Only the page currently shown receives the query; a page that is not a ContactsManager
        // is skipped.
        viewModel.query.observe(viewLifecycleOwner) {
            it?.let {
                val f: ContactsManager? =
                    adapter.getFragment(binding.pager.currentItem) as? ContactsManager
                f?.setQuery(it)
            }

        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Typing "abc" quickly yields a single value "abc" 500 ms after the last
                // keystroke. collectLatest cancels an unfinished handler when newer text arrives,
                // and collection pauses whenever the view drops below STARTED.
                binding.etSearch.textChanges().debounce(500).collectLatest {
                    viewModel.setQuery(it.toString())
                    binding.ibClear.isVisible = it?.isNotEmpty() ?: false
                    selectedAdapter.setQuery(it.toString())
                }
            }
        }


    }

    private fun setupPager() {
        // Starts with no pages; initAdaper supplies them later.
        adapter = TabContactAdapter(
            emptyList(), this@ChooseParticipantsFragment
        )
        binding.pager.adapter = adapter

        // Tab titles by position: 0 is all contacts and 1 is favorites; any other position gets an
        // empty title.
        TabLayoutMediator(binding.tabLayout, binding.pager) { tab, position ->
            tab.text = when (position) {
                0 -> getString(R.string.tab_all_contacts)
                1 -> getString(R.string.tab_favorite_contacts)
                else -> ""
            }
        }.attach()

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Switching tabs leaves search mode and clears the query, so the newly shown page
                // does not start out filtered.
                onBackPressed();
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        // Provisional only; initAdaper sets visibility again from the actual page count.
        if (MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_FAVORITES")) {
            binding.tabLayout.isVisible = true
        } else {
            binding.tabLayout.isVisible = false
        }
    }

    /**
     * isFavorite is the favorites count. With support on, a count of 3 gives two pages and visible
     * tabs; a count of 0 gives one page and hidden tabs.
     */
    private fun initAdaper(isFavorite: Int) {
        val contactsList = ArrayList<Fragment>()
        val contactsFragment = ContactsListFragment();
        contactsList.add(contactsFragment.newInstance(roomId))

        if (MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_FAVORITES")) {
            if (isFavorite > 0) {
                val favoritesFragment = ContactsListFragment()
                contactsList.add(favoritesFragment.newInstance(roomId, "favorites"))
            }
        }

        if (contactsList.size > 1) {
            binding.tabLayout.isVisible = true
        } else {
            binding.tabLayout.isVisible = false
        }

        // Detaching the adapter and then reattaching it makes the pager read the new fragment list
        // again.
        binding.pager.adapter = null
        adapter.updateFragments(contactsList)
        binding.pager.adapter = adapter
    }

    private fun observeSelected() {
        viewModel.selectedItemsLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
               val resultList = it.toArrayList()

                selectedAdapter.submitList(resultList)

                // A create host counts its own list; any other host uses the size of the emitted
                // list.
                val selectedParticipants =
                    (activity as? CreateRoomActivity)?.listWithSelectedParticipant?.size ?: it.size

                updateParticipantsCount(selectedParticipants)

                updateNextButtonClickable(selectedParticipants)

                // Overrides the visibility just set by updateParticipantsCount, using the emitted
                // list instead of the count.
                binding.rvSelectedParticipants.isVisible = it.isNotEmpty()
            }
        }
    }

    /**
     * For example, 3 participants in read-only mode shows channel_participants_count with 3, while
     * 0 shows no_members_selected and hides the grid.
     */
    private fun updateParticipantsCount(selectedParticipants: Int) {
        if (selectedParticipants > 0) {
            if (isReadOnly) {
                binding.tvParticipantsCount.text =
                    getString(
                        R.string.channel_participants_count,
                        selectedParticipants
                    )
            } else {
                binding.tvParticipantsCount.text =
                    getString(
                        R.string.group_participants_count,
                        selectedParticipants
                    )
            }
            binding.rvSelectedParticipants.isVisible = true
            binding.rvSelectedParticipants.smoothScrollToPosition(selectedParticipants)
        } else {
            binding.tvParticipantsCount.text = getString(R.string.no_members_selected)
            binding.rvSelectedParticipants.isVisible = false
        }
    }

    /**
     * Also called from onResume, using the host's list size before any LiveData emission.
     */
    fun updateNextButtonClickable(selectedParticipants: Int) {
        binding.btnNext.isEnabled = selectedParticipants > 0 || isLinkCreateNow
    }

    private fun initChosenParticipantsRecycler() {
        // Gives the view model the host's current selection so chips already show when returning
        // to this screen; an empty host list is replaced by a fresh ArrayList.
        val participants = if (activity is CreateRoomActivity) {
            val participants = (activity as CreateRoomActivity).listWithSelectedParticipant
            if (participants.isEmpty()) ArrayList() else participants
        } else if (activity is AddParticipantsActivity) {
            val participants = (activity as AddParticipantsActivity).model.selectedUsers
            if (participants.isEmpty()) ArrayList() else participants
        }else {
            ArrayList<UserModel>()
        }

        // Tapping a chip removes the user from the host first and then from the view model; the
        // create host removes by equality, not by _id.
        selectedAdapter = SelectedParticipantsAdapter {
           if (activity is CreateRoomActivity) {
                (activity as CreateRoomActivity).listWithSelectedParticipant.remove(it)
            }
            (activity as? AddParticipantsActivity)?.deleteSelectedUsers(listOf(it))
            viewModel.removeUser(it)
        }
        viewModel.updateSelectedUsers(participants)
        // Chips are laid out in a two-column grid.
        binding.rvSelectedParticipants.layoutManager = GridLayoutManager(requireActivity(), 2)
        binding.rvSelectedParticipants.adapter = selectedAdapter
    }

    private fun setOnClickListeners() {
        binding.ibClose.setOnClickListener {
            KeyboardUtils.hideKeyboard(activity)
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        // Clears the search before handing off so the next screen does not inherit a filtered
        // list.
        binding.btnNext.setOnClickListener {
            binding.etSearch.setText("")
            viewModel.setQuery("")
            onBtnNextClicked()
        }
        // Enters search mode by swapping the toolbar title, close and search buttons for the
        // search row.
        binding.btnSearch.setOnClickListener {
            binding.rlSearch.isVisible = true
            binding.ibClose.isVisible = false
            binding.toolbarCenter.isVisible = false
            binding.btnSearch.isVisible = false
            binding.etSearch.requestFocus()
            KeyboardUtils.showKeyboard(activity, binding.etSearch)
        }
        binding.ibBack.setOnClickListener {
            onBackPressed()
        }
        // Clearing the text fires textChanges, so after the debounce the query becomes empty and
        // the keyboard stays open.
        binding.ibClear.setOnClickListener {
            binding.etSearch.setText("")
            binding.etSearch.isCursorVisible = true
            KeyboardUtils.showKeyboard(context, binding.etSearch)
        }
        binding.rlAddPhoneContacts.setOnClickListener { onBtnAddPhoneContacts() }
    }

    /**
     * Leaves search mode rather than navigating back; it is used by the back arrow and by tab
     * selection.
     */
    private fun onBackPressed() {
        binding.rlSearch.isVisible = false
        binding.ibClose.isVisible = true
        binding.toolbarCenter.isVisible = true
        binding.btnSearch.isVisible = true
        viewModel.setQuery("")
        binding.etSearch.setText("")
        KeyboardUtils.hideKeyboard(activity, binding.etSearch)
    }

    private fun onBtnAddPhoneContacts() {
        // The current selection is sent as launch input; a null LiveData value sends an empty
        // list.
        val participants = viewModel.selectedItemsLiveData.value?.toMutableList() ?: mutableListOf()

        KeyboardUtils.hideKeyboard(activity)
        addPhoneNumberLauncher.launch(participants.toArrayList())
    }

    private fun onBtnNextClicked() {
        if (activity is CreateRoomActivity) {
            KeyboardUtils.hideKeyboard(activity)
            (activity as CreateRoomActivity).goToRoomInfo()
        } else if (activity is AddParticipantsActivity) {
            // Uses the view model's list, not the host's, as the final set to add.
            val participants = viewModel.selectedItemsLiveData.value?.toMutableList() ?: mutableListOf()
            KeyboardUtils.hideKeyboard(activity)
            (activity as AddParticipantsActivity).addParticipants(participants.toArrayList())
        }
    }

    /**
     * Called by contact pages through ContactsHost; item.isSelected is the state before the
     * toggle. An unselected item gets status 0 and is added, and the create host skips it if
     * already present. A selected item is removed by _id, except the current user, who stays in
     * the host lists. The view model is told in every case.
     */
    override fun setSelect(item: UserModel) {
        if (!item.isSelected) {
            item.status = 0

            if (activity is CreateRoomActivity) {
                val list = (activity as CreateRoomActivity).listWithSelectedParticipant
                if (!list.contains(item)) {
                    list.add(item)
                }
            }
            (activity as? AddParticipantsActivity)?.addSelectedUsers(listOf(item))
        } else {
            if (item._id != UserSingleton.getInstance().user._id) {
                val stringId = item._id
                if (activity is CreateRoomActivity) {
                    (activity as CreateRoomActivity).listWithSelectedParticipant.removeAll { userModel -> userModel._id == stringId }
                }
                (activity as? AddParticipantsActivity)?.deleteSelectedUsers(listOf(item))
           }
        }

        viewModel.setSelect(item)
    }

    /**
     * Lets contact pages observe the same selection that drives the chip grid.
     */
    override val selected: LiveData<List<UserModel>> get() {
        return viewModel.selectedItemsLiveData
    }

    companion object {
        /**
         * roomId is read in onViewCreated and isReadOnly in each onResume.
         */
        fun newInstance(
            isReadOnly: Boolean,
            roomId: String? = null
        ): ChooseParticipantsFragment {
            return ChooseParticipantsFragment().apply {
                arguments = bundleOf(
                    "isReadOnly" to isReadOnly,
                    "roomId" to roomId
                )
            }
        }
    }
}
