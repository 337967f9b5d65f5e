/*
 * Shows paged user results for a calls search query read from the fragment arguments. onCreate
 * gives the view model the Kodein container and the query. onViewCreated builds the adapter,
 * collects the view model's paged flow into it, and listens on RxBus for favorite changes that
 * patch rows in place. Row callbacks open call history, a user actions dialog or a call, and a
 * call waits for conference rate info from the view model. Rx subscriptions are cleared with the
 * view and again in onDestroy, where the view model is also torn down.
 */
package com.r7.ucall.ui.home.calls.calls_search.expand_users

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.r7.ucall.databinding.FragmentSearchRvBinding
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.events.AddFavoriteEvent
import com.r7.ucall.models.events.DeleteFavoriteEvent
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseFragment
import com.r7.ucall.ui.call.onCallClicked
import com.r7.ucall.ui.call.showConferenceRateDialog
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.ui.detail.call.calls_history.CallsHistoryDetailActivity
import com.r7.ucall.ui.detail.user.DetailUserActivity
import com.r7.ucall.ui.home.calls.CallsFragment
import com.r7.ucall.ui.home.calls.calls_search.adapter.search_users.CallsUsersPagedListAdapter
import com.r7.ucall.ui.home.search.SearchContent
import com.r7.ucall.utils.DetachableResultReceiver
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.keyboard.KeyboardUtils
import com.r7.ucall.widget.dialogs.UserActionsDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein

class CallsSearchUsersFragment : BaseFragment(), KodeinAware {

    override val kodein: Kodein by closestKodein()

    val viewModel by viewModels<CallsSearchUsersViewModel>()

    private var _binding: FragmentSearchRvBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private lateinit var queryString: String

    private val compositeDisposable = CompositeDisposable()

    private lateinit var adapter: CallsUsersPagedListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.init(kodein)
        // With no arguments or no query entry, the search runs with an empty string.
        queryString = arguments?.getString(PARAMS_QUERY) ?: ""
        viewModel.updateQuery(queryString)
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.clear()
        viewModel.destroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSearchRvBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() rather than dispose() keeps the container usable, so a recreated view can
        // subscribe again in onViewCreated.
        compositeDisposable.clear()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecycler()
        observeUsers()
        observeRxBusEvents()
    }

    private fun observeRxBusEvents() {
        // Events are moved to the main thread because the handlers mutate adapter items and notify
        // the RecyclerView.
        val observable = RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread())
        compositeDisposable.add(
            observable.subscribeBy(onError = {
                it.printStackTrace()
            }, onNext = {
                when (it) {
                    is AddFavoriteEvent -> onAddsFavorites(it.userIds)
                    is DeleteFavoriteEvent -> onDeletesFavorites(it.userIds)
                }
            })
        )
    }

    /**
     * For each id, scans the current list and stops at the first match, so only the first row of a
     * repeated user is updated; two ids over 50 rows cost up to 100 comparisons.
     */
    private fun onAddsFavorites(userIds: List<String>) {
        userIds.forEach { id ->
            for (i in 0 until adapter.getList().size) {
                if (adapter.getList()[i]._id == id) {
                    adapter.getList()[i].isFavorite = 1
                    // Rebinds only the changed row instead of refreshing the whole list.
                    adapter.notifyItemChanged(i)
                    break
                }
            }
        }
    }

    private fun onDeletesFavorites(userIds: List<String>) {
        userIds.forEach { id ->
            for (i in 0 until adapter.getList().size) {
                if (adapter.getList()[i]._id == id) {
                    adapter.getList()[i].isFavorite = 0
                    adapter.notifyItemChanged(i)
                    break
                }
            }
        }
    }

    private fun observeUsers() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Each new PagingData replaces the previous one. The parent is told about it whether
            // it is a SearchContent or a CallsFragment, and a parent of any other type is skipped
            // by the safe casts.
            viewModel.usersFlow.collectLatest {
                adapter.submitData(viewLifecycleOwner.lifecycle, it)
                val parent = parentFragment
                (parent as? SearchContent)?.contentWasFound("1")
                (parent as? CallsFragment)?.removeSearchGroupsFragment()
                // The list stays hidden until the first paging emission arrives.
                binding.rvSearch.visibility = View.VISIBLE
            }
        }
    }

    private fun initRecycler() {
        // The first callback opens call history for the row, passing the converted user under
        // "USER" and the row's room id.
        adapter = CallsUsersPagedListAdapter( { user ->
            val intent = Intent(activity, CallsHistoryDetailActivity::class.java)
            intent.putExtra(
                "USER",
                Utils.getUserModelFromCallsHistoryUserElement(user) as Parcelable
            )
            intent.putExtra("roomId", user.roomID)
            activity?.startActivity(intent)
            KeyboardUtils.hideKeyboard(activity)
        }, { user ->
            val userModel = Utils.getUserModelFromCallsHistoryUserElement(user)
            // Action codes 1 and 2 both start the call flow, 3 opens a chat, 4 opens user details,
            // and any other code does nothing.
            val userActionsDialog = UserActionsDialog.newInstance { action ->
                when (action) {
                    1 -> onCallClickedDialog(userModel)
                    2 -> onCallClickedDialog(userModel)
                    3 -> startActivity(
                        ChatActivity.newIntentWithUser(activity!!, userModel!!)
                    )
                    4 -> {
                        // The room id is built from the selected user plus the signed-in user's
                        // created value and id, so a signed-in user must exist here.
                        val roomId = Utils.generateRoomIdWithMe(
                            userModel!!,
                            UserSingleton.getInstance().user!!.created,
                            UserSingleton.getInstance().user!!._id
                        )
                        startActivity(DetailUserActivity.newIntent(activity!!, userModel!!, roomId))
                    }
                }
            }
            userActionsDialog.show(childFragmentManager, null)
        }, { callItem ->
            val userModel = Utils.getUserModelFromCallsHistoryUserElement(callItem)
            onCallClickedDialog(userModel)
        })

        // The activity!! here requires initRecycler to run while the fragment is attached, as it
        // does from onViewCreated.
        val layoutManager = LinearLayoutManager(activity!!)
        binding.rvSearch.layoutManager = layoutManager
        binding.rvSearch.adapter = adapter
    }

    private fun onCallClickedDialog(user: UserModel) {
        // Waits for non-null rate info before acting. If showConferenceRateDialog returns false,
        // the call starts directly using permissionChecker from BaseFragment.
        viewModel.getConferenceRateInfo().observe(viewLifecycleOwner, {
            if (it == null) return@observe
            if (!showConferenceRateDialog(
                    null,
                    user,
                    null,
                    it,
                    childFragmentManager,
                    activity
                )
            ) {
                onCallClicked(null, user, null, activity, permissionChecker)
            }
        })
    }

    companion object {
        private const val PARAMS_QUERY = "query"
        private const val PARAMS_RECEIVER = "receiver"

        /**
         * Query and receiver go into the arguments Bundle so they survive fragment recreation;
         * onCreate reads the query back.
         */
        fun newInstance(queryString: String, receiver: DetachableResultReceiver) =
            CallsSearchUsersFragment().apply {
                arguments = Bundle().apply {
                    putString(PARAMS_QUERY, queryString)
                    putParcelable(PARAMS_RECEIVER, receiver)
                }
            }
    }
}
