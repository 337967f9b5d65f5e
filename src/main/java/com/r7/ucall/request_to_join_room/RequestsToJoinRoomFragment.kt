/*
 * Shows a paged list of requests to join one room and lets the user accept or reject them one at a
 * time, by selection, or all at once, always after a dialog. The room id comes from the fragment
 * arguments and goes to the view model in onViewCreated, which then requests page 1. More pages
 * load when the list reaches its bottom while the view model reports another page. The observed
 * request state sets the empty placeholder, the list, the action bar and the search count, and is
 * passed on to the hosting activity when it implements RequestsToJoinRoomHost. That host calls
 * back through RequestsToJoinRoomManager to set the query, switch selection mode and start bulk
 * actions.
 */
package com.r7.ucall.request_to_join_room

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.r7.ucall.R
import com.r7.ucall.databinding.FragmentRequestsToJoinRoomBinding
import com.r7.ucall.models.request_to_join_room.SelectableRequestToJoinRoom
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.extensions.getQuantityStringZero
import com.r7.ucall.utils.extensions.setCustomDialogTitle
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein

class RequestsToJoinRoomFragment : Fragment(), KodeinAware, RequestsToJoinRoomManager {

    companion object {
        const val TAG = "[RequestsToJoinRoomFragment]"

        /**
         * Stores the room id under the "roomId" key that onViewCreated reads; without the key the
         * fragment works with an empty room id.
         */
        fun newInstance(roomId: String): Fragment {
            val bundle = Bundle()
            bundle.putString("roomId", roomId)
            val fragment = RequestsToJoinRoomFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws, so observers use viewLifecycleOwner.
     */
    private var _binding: FragmentRequestsToJoinRoomBinding? = null
    private val binding get() = _binding!!

    override val kodein by closestKodein()
    private val viewModel: RequestsToJoinRoomViewModel by viewModels()
    /**
     * Built with the fragment, before any view exists. Per-item accept and reject go through the
     * confirmation dialogs as one-item lists. The multiple-selection callback puts both this
     * fragment and the host activity into selection mode.
     */
    private val adapter = RequestsToJoinRoomAdapter(
        onCheckedChange = { item, isChecked -> viewModel.onCheckedChange(item, isChecked) },
        onMutlipleSelectedAction = {
            changeSelectionMode(true)
            (activity as? RequestsToJoinRoomHost)?.changeSelectionMode(true)
        },
        onAcceptRequest = { showAcceptConfirmationDialog(listOf(it)) { viewModel.acceptRequest(it) } },
        onRejectRequest = { showRejectConfirmationDialog(listOf(it)) { viewModel.rejectRequest(it) } },
        false,
    )

    private var roomId: String = ""

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onPause() {
        LogCS.d(TAG, "onPause()")
        super.onPause()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRequestsToJoinRoomBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The Kodein container is handed to the view model before any other view model call here.
        viewModel.init(kodein)

        roomId = arguments?.getString("roomId").orEmpty()
        viewModel.setRoomId(roomId)

        // First load uses an empty query and page 1.
        viewModel.getRequestsToJoinRoom(roomId, "", 1)

        binding.rvRequests.layoutManager = LinearLayoutManager(requireContext())
        binding.rvRequests.adapter = adapter
        binding.rvRequests.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // canScrollVertically(1) is false once the list cannot move further down. Together
                // with hasNextPage, this fetches viewModel.nextPage with the current query.
                if (!binding.rvRequests.canScrollVertically(1) && viewModel.hasNextPage) {
                    viewModel.getRequestsToJoinRoom(roomId, viewModel.query, viewModel.nextPage)
                }
            }
        })

        observeRequests()
        setListeners()
    }

    private fun observeRequests() {
        viewModel.requestsToJoinRoom.observe(viewLifecycleOwner) { requests ->
            if (requests != null) {

                // An empty list shows the no-requests placeholder and hides the list; a non-empty
                // one does the reverse.
                binding.clNoRequests.isVisible = requests.requests.isEmpty()
                binding.rvRequests.isVisible = !requests.requests.isEmpty()

                adapter.submitList(requests.requests)

                // The action bar needs at least one selected item and a non-zero total. For
                // example, 2 selected of 10 shows it, and 0 selected hides it.
                val selectedRequestsCount = requests.requests.count { it.isSelected }
                binding.clActions.isVisible =
                    selectedRequestsCount != 0 && requests.totalCount != 0
                (activity as? RequestsToJoinRoomHost)
                    ?.setRequestsCount(
                        selectedRequestsCount,
                        requests.totalCount,
                        requests.searchCount
                    )

                // The search count shows only while a query is set and it matched at least one
                // request; otherwise the label is hidden.
                if (viewModel.query.isNotEmpty() && requests.searchCount > 0) {
                    binding.tvSearchCount.isVisible = true
                    binding.tvSearchCount.text = resources.getQuantityStringZero(
                        R.plurals.requests_to_join_room,
                        R.string.requests_to_join_room_title_zero,
                        requests.searchCount,
                    )
                } else {
                    binding.tvSearchCount.isVisible = false
                }
            }
        }
        viewModel.loadingLiveData.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading != null) {
                binding.pbLoading.isVisible = isLoading
            }
        }
    }

    private fun setListeners() {
        binding.btnActionAccept.setOnClickListener {
            // Does nothing if no request state has loaded yet.
            val requests = viewModel.requestsToJoinRoom.value ?: return@setOnClickListener
            val selectedRequests = requests.requests.filter { it.isSelected }
            // When every request counted by totalCount is selected, the accept-all path runs with
            // the ids of loaded but unselected items. For example, with a total of 3 and 3
            // selected, that list is empty. Otherwise acceptSelected runs; it takes no ids, so the
            // view model acts on its own selection state.
            if (requests.totalCount == selectedRequests.size) {
                val other =
                    requests.requests.filter { !it.isSelected }
                showAcceptAllConfirmationDialog(
                    action = { viewModel.acceptAll(roomId, other.map { it.request.id }) }
                )
            } else {
                showAcceptConfirmationDialog(selectedRequests) {
                    viewModel.acceptSelected()
                }
            }
        }

        binding.btnActionReject.setOnClickListener {
            val requests = viewModel.requestsToJoinRoom.value ?: return@setOnClickListener
            val selectedRequests = requests.requests.filter { it.isSelected }
            // Same split as the accept button, using the reject-all and reject-selected calls.
            if (requests.totalCount == selectedRequests.size) {
                val other = requests.requests.filter { !it.isSelected }
                showRejectAllConfirmationDialog {
                    viewModel.rejectAll(roomId, other.map { it.request.id })
                }
            } else {
                showRejectConfirmationDialog(selectedRequests) {
                    viewModel.rejectSelected()
                }
            }
        }
    }

    /**
     * The action runs only on the positive button; Cancel just closes the dialog.
     */
    private fun showAcceptAllConfirmationDialog(action: () -> Unit) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(R.string.accept_all_requests_dialog_title))
            .setPositiveButton(R.string.accept) { _, _ -> action() }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun showRejectAllConfirmationDialog(action: () -> Unit) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(R.string.reject_all_requests_dialog_title))
            .setPositiveButton(R.string.reject) { _, _ -> action() }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * The action is attached to dismissal, so it runs however the dialog closes: the Close button,
     * back, or a touch outside.
     */
    private fun showExpiredLinkDialog(dialogDescResId: Int, action: () -> Unit) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.access_link_is_limited)
            .setMessage(dialogDescResId)
            .setPositiveButton(R.string.close, null)
            .create()
            .apply { setOnDismissListener { action() } }
            .show()
    }

    /**
     * An empty list shows no dialog. The title depends on the count. One request names that user.
     * Two or three join their names with ", ". Four, or more, name the first three and add the
     * rest as a number. For example, five requests A to E give "A, B, C" and 2.
     */
    private fun showAcceptConfirmationDialog(
        requests: List<SelectableRequestToJoinRoom>,
        action: () -> Unit,
    ) {
        if (requests.isEmpty()) return
        val title = when {
            requests.size == 1 ->
                getString(
                    R.string.accept_one_request_dialog_title,
                    requests.first().request.user.name
                )

            requests.size == 2 || requests.size == 3 ->
                getString(
                    R.string.accept_up_to_three_requests_dialog_title,
                    requests.take(3).joinToString { it.request.user.name }
                )

            requests.size == 4 ->
                getString(
                    R.string.accept_four_requests_dialog_title,
                    requests.take(3).joinToString { it.request.user.name },
                    requests.size - 3
                )

            else -> getString(
                R.string.accept_multiple_requests_dialog_title,
                requests.take(3).joinToString { it.request.user.name },
                requests.size - 3
            )
        }

        MaterialAlertDialogBuilder(requireContext())
            .setCustomDialogTitle(title)
            .setPositiveButton(R.string.accept) { _, _ -> action() }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * Chooses the title by the same count rules as the accept dialog, using the reject strings,
     * and runs the action only on Reject.
     */
    private fun showRejectConfirmationDialog(
        requests: List<SelectableRequestToJoinRoom>,
        action: () -> Unit,
    ) {
        if (requests.isEmpty()) return
        val title = when {
            requests.size == 1 ->
                getString(
                    R.string.reject_one_request_dialog_title,
                    requests.first().request.user.name
                )

            requests.size == 2 || requests.size == 3 ->
                getString(
                    R.string.reject_up_to_three_requests_dialog_title,
                    requests.take(3).joinToString { it.request.user.name }
                )

            requests.size == 4 ->
                getString(
                    R.string.reject_four_requests_dialog_title,
                    requests.take(3).joinToString { it.request.user.name },
                    requests.size - 3
                )

            else -> getString(
                R.string.reject_multiple_requests_dialog_title,
                requests.take(3).joinToString { it.request.user.name },
                requests.size - 3
            )
        }

        MaterialAlertDialogBuilder(requireContext())
            .setCustomDialogTitle(title)
            .setPositiveButton(R.string.reject) { _, _ -> action() }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * A new query always restarts paging at page 1.
     */
    override fun setQuery(query: String) {
        viewModel.getRequestsToJoinRoom(roomId, query, 1)
    }

    /**
     * Turning selection mode off clears every selection in the view model and hides the action
     * bar. In both modes the host then gets the selected, total and search counts from the current
     * state.
     */
    override fun changeSelectionMode(selectionMode: Boolean) {
        adapter.changeSelectionMode(selectionMode)

        if (!selectionMode) {
            viewModel.selectAllRequests(false)
            binding.clActions.isVisible = false
        }

        viewModel.requestsToJoinRoom.value?.let {
            (activity as? RequestsToJoinRoomHost)?.setRequestsCount(
                it.requests.filter { request -> request.isSelected }.size,
                it.totalCount,
                it.searchCount
            )
        }
    }

    override fun selectAllRequests(selected: Boolean) {
        viewModel.selectAllRequests(selected)
    }

    /**
     * Started by the host; passes an empty list as the second argument of acceptAll, where the
     * selection-based path passes unselected ids.
     */
    override fun acceptAllRequests() {
        showAcceptAllConfirmationDialog {
            viewModel.acceptAll(roomId, emptyList())
        }
    }

    override fun rejectAllRequests() {
        showRejectAllConfirmationDialog {
            viewModel.rejectAll(roomId, emptyList())
        }
    }

    /**
     * Rejects all requests for the room once the expired-link dialog is dismissed in any way.
     */
    override fun rejectAllRequestsExpiredLink(dialogDescResId: Int) {
        showExpiredLinkDialog(dialogDescResId) {
            viewModel.rejectAll(roomId, emptyList())
        }
    }
}
