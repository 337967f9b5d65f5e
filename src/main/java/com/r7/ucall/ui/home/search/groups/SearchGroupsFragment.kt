/*
 * Shows paged group search results for a query inside a parent search screen, and opens a chat or
 * starts an audio call for a tapped room. onCreate reads the query, call-button flag and
 * conference rate from the arguments. It then passes the query to the view model and subscribes to
 * the app-wide RxBus. onViewCreated builds the adapter and starts collecting the view model's
 * paged flow into it. A RoomUpdatedEvent patches matching loaded rows in place instead of
 * reloading the page.
 */
package com.r7.ucall.ui.home.search.groups

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.r7.ucall.R
import com.r7.ucall.databinding.FragmentSearchRvBinding
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.conference.ConferenceRateModel
import com.r7.ucall.models.events.RoomUpdatedEvent
import com.r7.ucall.ui.base.BaseFragment
import com.r7.ucall.ui.call.ConferenceUtils
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.ui.home.MainActivity
import com.r7.ucall.ui.home.adapter.MenuItemType
import com.r7.ucall.ui.home.search.SearchContent
import com.r7.ucall.ui.home.search.adapter.groups.GroupsPagedListAdapter
import com.r7.ucall.utils.DetachableResultReceiver
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.keyboard.KeyboardUtils
import com.r7.ucall.widget.NonSwipeViewPager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein

class SearchGroupsFragment : BaseFragment(), KodeinAware {

    override val kodein: Kodein by closestKodein()

    companion object {
        private const val TAG = "[SearchGroupsFragment]"
        // The argument keys written here must match the ones read in onCreate. conferenceRate is
        // required, because onCreate reads it with a non-null assertion.
        fun newInstance(
            queryString: String, receiver: DetachableResultReceiver,
            conferenceRate: ConferenceRateModel, hideCallBtn: Boolean = false
        ): SearchGroupsFragment {
            return SearchGroupsFragment().also {
                it.arguments = Bundle().apply {
                    putString("query", queryString)
                    putParcelable("receiver", receiver)
                    putBoolean("hide_call_btn", hideCallBtn)
                    putParcelable("conference_rate", conferenceRate)
                }
            }
        }
    }

    val viewModel: SearchGroupsViewModel by viewModels()

    private var _binding: FragmentSearchRvBinding? = null
    /**
     * This is valid only between onCreateView and onDestroyView. Reading it outside that window
     * throws a NullPointerException.
     */
    private val binding: FragmentSearchRvBinding
        get() = _binding!!

    private var parent: View? = null

    internal lateinit var adapter: GroupsPagedListAdapter
    private val compositeDisposable = CompositeDisposable()
    private var hideCallBtn: Boolean = false

    private lateinit var queryString: String
    private lateinit var conferenceRate: ConferenceRateModel

    /**
     * The launcher is registered when the fragment is constructed, because the Activity Result API
     * requires registration before the fragment is created. On RESULT_OK it clears the parent
     * search and jumps the main pager to the chat tab without animation.
     */
    private val chatActivityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            (parentFragment as? SearchContent)?.clear()
            (activity as? MainActivity)?.apply {
                findViewById<NonSwipeViewPager>(R.id.main_content)?.setCurrentItem(MenuItemType.Chat.value, false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing query becomes an empty string. A missing conference rate throws here, before
        // any view exists.
        viewModel.init(kodein)
        queryString = arguments?.getString("query") ?: ""
        hideCallBtn = arguments?.getBoolean("hide_call_btn") ?: false
        conferenceRate = arguments?.getParcelable("conference_rate")!!
        viewModel.updateQuery(queryString)
        observeRxBusEvents()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.destroy()
        // This disposes the RxBus subscription made in onCreate. clear() leaves the container
        // reusable, unlike dispose().
        compositeDisposable.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentSearchRvBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecycler()
        observeGroups()
        parent = getParent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun observeGroups() {
        // Collection is tied to the view lifecycle, so it stops at onDestroyView. collectLatest
        // drops work on an older PagingData when a newer one arrives, such as after setQuery.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.groupsFlow.collectLatest {
                adapter.submitData(viewLifecycleOwner.lifecycle, it)
                adapter.notifyDataSetChanged()
                (parentFragment as? SearchContent)?.contentWasFound("2")
                binding.rvSearch.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The parent search screen calls this as the query changes. The view model then emits fresh
     * paging data to observeGroups.
     */
    fun setQuery(s: String) {
        viewModel.updateQuery(s)
    }

    private fun observeRxBusEvents() {
        compositeDisposable.add(
            RxBus.getInstance()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = {
                    when (it) {
                        is RoomUpdatedEvent -> handleGroupUpdate(it)
                    }
                }))
    }

    private fun handleGroupUpdate(roomUpdate: RoomUpdatedEvent) {
        // snapshot() holds only the loaded items, and unloaded placeholders are null, so they
        // never match. For example, if the event's _id matches row 3 and carries only a name, only
        // that row's name is overwritten and row 3 alone is rebound. The other fields keep their
        // values because each null field in the event is skipped.
        val index = adapter.snapshot().indexOfFirst { it?._id == roomUpdate._id }
        if (index != -1) {
            val model = adapter.snapshot()[index]
            if (model != null) {
                roomUpdate.avatar?.let { model.avatar = it }
                roomUpdate.name?.let { model.name = it }
                roomUpdate.color?.let { model.color = it }
                roomUpdate.isReadOnly?.let { model.readOnly = it }
                adapter.notifyItemChanged(index)
            }
        }
    }

    private fun initRecycler() {
        // Favorites rooms are opened by a generated id rather than by the model. Every other chat
        // type passes the whole room. The keyboard is hidden after either launch.
        val onItemClick: (RoomModel) -> Unit = {
            // chat type 4 opens the favorites room
            if (it.chatType != 4) {
                chatActivityLauncher.launch(ChatActivity.newIntentWithRoom(requireActivity(), it))
            } else {
                chatActivityLauncher.launch(
                    ChatActivity.newIntentWithRoomId(
                        requireActivity(), Utils.generateFavoritesId()
                    )
                )
            }
            KeyboardUtils.hideKeyboard(activity)
        }

        val onAudioCall: (RoomModel) -> Unit = { roomModel ->
            onAudioCallClicked(roomModel)
        }
        // The call-button flag and conference rate come from the fragment arguments read in
        // onCreate.
        adapter = GroupsPagedListAdapter(onItemClick, onAudioCall, hideCallBtn, conferenceRate)

        binding.rvSearch.layoutManager = LinearLayoutManager(requireActivity())
        binding.rvSearch.adapter = adapter
    }

    private fun onAudioCallClicked(roomModel: RoomModel) {
        // The call is skipped if the fragment is detached. It always starts a new audio conference
        // with no phone number or existing conference id.
        activity?.let { act ->
            ConferenceUtils(act).run {
                processCall(
                        context = act,
                        inputType = ConferenceUtils.ConferenceInputType.Audio,
                        model = roomModel,
                        phone = null,
                        isExist = false,
                        existConfId = null,
                        permissionChecker = getPermissionChecker()
                )
            }
        }
    }

    /**
     * The parent fragment's view is preferred, then the activity's decor view. The result is null
     * when the fragment has neither.
     */
    private fun getParent(): View? {
        return when {
            parentFragment != null -> parentFragment?.view
            activity != null -> activity?.window?.decorView
            else -> null
        }
    }

}
