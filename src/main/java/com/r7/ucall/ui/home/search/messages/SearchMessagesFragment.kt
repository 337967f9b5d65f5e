/*
 * Shows paged message-search results for a query in a list and keeps them in step with query
 * changes and room updates. The query comes from the arguments in onCreate and goes to the view
 * model, and setQuery sends later ones. Once the view exists, messagesFlow is collected into the
 * adapter. Tapping a result opens the chat at that message, and an OK result clears the parent
 * search and moves the main pager to the chat tab. The RxBus subscription lasts from onCreate to
 * onDestroy, and the binding from onCreateView to onDestroyView.
 */
package com.r7.ucall.ui.home.search.messages

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.r7.ucall.R
import com.r7.ucall.databinding.FragmentSearchRvBinding
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.events.RoomUpdatedEvent
import com.r7.ucall.ui.base.BaseFragment
import com.r7.ucall.ui.call.ConferenceUtils
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.ui.home.MainActivity
import com.r7.ucall.ui.home.adapter.MenuItemType
import com.r7.ucall.ui.home.search.SearchContent
import com.r7.ucall.ui.home.search.adapter.messages.MessagesPagedListAdapter
import com.r7.ucall.utils.DetachableResultReceiver
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.keyboard.KeyboardUtils
import com.r7.ucall.widget.NonSwipeViewPager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein

class SearchMessagesFragment() : BaseFragment(), KodeinAware {


    companion object {
        /**
         * Puts the query and receiver in the arguments, so they survive the fragment being
         * recreated. onCreate reads the query back under the same "query" key.
         */
        fun newInstance(queryString: String, receiver: DetachableResultReceiver): SearchMessagesFragment {
            return SearchMessagesFragment().apply {
                arguments = Bundle().apply {
                    putString("query", queryString)
                    putParcelable("receiver", receiver)
                }
            }
        }
    }

    override val kodein by closestKodein()

    private val TAG = "[SearchMessagesFragment]"

    private var _binding: FragmentSearchRvBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Set once in onCreate from the arguments. The result-tap callback passes it to the chat
     * screen.
     */
    private lateinit var queryString: String

    /**
     * Registered as a field initializer so that registration happens before the fragment is
     * created, as the Activity Result API requires. Only RESULT_OK triggers the follow-up: the
     * parent search is cleared and the pager jumps to the Chat page without animation.
     */
    private val chatActivityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val parent = parentFragment as? SearchContent
            parent?.clear()
            val activity = this.activity as? MainActivity
            activity?.findViewById<NonSwipeViewPager>(R.id.main_content)
                ?.setCurrentItem(MenuItemType.Chat.value, false)
        }
    }

    val viewModel by viewModels<SearchMessagesViewModel>()
    /**
     * The first callback handles a tap on a result and the second handles the call button. In the
     * second, a non-null room wins over the user, so an item with both starts a room call.
     */
    internal val adapter = MessagesPagedListAdapter(
        { item ->
            chatActivityLauncher.launch(
                ChatActivity.newIntentWithSearchedMessage(
                    requireActivity(),
                    item,
                    queryString
                )
            )
            KeyboardUtils.hideKeyboard(activity)
        },
        { item ->
            when {
                item.room != null -> onAudioCallClicked(item.room)
                item.user != null -> onAudioCallClicked(item.user)
            }
        }
    )
    private val compositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before updateQuery, so the view model has its dependencies before the first query
        // reaches it.
        viewModel.init(kodein)
        // With no "query" argument, the search starts with an empty string.
        queryString = arguments?.getString("query") ?: ""
        viewModel.updateQuery(queryString)
        observeRxBusEvents()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the disposables ends the RxBus subscription made in onCreate, so no room
        // updates reach the adapter afterwards.
        viewModel.destroy()
        compositeDisposable.clear()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSearchRvBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initRecycler()
        observeMessages()
    }

    private fun observeMessages() {
        // Scoped to the view lifecycle, so collection stops in onDestroyView before the binding is
        // nulled.
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest drops work on an older emission when a newer one arrives, for example
            // when setQuery fires again.
            viewModel.messagesFlow.collectLatest {
                adapter.submitData(viewLifecycleOwner.lifecycle, it)
                adapter.notifyDataSetChanged()
                val parent = parentFragment as? SearchContent
                // Tells the parent SearchContent that this tab has results whenever a new emission
                // arrives.
                parent?.contentWasFound("3")
                binding.rvSearch.isVisible = true
            }
        }
    }

    fun setQuery(s: String) {
        viewModel.updateQuery(s)
    }

    private fun observeRxBusEvents() {
        val updateEvents: Observable<Any> = RxBus.getInstance()
            .toObservable()
            .observeOn(AndroidSchedulers.mainThread())

        compositeDisposable.add(
            updateEvents.subscribeBy(
                onNext = { event ->
                    when (event) {
                        is RoomUpdatedEvent -> handleMessageUpdate(event)
                    }
                }
            )
        )
    }

    private fun handleMessageUpdate(roomUpdate: RoomUpdatedEvent) {
        // Walks the loaded items and skips null placeholders. Every loaded message from the
        // updated room is patched and redrawn, so three hits in one room give three
        // notifyItemChanged calls.
        adapter.snapshot().forEachIndexed { index, message ->
            message?.room?.let { room ->
                if (room._id == roomUpdate._id) {
                    // Only non-null event fields overwrite the room. An event carrying just a new
                    // name keeps the existing avatar, color and read-only flag.
                    with(roomUpdate) {
                        if (avatar != null)
                            room.avatar = avatar
                        if (name != null)
                            room.name = name
                        if (color != null)
                            room.color = color
                        if (isReadOnly != null)
                            room.readOnly = isReadOnly
                    }
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    private fun initRecycler() {
        binding.rvSearch.layoutManager = LinearLayoutManager(requireActivity())
        binding.rvSearch.adapter = adapter
    }

    /**
     * Starts an audio call for the room through ConferenceUtils. It does nothing if the fragment
     * is no longer attached to an activity.
     */
    private fun onAudioCallClicked(roomModel: RoomModel) {
        activity?.let {
            ConferenceUtils(it).processCall(
                it,
                ConferenceUtils.ConferenceInputType.Audio,
                roomModel,
                null,
                false,
                null,
                permissionChecker
            )
        }
    }

    /**
     * Same flow as the room overload, but the user model is passed as the call target.
     */
    private fun onAudioCallClicked(userModel: UserModel) {
        activity?.let {
            ConferenceUtils(it).processCall(
                it,
                ConferenceUtils.ConferenceInputType.Audio,
                userModel,
                null,
                false,
                null,
                permissionChecker
            )
        }
    }
}
