/*
 * Shows a menu of audio outputs during a meeting and switches the output on tap. When the view is
 * created it reads the wired headset state, the list of Bluetooth headsets and the earpiece from
 * the helper singletons, hides rows with no hardware and marks the row of the selected device.
 * Each row's click selects the matching AudioOutputHelper record, tells the host activity through
 * CallOutputSelect if it implements it, and dismisses the dialog.
 */
package com.r7.ucall.ui.call.call

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.r7.ucall.databinding.DialogCallMenuBinding
import com.r7.ucall.ui.base.BaseDialogFragment
import com.r7.ucall.utils.bluetooth.AudioOutputHelper
import com.r7.ucall.utils.bluetooth.BluetoothHelper
import com.r7.ucall.utils.bluetooth.HeadsetHelper

class MeetingCallsMenuDialogFragment : BaseDialogFragment() {

    /**
     * Implemented by the host activity to learn that the output changed; the dialog checks for it
     * with a safe cast, so a host may omit it.
     */
    interface CallOutputSelect {
        fun onCallOutputSelect()
    }

    private var _binding: DialogCallMenuBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    companion object {
        fun newInstance() =
            MeetingCallsMenuDialogFragment()
                .apply {
                    arguments = Bundle()
                }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogCallMenuBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The wired earphone and internal rows are shown as alternatives here, but the internal
        // row's visibility is replaced below by the earpiece check.
        if (HeadsetHelper.GetInstance().IsHeadsetConnected()) {
            binding.groupEarphone.visibility = View.VISIBLE
            binding.groupInternal.visibility = View.GONE
        } else {
            binding.groupEarphone.visibility = View.GONE
            binding.groupInternal.visibility = View.VISIBLE
        }

        // Load bluetooth headsets if any are connected
        //
        val headsets = BluetoothHelper.GetInstance().GetHeadsetDeviceList()

        // All three Bluetooth rows start hidden, and only the first three headsets in the list can
        // ever get a row; further devices are not shown.
        binding.groupBluetooth1.visibility = View.GONE
        binding.groupBluetooth2.visibility = View.GONE
        binding.groupBluetooth3.visibility = View.GONE
        if (BluetoothHelper.GetInstance().IsHeadsetConnected()) {

            if (headsets.size >= 1) {
                binding.groupBluetooth1.visibility = View.VISIBLE
                binding.bthText1.text = headsets[0].name

                // INVISIBLE keeps the flag's space, so the row lays out the same whether or not it
                // is the selected device.
                binding.bthFlag1.visibility = View.INVISIBLE
            } else {
                binding.bthFlag1.visibility = View.GONE
            }

            if (headsets.size >= 2) {
                binding.groupBluetooth2.visibility = View.VISIBLE
                binding.bthText2.text = headsets[1].name

                binding.bthFlag2.visibility = View.INVISIBLE
            } else {
                binding.bthFlag2.visibility = View.GONE
            }

            if (headsets.size >= 3) {
                binding.groupBluetooth3.visibility = View.VISIBLE
                binding.bthText3.text = headsets[2].name

                binding.bthFlag3.visibility = View.INVISIBLE
            } else {
                binding.bthFlag3.visibility = View.GONE
            }
        }

        // Android auto item is always hidden
        //
        binding.groupAndroidAuto.visibility = View.GONE

        // Start by hiding items that have no hardware, we must also set any currently selected flags to invisible first
        // so that they are not visible from drawing over the other items that do not have flags
        //
        binding.groupInternal.visibility = if (AudioOutputHelper.GetInstance().HasEarpiece()) View.VISIBLE else View.GONE
        // Only the speaker, earphone and internal flags start INVISIBLE; the Android Auto flag is
        // GONE, like its row.
        binding.speakerFlag.visibility = View.INVISIBLE
        binding.earphoneFlag.visibility = View.INVISIBLE
        binding.internalFlag.visibility = View.INVISIBLE
        binding.androidAutoFlag.visibility = View.GONE

        // mark the selected device
        //
        val selected = AudioOutputHelper.GetInstance().GetSelectedDevice()
        // The matching flag is made visible by type: 1 speaker, 2 earphone, 3 internal, 4 every
        // listed Bluetooth headset, and any other value falls back to the internal flag.
        when (selected.mType) {
            1 -> {
                binding.speakerFlag.visibility = View.VISIBLE
            }
            2 -> {
                binding.earphoneFlag.visibility = View.VISIBLE
            }
            3 -> {
                binding.internalFlag.visibility = View.VISIBLE
            }
            // With type 4 and two headsets, both Bluetooth flags are shown, since the selected
            // device's name is not compared.
            4 -> {
                if (headsets.size >= 1)
                    binding.bthFlag1.visibility = View.VISIBLE
                if (headsets.size >= 2)
                    binding.bthFlag2.visibility = View.VISIBLE
                if (headsets.size >= 3)
                    binding.bthFlag3.visibility = View.VISIBLE
            }
            else -> {
                binding.internalFlag.visibility = View.VISIBLE
            }
        }

        // Null when the host activity does not implement CallOutputSelect; clicks then only select
        // and dismiss.
        val listener = activity as? CallOutputSelect
        binding.speakerItem.setOnClickListener { _ ->
            AudioOutputHelper.GetInstance().Select(AudioOutputHelper.SPEAKER_PHONE)
            listener?.onCallOutputSelect()
            dismiss()
        }
        binding.earphoneItem.setOnClickListener { _ ->
            AudioOutputHelper.GetInstance().Select(AudioOutputHelper.EARPHONE)
            listener?.onCallOutputSelect()
            dismiss()
        }
        binding.internalItem.setOnClickListener { _ ->
            AudioOutputHelper.GetInstance().Select(AudioOutputHelper.INTERNAL_SPEAKER)
            listener?.onCallOutputSelect()
            dismiss()
        }

        // Bluetooth devices
        //
        binding.bthItem1.setOnClickListener { _ ->
            val rec = AudioOutputHelper.BLUETOOTH_HEADSET
            if (headsets.size >= 1)
                rec.mName = headsets[0].name
            AudioOutputHelper.GetInstance().Select(rec)
            listener?.onCallOutputSelect()
            dismiss()
        }
        binding.bthItem2.setOnClickListener { _ ->
            val rec = AudioOutputHelper.BLUETOOTH_HEADSET
            if (headsets.size >= 2)
                rec.mName = headsets[1].name
            AudioOutputHelper.GetInstance().Select(rec)
            listener?.onCallOutputSelect()
            dismiss()
        }
        binding.bthItem3.setOnClickListener { _ ->
            val rec = AudioOutputHelper.BLUETOOTH_HEADSET
            if (headsets.size >= 3)
                rec.mName = headsets[2].name
            AudioOutputHelper.GetInstance().Select(rec)
            listener?.onCallOutputSelect()
            dismiss()
        }

        binding.androidAutoItem.setOnClickListener { _ ->
            AudioOutputHelper.GetInstance().Select(AudioOutputHelper.ANDROID_AUTO)
            listener?.onCallOutputSelect()
            dismiss()
        }
    }
}
