/*
 * Runs the in-meeting call screen. It inflates a view binding and, once the view exists, sets up a
 * panel animator, a reactions list, button listeners and observers on both its view model and
 * CallEngine state. Panel requests from the host activity go into the view model through the
 * public methods, and its panelState flow drives CallPanelAnimator. Incoming reactions pass
 * through a delayed queue, become flying views and are forwarded to MeetingActivity. The binding
 * exists only between onCreateView and onDestroyView, so most view access uses safe calls.
 */
package com.r7.ucall.ui.call.call.meeting_fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityMeetingFragmentCallBinding
import com.r7.ucall.models.events.CallReactionEvent
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.ui.call.call.MeetingActivity
import com.r7.ucall.ui.call.call.interfaces.OnViewCreatedHandler
import com.r7.ucall.ui.call.call.reactions.FlyingReactionView
import com.r7.ucall.ui.call.call.reactions.adapter.ReactionsCallAdapter
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.bluetooth.AudioOutputHelper
import com.r7.ucall.utils.extensions.delayQueue
import com.r7.ucall.utils.extensions.hexColorToInt
import kotlinx.coroutines.launch
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class MeetingActivityFragmentCall : Fragment(), KodeinAware {
    companion object {
        private const val TAG = "[MeetingActivityFragmentCall]"
        /**
         * Spacing handed to delayQueue when reactions are collected in observeReactions.
         */
        private val TIME_REACTION_DELAY = 100.toDuration(DurationUnit.MILLISECONDS)
        fun newInstance(): MeetingActivityFragmentCall {
            return MeetingActivityFragmentCall()
        }
    }

    override val kodein: Kodein by closestKodein()
    private val viewModel: MeetingActivityFragmentCallViewModel by viewModels()
    private var _binding: ActivityMeetingFragmentCallBinding? = null
    /**
     * Nullable read-only view of the binding, so callers see null once onDestroyView has cleared
     * it.
     */
    val binding: ActivityMeetingFragmentCallBinding?
        get() = _binding
    private var panelAnimator: CallPanelAnimator? = null
    /**
     * Set in initReactionsAdapter, which onViewCreated calls before observeValues so the
     * reactionsInCall observer never reads it uninitialized.
     */
    private lateinit var reactionsCallAdapter: ReactionsCallAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        LogCS.i(TAG, "onCreate()")
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        LogCS.d(TAG, "onDestroy()")
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ActivityMeetingFragmentCallBinding.inflate(inflater, container, false)
        // The non-null assertion holds because _binding was assigned on the line above.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogCS.i(TAG, "onViewCreated()")
        super.onViewCreated(view, savedInstanceState)
        binding?.let {
            panelAnimator = CallPanelAnimator(it)
        }

        (activity as? OnViewCreatedHandler)?.onFragmentViewCreated()
        initReactionsAdapter()
        setListenersButtons()
        observeValues()
        observePanelValues()
        observeReactions()
        observePanelState()
    }

    override fun onDestroyView() {
        LogCS.i(TAG, "onDestroyView()")
        super.onDestroyView()
        // Dropping the binding lets later callbacks find null through their safe calls instead of
        // reaching a destroyed view.
        _binding = null

    }

    override fun onResume() {
        LogCS.i(TAG, "onResume()")
        super.onResume()
        // Refreshes the participant label on every resume, as well as on the flow updates in
        // observeValues.
        updateUsersCount()
    }

    override fun onPause() {
        LogCS.i(TAG, "onPause()")
        super.onPause()
    }

    private fun observePanelState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collects only while the view is at least STARTED, and restarts collection each time
            // it starts again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.panelState.collect {
                    // The animator reports the resulting visibility through the callback, which is
                    // passed on to MeetingActivity.
                    panelAnimator?.setParticipantsVisible(
                        it.isParticipantsVisible,
                    ) { visible ->
                        onParticipantVisibilityChanged(visible)
                    }
                    panelAnimator?.setParticipantsPanelEnabled(it.isParticipantsPanelActive)
                    panelAnimator?.setControlVisible(it.isControlPanelVisible)
                }
            }
        }

    }

    /**
     * The host must be a MeetingActivity, because this cast is not checked.
     */
    private fun onParticipantVisibilityChanged(value: Boolean){
        (requireActivity() as MeetingActivity).onParticipantVisibilityChanged(value)
    }
    /**
     * These public methods only change view-model state, and the visible effect comes back through
     * panelState in observePanelState.
     */
    fun showParticipantsPanel(value: Boolean) {
        viewModel.showParticipants(value)
    }

    fun toggleParticipantsPanel() {
        viewModel.toggleParticipants()
    }

    fun activateParticipantsPanel(value: Boolean) {
        viewModel.activeParticipantsPanel(value)
    }

    fun showControlPanel(value: Boolean) {
        viewModel.showControlPanel(value)
    }
    fun mustShowControlPanel(value: Boolean) {
        viewModel.setMustShowControlPanel(value)
    }


    /**
     * Draws the flying reaction first, then forwards the event only when the host is a
     * MeetingActivity.
     */
    private fun handleReaction(reactionEvent: CallReactionEvent) {
        addFlyingView(reactionEvent)
        if (requireActivity() is MeetingActivity) {
            val activity = (requireActivity() as MeetingActivity)
            activity.handleReactionEvent(reactionEvent)
        }
    }

    /**
     * The container's current size bounds the flight, and the finish callback removes the view
     * from the container.
     */
    private fun addFlyingView(reactionEvent: CallReactionEvent) {
        val view = createFlyingReactionView(reactionEvent) ?: return
        binding?.reactionsContainer?.addView(view)
        val width = binding?.reactionsContainer?.width ?: return
        val height = binding?.reactionsContainer?.height ?: return
        view.startFlying(width, height) {
            binding?.reactionsContainer?.removeView(view)
        }
    }

    /**
     * Returns null and logs an error when the emoji or the sender ID is missing. When the sender
     * ID matches the current user, the label becomes the localized "you" string.
     */
    private fun createFlyingReactionView(reactionEvent: CallReactionEvent): FlyingReactionView? {
        val emoji = reactionEvent.reaction ?: run {
            LogCS.e(TAG, "Reaction in ReactionEvent is NULL")
            return null
        }
        val userId = reactionEvent.userId ?: run {
            LogCS.e(TAG, "ID in ReactionEvent is NULL")
            return null
        }
        var name = reactionEvent.userName
        if (userId == UserSingleton.getInstance().user._id) {
            name = getString(R.string.you)
        }
        return FlyingReactionView(requireContext()).also {
            it.setEmoji(emoji)
            // The hex colour is converted only when present; otherwise null is passed as the label
            // colour.
            it.setLabel(name, reactionEvent.color?.hexColorToInt())
        }
    }

    private fun observeValues() {
        // Both the total count and the joined count trigger the same label refresh in
        // updateUsersCount.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    launch {
                        CallEngine.GetParticipantsList()?.usersCount?.collect {
                            updateUsersCount()
                        }
                    }
                    launch {
                        CallEngine.GetParticipantsList()?.usersJoined?.collect {
                            updateUsersCount()
                        }
                    }
            }
        }
        CallEngine.GetStatesModel()?.reactionsInCall?.observe(viewLifecycleOwner) { items ->
            items?.let {
                // The adapter receives a list copy of the observed items.
                reactionsCallAdapter.setItems(it.toList())
            }
        }
        viewModel.reactionsPanel.observe(viewLifecycleOwner) { isVisible ->
            LogCS.d(TAG, "reactionsPanel isVisible = $isVisible")
            binding?.clReactionsContainer?.isVisible = isVisible
            // Writes the current microphone state back into the states model each time the
            // reactions panel changes.
            CallEngine.GetStatesModel().setParticipantMicrophoneState(
                CallEngine.GetStatesModel().getParticipantMicrophoneStateValue()
            )
            // Opening the reactions panel hides the participants container in the host.
            if (isVisible && requireActivity() is MeetingActivity) {
                (requireActivity() as MeetingActivity).hideParticipantsContainer()
            }
        }
        CallEngine.GetParticipantsList().participantJoined.observe(viewLifecycleOwner) {
            // The bottom-dialog button accepts taps only while participantJoined is true.
            binding?.callButtonOpenBottomDialog?.isClickable = it
        }

        // The audio-only hint is shown only while no video is output and no screen is being shared
        CallEngine.GetStatesModel().onlySound.observe(viewLifecycleOwner){ isSound ->
            val isVisible = isSound == true && binding?.callMainVideo?.IsOutputVideo() == false &&
                    binding?.screenDemonstration?.isVisible == false
            binding?.llOnlySoundContainer?.isVisible = isVisible
        }
    }

    private fun observePanelValues() {
        // The emitted device itself is unused; each change simply reloads the icon and background
        // from the helper.
        AudioOutputHelper.GetInstance().GetSelectedDeviceLiveData().observe(viewLifecycleOwner) {
            val resourceData = AudioOutputHelper.GetInstance().GetImageResourceIcon()
            binding?.callButtonToggleVolume?.setIconAndBackground(
                resourceData.first,
                resourceData.second
            )
        }
    }

    private fun observeReactions() {
        // Runs in the view's lifecycleScope, so collection ends when the view is destroyed and
        // starts again with the next view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.reactions.delayQueue(TIME_REACTION_DELAY).collect {
                handleReaction(it)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // The user's own reactions are shown in reactionView rather than as flying views.
            viewModel.myReactions.collect { reaction ->
                setYourReaction(reaction)
            }
        }
    }

    private fun setYourReaction(reactionEvent: CallReactionEvent) {
        binding?.reactionView?.showReaction(reactionEvent)
    }

    fun showReactionsPanel() {
        viewModel.showReactionsPanel()
    }

    private fun initReactionsAdapter() {
        // Tapping a reaction in the horizontal list sends it through the view model.
        reactionsCallAdapter = ReactionsCallAdapter { item ->
            viewModel.sendReaction(item)
        }
        binding?.let {
            it.rvCallReactions.layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            it.rvCallReactions.adapter = reactionsCallAdapter
        }
    }

    private fun setListenersButtons() {
        binding?.root?.setOnClickListener {
            // Tapping anywhere on the root closes the reactions panel.
            viewModel.reactionsPanel.value = false
        }
        binding?.callButtonOpenBottomDialog?.setOnClickListener {
            (getActivity() as MeetingActivity).openBottomSheetDialog()
        }
        binding?.llOnlySoundContainer?.setOnClickListener {
            // Tapping the audio-only hint turns audio-only mode off, and the onlySound observer
            // then hides the hint.
            CallEngine.GetStatesModel().setOnlySound(false)
        }
    }

    /**
     * Leaves the label unchanged when there is no participants list or the call is not a
     * conference group.
     */
    private fun updateUsersCount() {
        val participantsList = CallEngine.GetParticipantsList()
        if (participantsList == null || !CallEngine.GetInstance()
                .IsConferenceGroup()
        ) return
        // The joined count chooses the plural form, and the joined and total counts fill the
        // format. For example, with 3 joined out of 5 the form for 3 is used and both 3 and 5 are
        // passed as arguments.
        getContext()?.resources?.getQuantityString(
            R.plurals.members_count_to_all,
            participantsList.usersJoined.value,
            participantsList.usersJoined.value,
            participantsList.usersCount.value
        )?.let {
            binding?.callParticipants?.text = it
        }
    }
}
