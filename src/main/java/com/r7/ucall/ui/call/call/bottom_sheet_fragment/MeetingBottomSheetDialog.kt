/*
 * Shows a bottom sheet of conference controls whose buttons are drawn from a parameters object.
 * newInstance puts the parameters into the fragment arguments and stores the action listener.
 * onViewCreated reads the parameters back and hands them to the view model, and the observer
 * restyles every button each time the view model's buttonParameters value changes.
 * updateParameters lets the caller push new parameters into a sheet that is already open. Each
 * button click dismisses the sheet before reporting one CallAction to the listener, and every
 * dismissal is forwarded to onDismissListener.
 */
package com.r7.ucall.ui.call.call.bottom_sheet_fragment

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.r7.ucall.R
import com.r7.ucall.databinding.BottomSheetMeetingLayoutBinding

/**
 * Нижнее меню управления конференцией.
 *
 * @property getType Тип меню.
 */
class MeetingBottomSheetDialog : BottomSheetDialogFragment() {
    /**
     * Scoped to this fragment by viewModels(), so it is the one source of button state for both
     * getType and the observer.
     */
    private val viewModel: MeetingBottomSheetDialogViewModel by viewModels()

    /**
     * Set only in newInstance; while it is null, clicks still close the sheet but report nothing.
     */
    private var resultListener: ICallActions? = null

    /**
     * Assigned in onCreateView, so setObservers and setListeners must run after it, as they do
     * from onViewCreated.
     */
    private lateinit var binding: BottomSheetMeetingLayoutBinding

    /**
     * Null until parameters have reached the view model, for example before onViewCreated has run
     * or when the arguments could not be read.
     */
    val getType: MeetingBottomSheetDialogType?
        get() {
            return viewModel.buttonParameters.value?.type
        }

    /**
     * Invoked from onDismiss after the base dismissal handling has run.
     */
    var onDismissListener: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
            .also { dialog ->
                val bottomSheetDialog = dialog as BottomSheetDialog

                // The sheet container can be found only once the dialog is shown, so the lookup
                // waits for the show listener; a transparent container lets the layout's own
                // background show.
                bottomSheetDialog.setOnShowListener {
                    val bottomSheet =
                        bottomSheetDialog.findViewById<View>(
                            com.google.android.material.R.id.design_bottom_sheet,
                        )
                    bottomSheet?.setBackgroundResource(android.R.color.transparent)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = BottomSheetMeetingLayoutBinding.inflate(inflater)
        return binding.root
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogCall
    }

    override fun onStart() {
        super.onStart()
        // Opening fully expanded with skipCollapsed set means a downward drag hides the sheet
        // rather than leaving it at a peek height.
        dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let { sheet ->
            val behavior = BottomSheetBehavior.from(sheet)
            behavior.state = STATE_EXPANDED
            behavior.skipCollapsed = true
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Android 13 (API 33) added the typed getParcelable; older versions use the untyped call
        // with a safe cast, so a value of another type becomes null. Missing arguments or a failed
        // cast make the elvis call dismiss(); a successful update returns Unit, which is not null,
        // so the sheet stays open.
        arguments
            ?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelable(ARG_PARAMETERS, MeetingBottomSheetDialogParameters::class.java)
                } else {
                    it.getParcelable<Parcelable>(ARG_PARAMETERS) as? MeetingBottomSheetDialogParameters
                }
            }?.let(viewModel::updateParameters)
            ?: dismiss()

        setObservers()
        setListeners()
    }

    /**
     * Lets the caller refresh an already shown sheet; the observer then redraws the buttons from
     * the new value.
     */
    fun updateParameters(parameters: MeetingBottomSheetDialogParameters) {
        viewModel.updateParameters(parameters)
    }

    private fun setObservers() {
        // Runs for each new value while the view lifecycle is active. Each Pair is ordered (Active
        // resource, resource for any other visible state).
        viewModel.buttonParameters.observe(viewLifecycleOwner) { parameters ->
            with(binding) {
                recordButton.updateButton(
                    parameters.isEnableRecord,
                    null,
                    Pair(R.string.disable_call_record, R.string.enable_call_record),
                )
                handRaisedButton.updateButton(
                    parameters.isHandRaised,
                    Pair(R.drawable.ic_call_hand_off, R.drawable.ic_call_hand_on),
                    Pair(R.string.disable_raised_hand, R.string.enable_raised_hand),
                )
                demonstrationButton.updateButton(
                    parameters.isEnabledDemonstration,
                    Pair(R.drawable.ic_screen_demonstration_off_24dp, R.drawable.ic_screen_demonstration_on_24dp),
                    Pair(R.string.disable_screen_demonstration, R.string.enable_screen_demonstration),
                )
                // Because pairs are ordered (Active, other), an Active only-sound state shows the
                // enable_participant_video label.
                onlySoundButton.updateButton(
                    parameters.isOnlySound,
                    Pair(R.drawable.ic_sound_and_video, R.drawable.ic_sound_only),
                    Pair(R.string.enable_participant_video, R.string.disable_participant_video),
                )
                // Both mass-disable buttons read turnOffAllEnabled, so they are always shown,
                // hidden and highlighted together.
                disableAllMicrophones.updateButton(parameters.turnOffAllEnabled, null, null)
                disableAllCameras.updateButton(parameters.turnOffAllEnabled, null, null)
                addParticipantButton.updateButton(parameters.isAddParticipiantAvalible, null, null)
                reactionsButton.updateButton(parameters.isReactionsAvalible, null, null)
                translationSociety.updateButton(parameters.isStreaming, null, null)
                goToChatButton.updateButton(parameters.goToChat, null, null)

                settingsButton.updateButton(parameters.settings, null, null)
                connectionQuality.updateButton(parameters.connectionQuality, null, null)
                // A null title hides the view and leaves its old text untouched; a non-null title
                // shows it and sets the text on the next line.
                parameters.title?.let { title.isVisible = true }
                    ?: run { title.isVisible = false }

                parameters.title?.let(title::setText)
            }
        }
    }

    /**
     * Maps one Visibility value onto a button's visibility, activated state, icon, tint and label;
     * a null pair keeps whatever icon or text the layout already gives.
     */
    private fun MeetingBottomSheetDialogButton.updateButton(
        value: MeetingBottomSheetDialogParameters.Visibility,
        icons: Pair<Int, Int>?,
        strings: Pair<Int, Int>?,
    ) {
        isVisible = value != MeetingBottomSheetDialogParameters.Visibility.Hide

        // A hidden button returns early, so its activated state, icon, tint and text stay as they
        // were until it is shown again.
        if (value == MeetingBottomSheetDialogParameters.Visibility.Hide) return

        // Every visible button is enabled, whichever Visibility it has.
        isEnabled = true
        isActivated = value == MeetingBottomSheetDialogParameters.Visibility.Active

        // Example: handRaisedButton with Active gets ic_call_hand_off and the disable_raised_hand
        // label, while any other visible state gets ic_call_hand_on and enable_raised_hand.
        icons?.let {
            setIcon(
                AppCompatResources.getDrawable(
                    requireContext(),
                    when (value) {
                        MeetingBottomSheetDialogParameters.Visibility.Active -> icons.first
                        else -> icons.second
                    },
                ),
            )
        }

        // The tint is applied even when icons is null: Active uses light_theme_background_panels
        // and any other visible state uses light_theme_white.
        iconTint =
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    requireContext(),
                    when (value) {
                        MeetingBottomSheetDialogParameters.Visibility.Active ->
                            R.color.light_theme_background_panels

                        else -> R.color.light_theme_white
                    },
                ),
            )

        // requireContext() is safe to call here because the observer runs only while the view, and
        // so the fragment, is attached.
        strings?.let {
            text =
                requireContext().getString(
                    when (value) {
                        MeetingBottomSheetDialogParameters.Visibility.Active -> it.first
                        else -> it.second
                    },
                )
        }
    }

    private fun setListeners() {
        with(binding) {
            // All twelve handlers call dismiss() first and only then report their CallAction, so
            // the sheet is already closing when the listener acts.
            recordButton.setOnClickListener {
                dismiss()
                resultListener?.onCallAction(
                    ICallActions.CallAction.OnRecordClick,
                )
            }
            handRaisedButton.setOnClickListener {
                dismiss()
                resultListener?.onCallAction(
                    ICallActions.CallAction.OnHandClick,
                )
            }
            goToChatButton.setOnClickListener {
                dismiss()
                resultListener?.onCallAction(
                    ICallActions.CallAction.OnGoToChatClick,
                )
            }
            demonstrationButton.setOnClickListener {
                dismiss()
                resultListener?.onCallAction(
                    ICallActions.CallAction.OnDemonstrationClick,
                )
            }
            onlySoundButton.setOnClickListener {
                dismiss()
                resultListener?.onCallAction(
                    ICallActions.CallAction.OnOnlySoundClick,
                )
            }
            connectionQuality.setOnClickListener {
                dismiss()
                resultListener?.onCallAction(
                    ICallActions.CallAction.OnConnectionQualityClick,
                )
            }
            disableAllMicrophones.setOnClickListener {
                dismiss()
                resultListener?.onCallAction(
                    ICallActions.CallAction.OnDisableAllMicrophones,
                )
            }
            disableAllCameras.setOnClickListener {
                dismiss()
                resultListener?.onCallAction(
                    ICallActions.CallAction.OnDisableAllCameras,
                )
            }
            reactionsButton.setOnClickListener {
                dismiss()
                resultListener?.onCallAction(
                    ICallActions.CallAction.OnSendReactionClick,
                )
            }
            addParticipantButton.setOnClickListener {
                dismiss()
                resultListener?.onCallAction(
                    ICallActions.CallAction.OnAddMemberClick,
                )
            }
            translationSociety.setOnClickListener {
                dismiss()
                resultListener?.onCallAction(
                    ICallActions.CallAction.OnStreamingClick,
                )
            }
            settingsButton.setOnClickListener {
                dismiss()
                resultListener?.onCallAction(
                    ICallActions.CallAction.OnSettingsClick,
                )
            }
        }
    }

    /**
     * Runs on every dismissal path, including button clicks and the dismiss() that follows
     * unreadable arguments.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.invoke()
    }

    companion object {
        const val TAG = "[MeetingBottomSheetDialog]"

        private const val ARG_PARAMETERS = "MEETING_BOTTOM_SHEET_PARAMETERS"

        /**
         * The parameters travel in the arguments Bundle, so they can be read again in
         * onViewCreated when the fragment is recreated; the listener is only a field on this
         * instance.
         */
        fun newInstance(
            parameters: MeetingBottomSheetDialogParameters,
            listener: ICallActions,
        ): MeetingBottomSheetDialog =
            MeetingBottomSheetDialog().apply {
                val bundle = Bundle()
                bundle.putParcelable(ARG_PARAMETERS, parameters)
                arguments = bundle

                // Stored directly on the new instance rather than in the Bundle, because an
                // ICallActions is passed as a plain interface object.
                this.resultListener = listener
            }
    }
}
