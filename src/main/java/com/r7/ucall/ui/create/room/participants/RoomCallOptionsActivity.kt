/*
 * Lets the user choose between a regular call and a conference and returns the choice to the
 * caller. The current type arrives in EXTRA_CALL_OPTIONS and checks the matching radio button. The
 * radio handlers change it, and Save sends it back under the same extra key with RESULT_OK.
 */
package com.r7.ucall.ui.create.room.participants

import android.content.Intent
import android.os.Bundle
import com.r7.ucall.databinding.FragmentRoomCallOptionsBinding
import com.r7.ucall.ui.base.BaseActivity

class RoomCallOptionsActivity : BaseActivity() {
    companion object {
        /**
         * Key used both for the incoming call type and for the returned result.
         */
        const val EXTRA_CALL_OPTIONS = "EXTRA_CALL_OPTIONS"
    }

    private lateinit var binding: FragmentRoomCallOptionsBinding

    /**
     * Holds "regular_call" or "conference" once a radio is clicked; saveData returns whatever
     * value it holds.
     */
    private lateinit var callType: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = FragmentRoomCallOptionsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Without the extra, onCreate returns here, so no radio is restored and no click listener
        // is attached.
        callType = intent.getStringExtra(EXTRA_CALL_OPTIONS) ?: return

        restoreData()
        setOnClickListeners()
    }

    private fun setOnClickListeners() {
        binding.btnSave.setOnClickListener {
            saveData()
        }
        binding.ibBack.setOnClickListener {
            finish()
        }

        binding.rbCallTypeCall.setOnClickListener {
            onSwitchCallOptionToCall()
        }

        binding.rbCallTypeConference.setOnClickListener {
            onSwitchCallOptionToConference()
        }
    }

    private fun saveData() {
        val isCallChecked = binding.rbCallTypeCall.isChecked
        val isConferenceChecked = binding.rbCallTypeConference.isChecked
        Intent().run {
            putExtra(EXTRA_CALL_OPTIONS, callType)
            setResult(RESULT_OK, this)
            finish()
        }
    }

    private fun restoreData() {
        // Any value other than the two known strings leaves both radios unchecked.
        binding.rbCallTypeCall.isChecked = callType == "regular_call"
        binding.rbCallTypeConference.isChecked = callType == "conference"
    }

    private fun onSwitchCallOptionToCall() {
        binding.rbCallTypeCall.isChecked = true
        binding.rbCallTypeConference.isChecked = false
        callType = "regular_call"
    }

    private fun onSwitchCallOptionToConference() {
        binding.rbCallTypeCall.isChecked = false
        binding.rbCallTypeConference.isChecked = true
        callType = "conference"
    }
}
