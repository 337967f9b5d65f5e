/*
 * Shows the streaming configurations held by an activity-scoped StreamsViewModel and lets the user
 * select, add, edit, delete, and start or stop a stream. onViewCreated saves the start button's
 * default colors, builds the adapter and click listeners, then starts one collector per view-model
 * flow on the view lifecycle. Each collector writes into the adapter's selectedId, liveId or
 * showRadio and redraws the start button through updateBtnState, reading the other flows' current
 * values so the screen stays consistent whichever flow emits. Add and edit replace the container
 * with EditConfigFragment on the back stack.
 */
package com.r7.ucall.ui.stream

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.r7.ucall.R
import com.r7.ucall.databinding.FragmentStreamsListBinding
import com.r7.ucall.models.stream.StreamingConfigDto
import com.r7.ucall.ui.stream.data.StreamsAdapter
import com.r7.ucall.utils.PopupMenuIcon
import com.r7.ucall.utils.extensions.removeAllChildPaddings
import com.r7.ucall.utils.extensions.setTitleColorAttr
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ConfigListFragment : Fragment() {

    private var _binding: FragmentStreamsListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    internal lateinit var adapter: StreamsAdapter
    /**
     * Scoped to the host activity, so the state outlives this fragment being replaced by the edit
     * screen and popped back.
     */
    private val viewModel: StreamsViewModel by activityViewModels()

    /**
     * Saved before any observer runs so updateBtnState can restore the button's look when no
     * stream is active.
     */
    private var defaultBgTint: ColorStateList? = null
    private var defaultTextColors: ColorStateList? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentStreamsListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        defaultBgTint = binding.btnStart.backgroundTintList
        defaultTextColors = binding.btnStart.textColors

        // Must run before the observers, which all dereference the lateinit adapter.
        initRecycler()
        setOnClickListeners()
        observeFromCall()
        observeItems()
        observeSelected()
        observeHasActive()
        observeProgress()
    }

    private fun initRecycler() {
        // Tapping a row opens its popup menu; tapping its radio selects it in the view model.
        adapter = StreamsAdapter(
            onItemClick = { item, view ->
                showPopupConfig(view, item)
            },
            onRadioClick = { item ->
                viewModel.select(item)
            }
        )
        binding.rvRecycler.apply {
            layoutManager = LinearLayoutManager(requireContext())
            // The qualified this is needed because inside apply a bare adapter would resolve to
            // the RecyclerView's own adapter property.
            adapter = this@ConfigListFragment.adapter
        }
    }

    private fun setOnClickListeners() {
        binding.btnStart.setOnClickListener {
            // The message and positive label are chosen from hasActive at the moment of the tap,
            // and the selected config's name is passed as the format argument.
            val dialog: AlertDialog = MaterialAlertDialogBuilder(requireContext())
                .setMessage(
                    getString(
                        if (viewModel.hasActive.value) {
                            R.string.confirm_stop_stream
                        } else {
                            R.string.confirm_start_stream
                        },
                        viewModel.selected.value?.name
                    )
                )
                .setPositiveButton(
                    getString(
                        if (viewModel.hasActive.value) {
                            R.string.stop_stream_short
                        } else {
                            R.string.start_stream_short
                        }
                    )
                ) { _, _ ->
                    viewModel.switchStream()
                }
                .setNegativeButton(R.string.cancel, null)
                .show()

            // getButton is only usable after show(), so the positive button is turned red
            // afterwards, and only when the action would stop a stream.
            if (viewModel.hasActive.value) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.red_text_color))
            }
        }
        binding.flAddBtn.setOnClickListener {
            // The listener sits on the surrounding frame so a tap still reaches this code while
            // btnAdd is disabled; btnAdd's enabled state doubles as the list-limit flag set in
            // observeItems.
            if (binding.btnAdd.isEnabled) {
                parentFragmentManager.beginTransaction()
                    .replace(R.id.container, EditConfigFragment.newInstance(null))
                    .addToBackStack("edit")
                    .commit()
            } else {
                val errorSnack = Snackbar.make(
                    /* view = */ binding.listRoot,
                    /* text = */ getString(R.string.streams_max_limit_hint),
                    /* duration = */ Snackbar.LENGTH_SHORT
                ).removeAllChildPaddings()
                // In call mode llButtons is visible, so anchoring the snackbar to it keeps the
                // message from covering those buttons.
                if (viewModel.fromCall.value) {
                    errorSnack.anchorView = binding.llButtons
                }
                errorSnack.show()
            }
        }
    }

    private fun observeFromCall() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.fromCall.collectLatest { fromCall ->
                (activity as? StreamsActivity)?.setTitleText(
                    if (fromCall) R.string.streams_social_title else R.string.streams_title
                )
                binding.llButtons.visibility = if (fromCall) View.VISIBLE else View.GONE
                // Uses the current values of the other flows so the radios and button match the
                // new mode immediately.
                updateRadioVisibility(fromCall, viewModel.hasActive.value)
                updateBtnState(viewModel.hasActive.value, viewModel.selected.value != null, fromCall)
            }
        }
    }

    private fun observeItems() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.items.collectLatest { list ->
                adapter.submitList(list)
                // A new list can bring rows into view, so the selected and live ids are reapplied
                // to the adapter.
                adapter.selectedId = viewModel.selected.value?.streamingId
                // A row counts as live only while a stream is active: with selected id 5,
                // hasActive true gives liveId 5 and false gives null.
                adapter.liveId = if (viewModel.hasActive.value) viewModel.selected.value?.streamingId else null
                // Adding is allowed below ten configs: nine items keep the button enabled, ten
                // disable it.
                binding.btnAdd.isEnabled = list.size < 10
                // The empty-state text appears only when the list has no items.
                binding.tvEmpty.isVisible = list.isEmpty()
            }
        }
    }

    private fun observeSelected() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.selected.collectLatest { sel ->
                val oldId = adapter.selectedId
                adapter.selectedId = sel?.streamingId ?: null
                // Only the previously and newly selected rows are rebound. Moving from A to B
                // notifies both. An id not in the list yields NO_POSITION and is skipped.
                if (oldId != adapter.selectedId) {
                    adapter.positionById(oldId).takeIf { it != RecyclerView.NO_POSITION }
                        ?.let { adapter.notifyItemChanged(it) }
                    adapter.positionById(adapter.selectedId).takeIf { it != RecyclerView.NO_POSITION }
                        ?.let { adapter.notifyItemChanged(it) }
                }
                updateBtnState(viewModel.hasActive.value, sel != null, viewModel.fromCall.value)
            }
        }
    }

    private fun observeHasActive() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.hasActive.collectLatest { hasActive ->
                updateRadioVisibility(viewModel.fromCall.value, hasActive)
                // The rows for the previous and new liveId are notified, so a row that stops
                // being live is rebound as well.
                val oldLiveId = adapter.liveId
                adapter.liveId = if (hasActive) viewModel.selected.value?.streamingId else null
                if (oldLiveId != adapter.liveId) {
                    adapter.positionById(oldLiveId).takeIf { it != RecyclerView.NO_POSITION }
                        ?.let { adapter.notifyItemChanged(it) }
                }
                // This runs outside the change check, so the live row is rebound even when its id
                // stays the same.
                adapter.positionById(adapter.liveId).takeIf { it != RecyclerView.NO_POSITION }
                    ?.let { adapter.notifyItemChanged(it) }
                updateBtnState(hasActive, viewModel.selected.value != null, viewModel.fromCall.value)
            }
        }
    }

    private fun observeProgress() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.isProgress.collectLatest { isProgress ->
                binding.pbProgress.isVisible = isProgress
            }
        }
    }

    internal fun updateRadioVisibility(fromCall: Boolean, hasActive: Boolean) {
        // Radios appear only in call mode with no stream running. For example, fromCall true and
        // hasActive false shows them, and any active stream hides them.
        val showRadio = fromCall && !hasActive
        // A full rebind happens only when the flag actually flips, since every visible row has to
        // redraw its radio.
        if (adapter.showRadio != showRadio) {
            adapter.showRadio = showRadio
            adapter.notifyDataSetChanged()
        }
    }

    internal fun updateBtnState(hasActive: Boolean, hasSelected: Boolean, fromCall: Boolean) {
        binding.btnStart.apply {
            text = getString(if (hasActive) R.string.stop_stream else R.string.start_stream)
            // The button works only from a call, and then either to stop the running stream or to
            // start one once a config is selected.
            isEnabled = fromCall && (hasActive || hasSelected)
            if (hasActive) {
                backgroundTintList = AppCompatResources.getColorStateList(
                    context,
                    R.color.btn_stop_bg
                )
                setTextColor(
                    AppCompatResources.getColorStateList(
                        context,
                        R.color.btn_stop_text
                    )
                )
            } else {
                // Restores the colors saved in onViewCreated so the start state matches the
                // layout's own styling.
                backgroundTintList = defaultBgTint
                setTextColor(defaultTextColors)
            }
        }
    }

    // popup menu
    private fun showPopupConfig(anchor: View, item: StreamingConfigDto) {
        // The menu is opened at the tapped row's view, aligned to its right.
        val popupMenu = PopupMenu(anchor.context, anchor, Gravity.RIGHT).apply {
            inflate(R.menu.stream_config_menu)
            // Forces the menu item icons to be shown.
            PopupMenuIcon().setForceShowIcon(this)
            menu.findItem(R.id.delete).apply {
                setTitleColorAttr(requireContext(), R.attr.colorRed)
            }

            setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.edit -> {
                        // Replaces the list with the editor for this item; back returns here.
                        parentFragmentManager.beginTransaction()
                            .replace(R.id.container, EditConfigFragment.newInstance(item))
                            .addToBackStack("edit")
                            .commit()
                        true
                    }

                    R.id.delete -> {
                        // Deletion needs confirmation, and the config is removed by its
                        // streamingId only on the positive button.
                        MaterialAlertDialogBuilder(requireContext())
                            .setTitle(getString(R.string.confirm_delete_stream))
                            .setPositiveButton(R.string.delete) { _, _ ->
                                viewModel.remove(item.streamingId)
                            }
                            .setNegativeButton(R.string.cancel, null)
                            .show()
                            .getButton(AlertDialog.BUTTON_POSITIVE)
                            .setTextColor(ContextCompat.getColor(requireContext(), R.color.red_text_color))
                        // Returning true marks the click as handled; unknown ids return false.
                        true
                    }

                    else -> false
                }
            }
        }

        popupMenu.show()
    }

    override fun onDestroyView() {
        // The binding is cleared so the fragment keeps no views after they are destroyed; the
        // collectors stop with viewLifecycleOwner at the same time.
        _binding = null
        super.onDestroyView()
    }
}
