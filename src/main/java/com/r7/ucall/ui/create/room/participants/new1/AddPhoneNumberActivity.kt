/*
 * Collects name and phone entries, typed in or picked from contacts, and returns them as UserModel
 * objects. PhoneNumberAdapter holds the entry blocks, and its callback re-runs
 * checkIfAllFieldsFilled to enable Next. Next validates every block before building the result. A
 * picked contact is appended as a filled block once READ_CONTACTS is granted.
 */
package com.r7.ucall.ui.create.room.participants.new1

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.r7.ucall.R
import com.r7.ucall.contracts.PickContactContract
import com.r7.ucall.databinding.FragmentAddNumberPhoneBinding
import com.r7.ucall.models.PhoneSubscribersItem
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.contracts.PickContactInput
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.create.room.participants.new1.adapter.all.PhoneNumberAdapter
import com.r7.ucall.utils.permissions.PermissionChecker
import java.util.ArrayList

class AddPhoneNumberActivity : BaseActivity() {
    private val TAG = "[AddPhoneNumberActivity]"
    private lateinit var binding: FragmentAddNumberPhoneBinding

    private val adapters: PhoneNumberAdapter = PhoneNumberAdapter {
        checkIfAllFieldsFilled()
    }

    private var selectedUsers = ArrayList<UserModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentAddNumberPhoneBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setOnClickListeners()
        initRecycler()
    }

    private fun checkIfAllFieldsFilled () = binding.apply {
        // Only the first block is read: Next is enabled when it has a non-empty name or phone
        // number, and disabled when there is no first block.
        val item = adapters.list.getOrNull(0) as PhoneSubscribersItem?

        val isAllFieldsFilledInFirstBlock = item?.userModel?.let {
            !it.name.isNullOrEmpty() || !it.phoneNumber.isNullOrEmpty()
        } ?: false

        btnNext.isEnabled = isAllFieldsFilledInFirstBlock
    }

    private fun setOnClickListeners() = binding.apply {
        ibClose.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        btnNext.setOnClickListener {
            hideKeyboard(this@AddPhoneNumberActivity)
            // checkedItems is true only while the validation pass below runs.
            adapters.checkedItems = true

            var countFilledItems = 0
            var countValidItems = 0
            adapters.list.forEachIndexed { index, any ->
                val item = any as PhoneSubscribersItem
                val validationResult = adapters.validationItem(index)
                adapters.displayValidationStatus(index)
                if (validationResult.isNotEmpty()) countFilledItems++
                if (validationResult.isValid()) countValidItems++
            }
            adapters.checkedItems = false

            // Needs at least one filled block and every block valid; with three blocks of which
            // two validate, 2 is not 3, so the screen stays open.
            if (countFilledItems > 0 && countValidItems == adapters.list.size) {
                // This is the same ArrayList object given to the adapter in initRecycler, so
                // clearing it also empties the adapter's reference before it is refilled from the
                // blocks.
                selectedUsers.clear()
                adapters.list.apply {
                    forEach { item ->
                        val name = item.userModel?.name
                        val number = item.userModel?.phoneNumber
                        // Blocks whose name or number is the empty string are left out.
                        if (name != "" && number != ""){
                            selectedUsers.add(item.userModel!!)
                        }
                    }
                }
                Intent().run {
                    putExtra("users", selectedUsers)
                    setResult(RESULT_OK, this)
                }

                finish()
            }
        }
        btnAddPhoneContacts.setOnClickListener {
            onBtnContactClicked()
        }
    }

    private fun initRecycler() = binding.apply {
        rvNumberEntryBlocks.layoutManager = LinearLayoutManager(this@AddPhoneNumberActivity)

        // Guarantees at least one entry block, which checkIfAllFieldsFilled reads.
        if (adapters.itemCount == 0) {
            adapters.addItem()
        }
        when {
            intent.hasExtra("selectedUsers") -> {
                selectedUsers = when {
                    // API 33 added the typed overload; a missing list becomes an empty one.
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> intent.getParcelableArrayListExtra(
                        "selectedUsers",
                        UserModel::class.java
                    )
                    else -> intent.getParcelableArrayListExtra("selectedUsers")
                } ?: arrayListOf()
            }
        }

        adapters.selectedUsers = selectedUsers
        rvNumberEntryBlocks.adapter = adapters
    }

    private fun onBtnContactClicked() {
        val permissions = arrayOf(android.Manifest.permission.READ_CONTACTS)
        (
                PermissionChecker.hasPermissions(
                    context = this,
                    permissions = permissions
                )
                ).let {
                // The pair's first value says whether the permission is held; if not, the
                // explanation dialog replaces the picker.
                if (it.first.not()) {
                    showContactsPermissionDialog()
                } else {
                    openContactPicker()
                }
            }
    }

    private fun showContactsPermissionDialog() {
        val dialogView = layoutInflater.inflate(
            R.layout.dialog_contacts_permission,
            null
        )
        // The positive button requests the permission and opens the picker only if it is granted;
        // with a null permissionChecker, nothing happens.
        val builder = MaterialAlertDialogBuilder(
            this,
        )
            .setView(dialogView)
            .setNegativeButton(R.string.exit_not_now, null)
            .setPositiveButton(R.string.enable) { _, _ ->
                permissionChecker?.request(arrayOf(android.Manifest.permission.READ_CONTACTS)) { areAllGranted, _ ->
                    if(areAllGranted) openContactPicker()
                }
            }
        builder.show()
    }

    /**
     * Registered as a property initializer so it exists before the activity starts, as
     * registerForActivityResult requires.
     */
    private val pickContactLauncher: ActivityResultLauncher<PickContactInput> = registerForActivityResult(
        PickContactContract()
    ) { contact ->
        if (contact == null) {
            return@registerForActivityResult
        }
        // A missing name becomes empty; only the first phone is used, trimmed, or empty if there
        // is none.
        adapters.addFillItem(
            PhoneSubscribersItem(
                name = contact.name ?: "",
                phoneNumber = contact.phones?.firstOrNull()?.trim() ?: ""
            )
        )
    }

    private fun openContactPicker() {
        pickContactLauncher.launch(PickContactInput(isPickSingle = true, isPhoneOnly = true))
    }
}
