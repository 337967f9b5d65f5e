package com.r7.ucall.ui.detail.room

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import androidx.core.content.ContextCompat
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityUpdateNumberPhoneBinding
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.contracts.UpdatePhoneUser
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.extensions.getColorAttribute
import com.r7.ucall.utils.extensions.isValidPhoneNumber

/**
 * Edit screen for the name and phone number of one entry in a list of users passed in and returned
 * through the same parcelable extra.
 */
class UpdatePhoneNumberActivity : BaseActivity() {

    private lateinit var binding: ActivityUpdateNumberPhoneBinding
    private lateinit var updatePhoneUser: UpdatePhoneUser
    /**
     * Stays null unless the incoming list has entries.
     */
    private var users: ArrayList<UserModel>? = null
    /**
     * Position of the edited entry; -1 means none. Only an in-range value enables prefilling and
     * saving.
     */
    private var index: Int = -1
    /**
     * Stays false until the first tap on the confirm button. Until then validationStatus returns
     * true and shows no errors, so typing before a save attempt is never flagged.
     */
    private var checked: Boolean = false

    private var nameTextWatcher: TextWatcher? = null
    private var phoneTextWatcher: TextWatcher? = null

    companion object {
        const val EXTRA_UPDATE_PHONE_NUMBER = "EXTRA_UPDATE_PHONE_NUMBER"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUpdateNumberPhoneBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // API 33 and newer use the typed getParcelableExtra. Older versions read it untyped and
        // use a safe cast. A missing or wrong extra returns early, leaving the layout shown with
        // no listeners attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            updatePhoneUser =
                intent.getParcelableExtra(EXTRA_UPDATE_PHONE_NUMBER, UpdatePhoneUser::class.java)
                    ?: return
        } else {
            updatePhoneUser = intent.getParcelableExtra<Parcelable>(EXTRA_UPDATE_PHONE_NUMBER) as? UpdatePhoneUser
                ?: return
        }

        // An empty list leaves users null. Nothing is then prefilled, and confirm can never
        // succeed because its range check uses a size of 0.
        if (updatePhoneUser.users.isNotEmpty()) {
            users = updatePhoneUser.users
        }

        setOnClickListeners()

        users?.let {
            index = updatePhoneUser.index
            // Bounds check on the index, e.g. a size of 3 accepts 0..2. The emoji filter is
            // installed only when an existing entry is loaded.
            if (index > -1 && index <= users!!.size - 1) {
                disableEmojiInTitle()
                binding.etNameInCall.setText(users!![index].name)
                binding.etPhoneNumber.setText(Utils.updatePhone(users!![index].phoneNumber))
            }
        }
        // Watchers are attached after the initial setText calls, so prefilling does not trigger
        // reformatting or validation.
        addTextChangedListener()
    }

    private fun setOnClickListeners() {
        binding.ibClose.setOnClickListener {
            // Cancelling returns the launching intent unchanged.
            setResult(RESULT_CANCELED, intent)
            finish()
        }
        binding.ibCheckEdit.setOnClickListener {
            // Set before validating so this call checks the fields and shows errors. From then on,
            // every edit revalidates through the watchers.
            checked = true
            if (validationStatus() && index in 0 until (users?.size ?: 0)) {
                val name = binding.etNameInCall.text.toString().trim()
                val phone = binding.etPhoneNumber.text.toString().trim()
                // Mutates the UserModel inside the shared list, then returns a copy of
                // updatePhoneUser that holds that same list, with the phone stored in formatted
                // form.
                users!![index].name = name
                users!![index].phoneNumber = Utils.updatePhone(phone)

                setResult(RESULT_OK, Intent().apply {
                    putExtra(EXTRA_UPDATE_PHONE_NUMBER, updatePhoneUser.copy(index = index, users = users!!))
                })
                finish()
            }
        }
    }

    private fun disableEmojiInTitle() {
        // The filter rejects a whole inserted chunk if any character in it is a surrogate (as with
        // characters outside the BMP) or OTHER_SYMBOL. Returning "" drops the entire insertion,
        // while null accepts it as typed.
        val filter = InputFilter { source, start, end, _, _, _ ->
            for (i in start until end) {
                val type = Character.getType(source[i])
                if (type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt()) {
                    return@InputFilter ""
                }
            }
            null
        }
        // Assigning the array replaces any filters the field already had.
        binding.etNameInCall.filters = arrayOf(filter)
    }

    private fun addTextChangedListener() {

        // Removing earlier watchers keeps repeated calls from stacking duplicate listeners.
        nameTextWatcher?.let { binding.etNameInCall.removeTextChangedListener(it) }
        phoneTextWatcher?.let { binding.etPhoneNumber.removeTextChangedListener(it) }

        nameTextWatcher = object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                validationStatus()
            }
        }
        binding.etNameInCall.addTextChangedListener(nameTextWatcher)

        phoneTextWatcher = object : TextWatcher {
            // The guard is needed because replace() inside afterTextChanged fires this watcher
            // again. The nested call sees the flag and does nothing, which stops endless
            // recursion.
            var isFormating = false

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (!isFormating) {
                    isFormating = true
                    // Rewrites the whole field with Utils.updatePhone's formatted version of the
                    // current text.
                    s?.replace(0, s.length, Utils.updatePhone(s.toString()))
                    validationStatus()
                    isFormating = false
                }
            }
        }
        binding.etPhoneNumber.addTextChangedListener(phoneTextWatcher)
    }

    /**
     * Returns true whenever checked is false. Otherwise it requires a non-blank name and a valid
     * phone that no other entry uses, and sets or clears error text and colours on both fields as
     * a side effect.
     */
    private fun validationStatus(): Boolean {
        var checkStatus = true

        if (checked) {
            val nameInCall = binding.etNameInCall.text.toString().trim()
            val phoneNumber = binding.etPhoneNumber.text.toString().trim()

            // The name only needs to be non-blank after trimming.
            if (nameInCall != "") {
                binding.tilNameInCall.isErrorEnabled = false
                binding.etNameInCall.setTextColor(getColorAttribute(com.google.android.material.R.attr.colorOnSurface))
                binding.tilNameInCall.error = null
                binding.llNameInCall.setBackgroundColor(getColorAttribute(com.google.android.material.R.attr.backgroundColor))
            } else {
                binding.tilNameInCall.isErrorEnabled = true
                binding.etNameInCall.setTextColor(getColorAttribute(R.attr.colorRed))
                binding.tilNameInCall.error = getString(R.string.enter_participant_name)
                binding.llNameInCall.setBackgroundColor(getColorAttribute(com.google.android.material.R.attr.backgroundColor))
                checkStatus = false
            }

            if (phoneNumber.isValidPhoneNumber()) {
                var isDuplicate = false
                users?.let { users ->
                    for (index in  0 until users.size) {
                        // Compares the untrimmed field text with each entry's formatted number,
                        // skipping the entry being edited (this.index against the loop's shadowing
                        // index). The loop does not stop at the first match.
                        if (binding.etPhoneNumber.text.toString() == Utils.updatePhone(users[index]?.phoneNumber)
                            && this.index != index
                        ) {
                            binding.tilPhoneNumber.isErrorEnabled = true
                            binding.etPhoneNumber.setTextColor(getColorAttribute(R.attr.colorRed))
                            binding.tilPhoneNumber.error =
                                getString(R.string.number_already_added)
                            binding.llPhoneNumber.setBackgroundColor(
                                ContextCompat.getColor(
                                    this,
                                    R.color.transparent
                                )
                            )
                            isDuplicate = true
                            checkStatus = false
                        }
                    }
                }

                // Errors are cleared only when the number is valid and no other entry holds it.
                if (!isDuplicate) {
                    binding.tilPhoneNumber.isErrorEnabled = false
                    binding.etPhoneNumber.setTextColor(getColorAttribute(com.google.android.material.R.attr.colorOnSurface))
                    binding.tilPhoneNumber.error = null
                    binding.llPhoneNumber.setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.transparent
                        )
                    )
                }
            } else {
                // An invalid number shows the prompt to enter a phone number instead of the
                // duplicate message.
                binding.tilPhoneNumber.isErrorEnabled = true
                binding.etPhoneNumber.setTextColor(getColorAttribute(R.attr.colorRed))
                binding.tilPhoneNumber.error =
                    getString(R.string.enter_participant_phone_number)
                binding.llPhoneNumber.setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.transparent
                    )
                )
                checkStatus = false
            }
        }

        return checkStatus
    }
}
