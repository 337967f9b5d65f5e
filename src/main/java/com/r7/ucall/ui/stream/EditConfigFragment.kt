/*
 * Form to add or edit one streaming config (name, server URL, key). The config in the arguments
 * pre-fills the fields and picks the title, and its id goes to the activity-scoped
 * StreamsViewModel on save. Save is enabled only while all three fields are non-blank. Tapping it
 * validates the URL and key and marks bad fields with errors. If both pass, it saves and pops the
 * back stack. Editing the URL or key clears that field's error.
 */
package com.r7.ucall.ui.stream

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.r7.ucall.R
import com.r7.ucall.databinding.FragmentStreamsEditBinding
import com.r7.ucall.models.stream.StreamingConfigDto

class EditConfigFragment : Fragment() {

    companion object {
        private const val ARG_STREAMING = "streaming"

        fun newInstance(config: StreamingConfigDto?) = EditConfigFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_STREAMING, config)
            }
        }
    }

    private val viewModel: StreamsViewModel by activityViewModels()

    private var _binding: FragmentStreamsEditBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private var streaming: StreamingConfigDto? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentStreamsEditBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing argument means add mode: the add title is shown, the fields stay empty and
        // save gets a null streamingId.
        streaming = arguments?.getParcelable(ARG_STREAMING)

        (activity as? StreamsActivity)?.setTitleText(
            if (streaming == null) R.string.add_stream_config_title else R.string.edit_stream_title
        )

        streaming?.let {
            binding.etServerName.setText(it.name)
            binding.etServerUrl.setText(it.url)
            binding.etStreamKey.setText(it.key)
        }

        binding.btnSave.setOnClickListener {
            onSaveClick()
        }

        setupValidation()
    }

    private fun onSaveClick() {
        var isValid = true
        // Old errors are reset first so a field that now passes loses its message; both checks
        // always run, so both errors can show at once.
        binding.tilServerUrl.isErrorEnabled = false
        binding.tilStreamKey.isErrorEnabled = false

        if (!isStreamServerUrl(binding.etServerUrl.text.toString())) {
            binding.tilServerUrl.isErrorEnabled = true
            binding.tilServerUrl.error = getString(R.string.wrong_data_toast)
            isValid = false
        }

        if (!isStreamKeyValid(binding.etStreamKey.text.toString())) {
            binding.tilStreamKey.isErrorEnabled = true
            binding.tilStreamKey.error = getString(R.string.wrong_data_toast)
            isValid = false
        }

        if (isValid) {
            // Validation sees the untrimmed text but the trimmed text is saved. The key " abc "
            // passes (no slash, length 5) and is stored as "abc". A URL with a trailing space
            // fails, since a space is outside the allowed range.
            viewModel.save(
                streaming?.streamingId,
                binding.etServerName.text.toString().trim(),
                binding.etServerUrl.text.toString().trim(),
                binding.etStreamKey.text.toString().trim()
            )

            // Posting defers the pop until the current click has been handled; if the view is
            // already gone, nothing is popped.
            view?.post {
                parentFragmentManager.popBackStack()
            }
        }
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    /**
     * Length is counted before trimming, so surrounding spaces count toward the 256 limit.
     */
    private fun isNonEmptyWithin(value: String?): Boolean =
        !value.isNullOrBlank() && value.length in 1..256

    private fun isStreamServerUrl(value: String?): Boolean {
        if (value.isNullOrEmpty()) return false
        // rtmp(s) URL made of printable ASCII, without characters unsafe in URLs
        val regex = Regex("""(?i)^(?:rtmp|rtmps)://(?=[!-~]+$)(?!.*[%#<>\{\}\\|\^\[\]‘’]).+""")
        return regex.matches(value)
    }

    private fun isStreamKeyValid(value: String?): Boolean {
        if (value.isNullOrBlank()) return false
        // Any slash or backslash rejects the key, e.g. "live/abc".
        if (Regex("""[\\/]+""").containsMatchIn(value)) return false
        if (!isNonEmptyWithin(value)) return false
        return true
    }

    private fun setupValidation() {
        // The name is only capped at 256 characters and checked for non-blank by the button state;
        // save does not validate it further.
        binding.etServerName.filters = arrayOf(InputFilter.LengthFilter(256))
        binding.etServerName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                updateBtnState()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        binding.etServerUrl.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                binding.tilServerUrl.isErrorEnabled = false
                updateBtnState()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        binding.etStreamKey.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                binding.tilStreamKey.isErrorEnabled = false
                updateBtnState()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // The fields were filled before the watchers were attached, so this call sets the button
        // state for pre-filled values.
        updateBtnState()
    }

    private fun updateBtnState() {
        binding.btnSave.isEnabled =
            binding.etServerName.text.toString().isNotBlank() &&
                    binding.etServerUrl.text.toString()
                        .isNotBlank() &&
                    binding.etStreamKey.text.toString()
                        .isNotBlank()
    }
}
