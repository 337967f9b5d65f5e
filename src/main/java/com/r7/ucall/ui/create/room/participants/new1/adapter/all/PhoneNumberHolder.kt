/*
 * Binds one editable row, holding a name and a phone number, to a PhoneSubscribersItem and keeps
 * the two in sync. bind detaches the watchers from the previous binding, draws the validation
 * state, fills both fields from the item's userModel, and then attaches new watchers. Those
 * watchers write each user edit back into userModel, reformat the phone number in place, refresh
 * or clear the error display, and then call onStartNumberEntry. Error display is driven by the
 * validName, validPhoneNumber and phoneAlreadyAdded flags of the item returned by validationItem.
 * The two watcher fields are the only state this holder keeps between bindings.
 */
package com.r7.ucall.ui.create.room.participants.new1.adapter.all

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.r7.ucall.R
import com.r7.ucall.databinding.ItemNumberEntryBlockBinding
import com.r7.ucall.models.PhoneSubscribersItem
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.extensions.getColorAttribute
import com.r7.ucall.utils.extensions.hideClearButton
import com.r7.ucall.utils.extensions.showClearButton

class PhoneNumberHolder(
    private val binding: ItemNumberEntryBlockBinding,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Kept so the next bind can detach them; otherwise a recycled holder would keep writing edits
     * into the item it showed before.
     */
    private var nameTextWatcher: TextWatcher? = null
    private var phoneTextWatcher: TextWatcher? = null

    fun bind(
        data: PhoneSubscribersItem,
        position: Int,
        getItemCount: () -> Int,
        onStartNumberEntry: () -> Unit,
        validationItem: (itemIndex: Int) -> PhoneSubscribersItem,
        removeItem: (pos: Int) -> Unit,
        checkedItems: Boolean

    ) {
        binding.run {
            setupClearButton(tilPhoneNumber,etPhoneNumber)
            setupClearButton(tilNameInCall,etNameInCall)
            disableEmojiInTitle()

            // Detaching before the setText calls below, and attaching the new watchers only after
            // them, means filling the fields in code never writes back into an item or fires
            // onStartNumberEntry.
            nameTextWatcher?.let { etNameInCall.removeTextChangedListener(it) }
            phoneTextWatcher?.let { etPhoneNumber.removeTextChangedListener(it) }

            // Flags are read from validationItem(position), not from data, and the position is
            // captured by both watchers for later edits.
            displayValidationStatus(
                validationItem(position),
                position,
                getItemCount()
            )

            etNameInCall.setText(data.userModel?.name)
            etPhoneNumber.setText(Utils.updatePhone(data.userModel?.phoneNumber))


            nameTextWatcher = object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    // Acts only on a real change, so text equal to the stored name does nothing.
                    if (data.userModel?.name != editable.toString()) {
                        data.userModel?.name = editable.toString()
                        // With checkedItems the full validation is redrawn on every keystroke;
                        // otherwise errors are only cleared, and only if the name field currently
                        // shows one.
                        if (checkedItems) {
                            displayValidationStatus(
                                validationItem(position),
                                position,
                                getItemCount()
                            )
                        } else {
                            if (binding.tilNameInCall.isErrorEnabled) {
                                // Resetting sets all three flags to valid, so typing in the name
                                // also clears a phone error.
                                resetValidationStatus(
                                    validationItem(position)
                                )
                            }
                        }
                        onStartNumberEntry()
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            }
            etNameInCall.addTextChangedListener(nameTextWatcher)

            phoneTextWatcher = object : TextWatcher {
                // Guards against re-entry while the formatted number is written back into the field
                private var isFormatting: Boolean = false

                override fun afterTextChanged(s: Editable?) {
                    // The replace call below edits s again and re-enters this method at once;
                    // isFormatting makes that nested call a no-op.
                    if ((data.userModel?.phoneNumber != s.toString()) && !isFormatting) {
                        isFormatting = true
                        // The stored number is the formatted form of the typed text, so the field
                        // and userModel hold the same format.
                        data.userModel?.phoneNumber = Utils.updatePhone(s.toString())
                        if (checkedItems) {
                            displayValidationStatus(
                                validationItem(position),
                                position,
                                getItemCount()
                            )
                        } else {
                            if (binding.tilPhoneNumber.isErrorEnabled) {
                                resetValidationStatus(
                                    validationItem(position)
                                )
                            }
                        }
                        // Writes the formatted number back into the field; this is the nested edit
                        // the guard above absorbs.
                        s?.replace(0, s.length, data.userModel?.phoneNumber)
                        isFormatting = false
                        // Runs after the guard is cleared, once per user edit, not for the
                        // write-back.
                        onStartNumberEntry()
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            }
            etPhoneNumber.addTextChangedListener(phoneTextWatcher)





        }

    }

    private fun setupClearButton(til: TextInputLayout, editText: TextInputEditText) {
        // The clear icon shows only while the field has focus; each bind replaces the earlier
        // focus listener.
        editText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) til.showClearButton(R.drawable.ic_clear) else til.hideClearButton()
        }
    }


    // Rejects input containing surrogate pairs or other symbols (emoji)
    private fun disableEmojiInTitle() {
        // Returning "" drops the whole inserted span if any char is a UTF-16 surrogate or
        // OTHER_SYMBOL, so pasting "Ann" followed by an emoji inserts nothing; returning null
        // keeps the input as typed.
        val letterNumberFilter = InputFilter { source, start, end, _, _, _ ->
            var index = start
            while (index < end) {
                val type: Int = Character.getType(source[index])

                when (type) {
                    Character.SURROGATE.toInt(), Character.OTHER_SYMBOL.toInt() -> return@InputFilter ""
                }
                index++
            }
            return@InputFilter null
        }
        // Assigning filters replaces any filters the field already had, such as a length limit.
        binding.etNameInCall.filters = arrayOf(letterNumberFilter)
    }

    /**
     * A non-empty item always shows its flags; an empty one shows them only if it is not the last
     * row. With itemCount 3, empty rows 0 and 1 show errors while empty row 2 is reset, so the
     * trailing blank row stays free of errors.
     */
    fun displayValidationStatus(data: PhoneSubscribersItem, position: Int, itemCount: Int) {
        if (data.isNotEmpty()) {
            displayValidationName(data)
            displayValidationPhoneNumber(data)
        } else {
            if (position < itemCount - 1) {
                displayValidationName(data)
                displayValidationPhoneNumber(data)
            } else
                resetValidationStatus(data)
        }
    }

    /**
     * Mutates the item itself, so later displays of it also show no error until its flags are set
     * again elsewhere.
     */
    fun resetValidationStatus(data: PhoneSubscribersItem) {
        data.validName = true
        data.validPhoneNumber = true
        data.phoneAlreadyAdded = false
        displayValidationName(data)
        displayValidationPhoneNumber(data)
    }

    /**
     * Both branches set the same background color; only the error state, text color and message
     * differ.
     */
    private fun displayValidationName(data: PhoneSubscribersItem) {
        if (data.validName) {
            binding.tilNameInCall.isErrorEnabled = false
            binding.etNameInCall.setTextColor(
                itemView.context.getColorAttribute(
                    com.google.android.material.R.attr.colorOnSurface
                )
            )
            binding.tilNameInCall.error = null
            binding.llNameInCall.setBackgroundColor(
                itemView.context.getColorAttribute(
                    com.google.android.material.R.attr.backgroundColor
                )
            )
        } else {
            binding.tilNameInCall.isErrorEnabled = true
            binding.etNameInCall.setTextColor(
                itemView.context.getColorAttribute(
                    R.attr.colorRed
                )
            )
            binding.tilNameInCall.error =
                itemView.context.getString(R.string.enter_participant_name)
            binding.llNameInCall.setBackgroundColor(
                itemView.context.getColorAttribute(
                    com.google.android.material.R.attr.backgroundColor
                )
            )
        }

    }

    private fun displayValidationPhoneNumber(data: PhoneSubscribersItem) {
        // A duplicate number takes priority over an invalid one when choosing the message.
        if (!data.validPhoneNumber || data.phoneAlreadyAdded) {
            binding.tilPhoneNumber.isErrorEnabled = true
            binding.etPhoneNumber.setTextColor(
                itemView.context.getColorAttribute(
                    R.attr.colorRed
                )
            )
            if (data.phoneAlreadyAdded)
                binding.tilPhoneNumber.error =
                    itemView.context.getString(R.string.number_already_added)
            else if (!data.validPhoneNumber)
                binding.tilPhoneNumber.error =
                    itemView.context.getString(R.string.enter_participant_phone_number)
            binding.llPhoneNumber.setBackgroundColor(
                itemView.context.getColorAttribute(
                    com.google.android.material.R.attr.backgroundColor
                )
            )

        } else {
            // Clearing isErrorEnabled together with the error text removes the error line from the
            // layout.
            binding.tilPhoneNumber.isErrorEnabled = false
            binding.etPhoneNumber.setTextColor(
                itemView.context.getColorAttribute(
                    com.google.android.material.R.attr.colorOnSurface
                )
            )
            binding.tilPhoneNumber.error = null
            binding.llPhoneNumber.setBackgroundColor(
                itemView.context.getColorAttribute(
                    com.google.android.material.R.attr.backgroundColor
                )
            )
        }

    }
}
