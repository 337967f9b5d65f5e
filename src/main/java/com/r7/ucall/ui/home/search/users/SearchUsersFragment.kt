/*
 * Shows paged user search results for a query taken from the arguments, and later from setQuery,
 * by pushing the query into the view model and collecting its usersFlow into a paging adapter.
 * RxBus user-update and favorite events change matching rows of the adapter's loaded snapshot in
 * place and rebind them. A row tap opens a chat through an activity-result launcher, and on
 * RESULT_OK the parent search is cleared and the main pager switches to the chat tab. The view
 * model gets kodein in onCreate before any query, and it is destroyed in onDestroy together with
 * the Rx subscription.
 */
package com.r7.ucall.ui.home.search.users

import android.app.Activity
import android.content.Context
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
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.events.AddFavoriteEvent
import com.r7.ucall.models.events.DeleteFavoriteEvent
import com.r7.ucall.models.events.UserUpdate
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseFragment
import com.r7.ucall.ui.call.ConferenceUtils
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.ui.detail.user.DetailUserActivity
import com.r7.ucall.ui.home.MainActivity
import com.r7.ucall.ui.home.adapter.MenuItemType
import com.r7.ucall.ui.home.search.SearchContent
import com.r7.ucall.ui.home.search.adapter.users.UsersPagedListAdapter
import com.r7.ucall.utils.DetachableResultReceiver
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.keyboard.KeyboardUtils
import com.r7.ucall.widget.NonSwipeViewPager
import com.r7.ucall.widget.dialogs.UserActionsDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein

class SearchUsersFragment :
    BaseFragment(),
    KodeinAware {

    override val kodein by closestKodein()
    val viewModel: SearchUsersViewModel by viewModels()

    /**
     * Assigned in initRecycler during onViewCreated, and read by the usersFlow collector and the
     * RxBus handlers.
     */
    lateinit var adapter: UsersPagedListAdapter

    private val TAG = "[SearchUsersFragment]"
    private var _binding: FragmentSearchRvBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, because _binding is nulled in
     * onDestroyView and the !! throws on null.
     */
    internal val binding: FragmentSearchRvBinding get() = _binding!!
    private lateinit var queryString: String
    private val compositeDisposable = CompositeDisposable()
    /**
     * Read from the arguments in onCreate and handed to the adapter in initRecycler.
     */
    private var hideCallBtn = false
    private var parent: View? = null


    companion object {

        /**
         * The keys "query" and "hide_call_btn" are read back in onCreate.
         */
        fun newInstance(queryString: String, receiver: DetachableResultReceiver, hideCallBtn: Boolean): SearchUsersFragment {
            return SearchUsersFragment().apply {
                arguments = Bundle().apply {
                    putString("query", queryString)
                    putParcelable("receiver", receiver)
                    putBoolean("hide_call_btn", hideCallBtn)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model receives kodein here, before the first query is pushed to it on the next
        // lines.
        viewModel.init(kodein)
        // Missing arguments give an empty query rather than failing.
        queryString = arguments?.getString("query") ?: ""
        hideCallBtn = arguments?.getBoolean("hide_call_btn") ?: false
        viewModel.updateQuery(queryString)
        // The subscription is made per fragment instance, not per view, so it outlives view
        // recreation until onDestroy.
        observeRxBusEvents()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.destroy()
        // clear disposes every held subscription but leaves the composite usable.
        compositeDisposable.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSearchRvBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecycler()
        observeUsers()
        parent = getParent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun observeUsers() {
        // Collection runs in the view lifecycle scope, so it stops at onDestroyView, and
        // collectLatest drops handling of an older PagingData once a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.usersFlow.collectLatest {
                adapter.submitData(viewLifecycleOwner.lifecycle, it)
                adapter.notifyDataSetChanged()
                (parentFragment as? SearchContent)?.contentWasFound("1")
                binding.rvSearch.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Lets the parent change the query without recreating the fragment.
     */
    fun setQuery(s: String) {
        viewModel.updateQuery(s)
    }

    private fun observeRxBusEvents() {
        val disposable = RxBus.getInstance().toObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = {
                    when (it) {
                        is UserUpdate -> {
                            handleUserUpdate(it)
                        }
                        is AddFavoriteEvent -> {
                            handleAddFavorites(it.userIds)
                        }
                        is DeleteFavoriteEvent -> {
                            handleDeleteFavorites(it.userIds)
                        }
                    }
                }
            )
        compositeDisposable.add(disposable)
    }

    private fun handleUserUpdate(userUpdate: UserUpdate) {
        // snapshot() holds only the loaded items, with null placeholders, hence the safe call. For
        // example, with ids [a, null, b] an update for b gives position 2.
        val position = adapter.snapshot().indexOfFirst { it?._id == userUpdate._id }
        if (position != -1) {
            val userModel = adapter.snapshot()[position]
            userModel?.let {
                // Only non-null fields overwrite, so a partial update keeps the other values
                // already shown.
                if (userUpdate.user.avatar != null) {
                    it.avatar = userUpdate.user.avatar
                }
                if (userUpdate.user.mood != null) {
                    it.mood = userUpdate.user.mood
                }
                if (userUpdate.user.showCallStatus != null) {
                    it.showCallStatus = userUpdate.user.showCallStatus
                }
                // The model object is mutated in place, so an explicit notifyItemChanged is what
                // makes the row rebind.
                adapter.notifyItemChanged(position)
            }
        }
    }

    /**
     * Each id is looked up on its own, and ids that are not in the loaded snapshot are skipped.
     */
    private fun handleAddFavorites(ids: List<String>) {
        for (id in ids) {
            val position = adapter.snapshot().indexOfFirst { it?._id == id }
            if (position != -1) {
                val userModel = adapter.snapshot()[position]
                userModel?.let {
                    it.isFavorite = 1
                    adapter.notifyItemChanged(position)
                }
            }
        }
    }

    /**
     * Mirrors handleAddFavorites but sets isFavorite to 0.
     */
    private fun handleDeleteFavorites(ids: List<String>) {
        for (id in ids) {
            val position = adapter.snapshot().indexOfFirst { it?._id == id }
            if (position != -1) {
                val userModel = adapter.snapshot()[position]
                userModel?.let {
                    it.isFavorite = 0
                    adapter.notifyItemChanged(position)
                }
            }
        }
    }

    private fun initRecycler() {
        // The callbacks are, in order, row tap (open chat), actions dialog, and call button, and
        // hideCallBtn is passed as the last argument.
        adapter = UsersPagedListAdapter(
            {
                chatActivityLauncher.launch(ChatActivity.newIntentWithUser(requireActivity(), it))
                KeyboardUtils.hideKeyboard(activity)
            },
            { userModel ->
                val dialog = UserActionsDialog.newInstance {
                    // Codes 1 to 4 map to audio call, video call, chat and user details. Code 3
                    // uses startActivity, so its result never reaches chatActivityLauncher.
                    when (it) {
                        1 -> onAudioCallClicked(userModel = userModel)
                        2 -> onVideoCallClicked(userModel = userModel)
                        3 -> startActivity(ChatActivity.newIntentWithUser(requireActivity(), userModel))
                        4 -> {
                            // The room id is built from the chosen user plus the current user's
                            // created value and _id.
                            val roomId = Utils.generateRoomIdWithMe(userModel, UserSingleton.getInstance().user.created, UserSingleton.getInstance().user._id)
                            startActivity(DetailUserActivity.newIntent(requireActivity(), userModel, roomId))
                        }
                    }
                }
                dialog.show(childFragmentManager, null)
            },
            { onAudioCallClicked(it) },
            hideCallBtn
        )
        binding.rvSearch.layoutManager = LinearLayoutManager(requireActivity())
        binding.rvSearch.adapter = adapter
    }

    /**
     * Registered in a property initializer, so it is in place before the fragment is created, as
     * registerForActivityResult requires.
     */
    private val chatActivityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Only RESULT_OK triggers the switch, and the pager moves to the chat tab without
        // animation.
        if (it.resultCode == Activity.RESULT_OK) {
            (parentFragment as? SearchContent)?.clear()
            (activity as? MainActivity)?.findViewById<NonSwipeViewPager>(R.id.main_content)
                ?.setCurrentItem(MenuItemType.Chat.value, false)
        }
    }

    /**
     * Starts a VideoAndAudio conference with the chosen user, passing permissionChecker along with
     * the fixed null and false arguments.
     */
    private fun onVideoCallClicked(userModel: UserModel) {
        (activity as? Context)?.run {
            ConferenceUtils(this).processCall(
                this,
                ConferenceUtils.ConferenceInputType.VideoAndAudio,
                userModel,
                null,
                false,
                null,
                permissionChecker
            )
        }
    }

    /**
     * Same as onVideoCallClicked but with the Audio input type, and it is also used by the row's
     * call button.
     */
    private fun onAudioCallClicked(userModel: UserModel) {
        (activity as? Context)?.run {
            ConferenceUtils(this).processCall(
                this,
                ConferenceUtils.ConferenceInputType.Audio,
                userModel,
                null,
                false,
                null,
                permissionChecker
            )
        }
    }

    /**
     * Returns the parent fragment's view when nested, otherwise the activity's decor view, and
     * null if neither is available.
     */
    private fun getParent(): View? {
        return if (parentFragment != null) {
            parentFragment?.view
        } else activity?.window?.decorView
    }
}
