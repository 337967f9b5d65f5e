/*
 * Shows a paged list of grouped call-history search results for a query passed in the fragment
 * arguments, and lets the user open a group's call history, pick an action from a dialog, or start
 * a call. onCreate sets up the view model with the Kodein container and hands it the query.
 * onViewCreated builds the adapter and then collects the view model's groupsFlow into it. Each
 * emission also tells the parent fragment that content was found and makes the list visible. Every
 * call path first fetches conference rate info, and places the call directly only when no rate
 * dialog is shown.
 */
package com.r7.ucall.ui.home.calls.calls_search.expand_groups

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.r7.ucall.databinding.FragmentSearchRvBinding
import com.r7.ucall.models.RoomModel
import com.r7.ucall.ui.base.BaseFragment
import com.r7.ucall.ui.call.onCallClicked
import com.r7.ucall.ui.call.showConferenceRateDialog
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.ui.detail.call.calls_history.CallsHistoryDetailActivity
import com.r7.ucall.ui.detail.room.DetailRoomActivity
import com.r7.ucall.ui.home.calls.CallsFragment
import com.r7.ucall.ui.home.calls.calls_search.adapter.search_groups.CallsGroupsPagedListAdapter
import com.r7.ucall.ui.home.search.SearchContent
import com.r7.ucall.utils.DetachableResultReceiver
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.keyboard.KeyboardUtils
import com.r7.ucall.widget.dialogs.UserActionsDialog
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein

class CallsSearchGroupsFragment : BaseFragment(), KodeinAware {

    val viewModel: CallsSearchGroupsViewModel by viewModels()

    /**
     * Valid only between onCreateView and onDestroyView; _binding is cleared in onDestroyView, so
     * reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private var _binding: FragmentSearchRvBinding? = null

    private lateinit var queryString: String
    private lateinit var adapter: CallsGroupsPagedListAdapter

    override val kodein by closestKodein()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.init(kodein)
        // A missing arguments bundle or key yields an empty query, which is still sent to the view
        // model.
        queryString = arguments?.getString(QUERY) ?: ""
        viewModel.updateQuery(queryString)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with viewModel.init in onCreate, so the view model is set up and torn down once
        // per fragment instance.
        viewModel.destroy()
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

        // initRecycler must run first because the collector in observeGroups writes to the
        // lateinit adapter.
        initRecycler()
        observeGroups()
    }

    private fun observeGroups() {
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest drops unfinished work for an older emission when new paging data
            // arrives; the collection is tied to the view lifecycle, so it stops with the view.
            viewModel.groupsFlow.collectLatest {
                adapter.submitData(viewLifecycleOwner.lifecycle, it)
                (parentFragment as? SearchContent)?.contentWasFound("2")
                (parentFragment as? CallsFragment)?.removeSearchUsersFragment()
                // The list is shown only after the first paging data is submitted.
                binding.rvSearch.isVisible = true
            }
        }
    }

    private fun initRecycler() {
        // The first callback opens the call history detail, the second opens the actions dialog,
        // and the third starts a call for the group.
        adapter = CallsGroupsPagedListAdapter({ historyGroup ->
            val intent = Intent(activity, CallsHistoryDetailActivity::class.java)
            // The group element is converted to a room model and sent as the ROOM extra, with its
            // roomID sent separately.
            intent.putExtra("ROOM", Utils.getGroupModelFromCallsHistoryGroupElement(historyGroup))
            intent.putExtra("roomId", historyGroup.roomID)
            activity?.startActivity(intent)
            // The keyboard is hidden once the detail screen has been launched from the search.
            KeyboardUtils.hideKeyboard(activity)
        }, { historyGroup ->
            val room = Utils.getGroupModelFromCallsHistoryGroupElement(historyGroup)

            // Dialog actions: 1 and 2 start a call, 3 opens the chat, 4 opens room details
            UserActionsDialog.newInstance(type = 1) { payload ->
                if (payload == 1 || payload == 2) {
                    onCallClickedDialog(room)
                } else if (payload == 3) {
                    startActivity(ChatActivity.newIntentWithRoom(activity!!, room!!))
                } else if (payload == 4) {
                    startActivity(
                        DetailRoomActivity.newIntent(
                            activity!!,
                            room!!,
                            Utils.generateRoomIdWithRoom(room)
                        )
                    )
                }
            }.show(childFragmentManager, null)
        }, { historyGroup ->
            onCallClickedDialog(Utils.getGroupModelFromCallsHistoryGroupElement(historyGroup))
        })
        // The non-null assertion on activity requires the fragment to be attached when the view is
        // built.
        binding.rvSearch.layoutManager = LinearLayoutManager(activity!!)
        binding.rvSearch.adapter = adapter
    }

    private fun onCallClickedDialog(room: RoomModel) {
        // Rate info is observed with the view lifecycle owner, and null values are ignored.
        viewModel.getConferenceRateInfo().observe(viewLifecycleOwner, {
            it?.let {
                // If showConferenceRateDialog returns false, the call is placed right away through
                // onCallClicked with this fragment's permissionChecker.
                if (!showConferenceRateDialog(room, null, null, it, childFragmentManager, activity)) {
                    onCallClicked(room, null, null, activity, permissionChecker)
                }
            }
        })
    }

    companion object {
        const val QUERY = "query"
        /**
         * Stores the query under QUERY and the receiver under "receiver"; this fragment reads back
         * only the query.
         */
        fun newInstance(queryString: String, receiver: DetachableResultReceiver) = CallsSearchGroupsFragment()
            .apply {
                arguments = Bundle().apply {
                    putString(QUERY, queryString)
                    putParcelable("receiver", receiver)
                }
            }
    }
}
