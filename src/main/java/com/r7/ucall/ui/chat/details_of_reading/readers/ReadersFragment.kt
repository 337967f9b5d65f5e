/*
 * Shows who has read a message. newInstance stores the message id, and onViewCreated attaches the
 * adapter and a load-state listener that drives the progress bar and the empty text. It then asks
 * the view model for the readers and, while the view is at least STARTED, collects the pages into
 * the adapter and the total count into the activity-scoped DetailsOfReadingViewModel. The listener
 * is kept in a field so onDestroyView can detach it from the adapter, which outlives the view.
 */
package com.r7.ucall.ui.chat.details_of_reading.readers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import com.r7.ucall.databinding.FragmentUserReadersBinding
import com.r7.ucall.ui.chat.details_of_reading.DetailsOfReadingViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The readers tab of a message's details: who has read it and when, page by page. The total the
 * server reports is passed on to the screen, which shows it on the tab.
 */
class ReadersFragment : Fragment() {

    companion object {
        fun newInstance(messageId: String) = ReadersFragment().apply {
            arguments = bundleOf("messageId" to messageId)
        }
    }

    private var _binding: FragmentUserReadersBinding? = null
    private val binding get() = _binding!!
    /**
     * Scoped to this fragment, while detailsViewModel is shared with the activity, which is how
     * the count reaches the parent screen.
     */
    internal val viewModel: ReadersViewModel by viewModels()
    private val detailsViewModel: DetailsOfReadingViewModel by activityViewModels()
    /**
     * Created with the fragment rather than with its view, so it survives view recreation.
     */
    internal val adapter = ReadersAdapter()
    /**
     * Held only so onDestroyView can remove the same lambda it added.
     */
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
        // The listener reads binding, so it is detached before _binding becomes null.
        loadStateListener?.let { adapter.removeLoadStateListener(it) }
        loadStateListener = null
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a message id there is nothing to load, and the list stays empty.
        val messageId = arguments?.getString("messageId") ?: return

        binding.rvReaders.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@ReadersFragment.adapter
        }

        // The empty text shows only when the source has no more pages to append and the adapter
        // holds no rows, for example after a finished load that returned no readers.
        val listener: (CombinedLoadStates) -> Unit = { loadState ->
            binding.pbLoading.isVisible = loadState.refresh is LoadState.Loading
            binding.tvEmptyList.isVisible = loadState.source.append is LoadState.NotLoading
                    && loadState.source.append.endOfPaginationReached
                    && adapter.itemCount < 1
        }
        adapter.addLoadStateListener(listener)
        loadStateListener = listener

        // Starts the load; the pages then arrive through the readers flow collected below.
        viewModel.getReaders(messageId)

        lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts on its return.
            // collectLatest drops data that is still being submitted once newer data arrives.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.readers.collectLatest {
                        adapter.updateData(lifecycle = lifecycle, list = it)
                    }
                }
                launch {
                    viewModel.getTotalCount().collect { count ->
                        // 0 is the value before the first page arrives, not a count.
                        if (count > 0) detailsViewModel.setSeenByCount(count)
                    }
                }
            }
        }
    }
}
