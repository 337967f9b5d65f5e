/*
 * Shows a list of the users who reacted to a message, optionally narrowed to a single reaction id.
 * The message and reaction ids travel in the arguments bundle built by newInstance. onViewCreated
 * binds the adapter to the RecyclerView, attaches a load-state listener that toggles the progress
 * bar and the empty label, asks the view model to load, then pushes each emitted list into the
 * adapter while the view is started. onDestroyView removes the listener before clearing the
 * binding.
 */
package com.r7.ucall.ui.chat.details_of_reading.user_reactions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import com.r7.ucall.databinding.FragmentUserReadersBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class UserReactionsFragment : Fragment() {

    companion object {
        fun newInstance(
            reactionId: String?,
            messageId: String
        ) = UserReactionsFragment().apply {
            // These keys must match the ones read in onViewCreated; reactionId may be null.
            arguments = bundleOf(
                "messageId" to messageId,
                "REACTION_ID" to reactionId
            )
        }
    }

    private var _binding: FragmentUserReadersBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window it throws.
     */
    private val binding get() = _binding!!
    internal val viewModel: UserReactionsViewModel by viewModels()
    internal val adapter = UserReactionAdapter()
    private var loadStateListener: ((CombinedLoadStates) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentUserReadersBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so a listener left attached would reach the cleared
        // binding and throw.
        loadStateListener?.let { adapter.removeLoadStateListener(it) }
        loadStateListener = null
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a messageId nothing is set up and the view stays empty.
        val messageId = arguments?.getString("messageId") ?: return
        val reactionId = arguments?.getString("REACTION_ID")

        binding.rvReaders.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@UserReactionsFragment.adapter
        }

        // The empty label shows only once paging has reached its end with no items, e.g. zero rows
        // after the last page; any rows hide it.
        val listener: (CombinedLoadStates) -> Unit = { loadState ->
            binding.pbLoading.isVisible = loadState.refresh is LoadState.Loading
            binding.tvEmptyList.isVisible = loadState.source.append is LoadState.NotLoading
                    && loadState.source.append.endOfPaginationReached
                    && adapter.itemCount < 1
        }
        loadStateListener = listener
        adapter.addLoadStateListener(listener)

        viewModel.getUserReactions(
            messageId = messageId,
            reactionId = reactionId
        )

        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collectLatest cancels any unfinished update when a newer list arrives.
                viewModel.userReactions.collectLatest {
                    adapter.updateData(
                        lifecycle = lifecycle,
                        list = it
                    )
                }
            }
        }
    }
}
