/*
 * Lets the user pick one phone contact and returns it to the caller as a PhoneContactModel under
 * the "contact" extra. The view model loads contacts on every resume and publishes the list,
 * loading and empty states through LiveData, which the activity mirrors into the adapter and
 * views. Search text is debounced and passed to the view model's filter. A tap on a contact runs
 * phone choice, then email choice, then finishWithResult, so the dialogs must complete in that
 * order before the activity closes.
 */
package com.r7.ucall.ui.chat.attach.contact

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityContactsPickBinding
import com.r7.ucall.models.PhoneContactModel
import com.r7.ucall.models.contracts.PickContactInput
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.chat.attach.contact.adapter.ContactsAdapter
import com.r7.ucall.utils.extensions.textChanges
import com.r7.ucall.utils.keyboard.KeyboardUtils
import com.r7.ucall.utils.permissions.PermissionChecker
import com.r7.ucall.widget.dialogs.ListChoiceDialog
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

class PickContactActivity : BaseActivity() {

    lateinit var binding: ActivityContactsPickBinding

    /**
     * Stays null when the launching intent has no "PICK_CONTACT_INPUT" extra; every later read
     * then falls back to multi-choice dialogs and asks for emails too.
     */
    private var inputModel: PickContactInput? = null

    private val viewModel: PickContactViewModel by viewModels()

    private val adapter by lazy { ContactsAdapter(::onContactClick) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityContactsPickBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Android 13 and later use the typed getParcelableExtra overload; older versions use the
        // untyped one plus a safe cast, so a wrong type also yields null.
        inputModel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("PICK_CONTACT_INPUT", PickContactInput::class.java)
        } else {
            intent.getParcelableExtra("PICK_CONTACT_INPUT") as? PickContactInput
        }

        // Without READ_CONTACTS the activity closes before setResult is ever called, so the caller
        // receives the default RESULT_CANCELED.
        if (!PermissionChecker.hasPermissions(this, arrayOf(Manifest.permission.READ_CONTACTS)).first) {
            finish(); return
        }

        // The view model is initialised here, before observers attach and before onResume triggers
        // the first loadContacts.
        viewModel.init(kodein)
        setOnClickListeners()
        observeContacts()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just the first, so the list is read again from the content
        // resolver each time the screen comes back.
        viewModel.loadContacts(contentResolver)
    }

    private fun setOnClickListeners() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@PickContactActivity)
            adapter = this@PickContactActivity.adapter
        }

        binding.ibClose.setOnClickListener { finish() }

        // Entering search mode swaps the close and search buttons for the search group; the clear
        // button stays hidden until the text watcher sees non-empty text.
        binding.btnSearch.setOnClickListener {
            binding.groupSearch.visibility = View.VISIBLE
            binding.ibClear.visibility = View.GONE
            binding.ibClose.visibility = View.GONE
            binding.btnSearch.visibility = View.GONE
            binding.etSearch.requestFocus()
            KeyboardUtils.showKeyboard(this, binding.etSearch)
        }
        binding.ibBack.setOnClickListener {
            binding.groupSearch.visibility = View.GONE
            binding.ibClose.visibility = View.VISIBLE
            binding.btnSearch.visibility = View.VISIBLE
            // Clearing the field emits an empty query through the text flow, which after the
            // debounce resets the filter to show all contacts.
            binding.etSearch.setText("")
            KeyboardUtils.hideKeyboard(this, binding.etSearch)
        }
        binding.ibClear.setOnClickListener {
            binding.etSearch.setText("")
            binding.etSearch.isCursorVisible = true
            KeyboardUtils.showKeyboard(this, binding.etSearch)
        }

        // Filter the contact list as the search text changes, while the screen is started
        lifecycleScope.launch {
            // Collection runs only while the activity is at least STARTED and restarts on each
            // start; debounce waits 150 ms of quiet typing, and collectLatest drops a pending
            // filter when newer text arrives.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                binding.etSearch.textChanges()
                    .debounce(150L)
                    .collectLatest { query ->
                        binding.ibClear.visibility = if (query.isNullOrEmpty()) View.GONE else View.VISIBLE
                        // A null query is turned into an empty string before filtering.
                        viewModel.filter(query?.toString().orEmpty())
                    }
            }
        }
    }

    private fun observeContacts() {
        viewModel.contactsLiveData.observe(this) { contacts ->
            adapter.submitList(contacts)
        }

        viewModel.loadingLiveData.observe(this) { isLoading ->
            binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        }

        viewModel.emptyLiveData.observe(this) { isEmpty ->
            binding.tvEmpty.visibility = if (isEmpty) View.VISIBLE else View.GONE
            binding.ivEmpty.visibility = if (isEmpty) View.VISIBLE else View.GONE
        }
    }

    private fun onContactClick(contact: PhoneContactModel) {
        // Duplicates are removed first, so phones ["1", "1"] count as one number and skip the
        // dialog, while ["1", "1", "2"] give two and open it.
        val phones = contact.phones.orEmpty().distinct()
        val emails = contact.emails.orEmpty().distinct()

        if (phones.size > 1) {
            val phoneDialog = ListChoiceDialog.newInstance(
                getString(R.string.choose_phones),
                ArrayList(phones),
                inputModel?.isPickSingle ?: false,
            ) { selectedPhones ->
                chooseEmails(contact, selectedPhones, emails)
            }
            phoneDialog.show(supportFragmentManager, "ListChoiceDialog")
        } else if (phones.size == 1) {
            chooseEmails(contact, listOf(phones.first()), emails)
        } else {
            chooseEmails(contact, emptyList(), emails)
        }
    }

    private fun chooseEmails(contact: PhoneContactModel, selectedPhones: List<String>, emails: List<String>) {
        // In phone-only mode the emails are never offered and the result carries an empty email
        // list.
        if (inputModel?.isPhoneOnly == true) {
            finishWithResult(contact, selectedPhones, emptyList())
            return
        }

        if (emails.size > 1) {
            val emailDialog = ListChoiceDialog.newInstance(
                getString(R.string.choose_emails),
                ArrayList(emails),
                inputModel?.isPickSingle ?: false,
            ) { selectedEmails ->
                finishWithResult(contact, selectedPhones, selectedEmails)
            }
            emailDialog.show(supportFragmentManager, "ListChoiceDialog")
        } else if (emails.size == 1) {
            finishWithResult(contact, selectedPhones, listOf(emails.first()))
        } else {
            finishWithResult(contact, selectedPhones, emptyList())
        }
    }

    /**
     * The returned model is a new object with the original name and photo but only the selected
     * phones and emails, not the contact's full lists.
     */
    private fun finishWithResult(contact: PhoneContactModel, selectedPhones: List<String>, selectedEmails: List<String>) {
        setResult(
            RESULT_OK,
            Intent().putExtra(
                "contact",
                PhoneContactModel(
                    name = contact.name,
                    photoUri = contact.photoUri,
                    phones = selectedPhones,
                    emails = selectedEmails,
                ),
            ),
        )
        finish()
    }

    override fun onDestroy() {
        // The view model is released before the superclass teardown runs.
        viewModel.destroy()
        super.onDestroy()
    }

}
