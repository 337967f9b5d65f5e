/*
 * Shows a contact parsed from a vCard string passed in the "vcard" extra, with its name, avatar,
 * phone numbers and emails, and can hand it to the system insert-contact screen. onCreate parses
 * the vCard, fills the name and avatar, and has initRecyclers build one adapter per non-empty
 * list. onSaveClicked later reads those same adapter lists to build the phone and email rows it
 * sends. Saving needs WRITE_CONTACTS: if it is granted the save runs at once, otherwise it is
 * requested and the save runs from onRequestPermissionsResult once granted.
 */
package com.r7.ucall.ui.detail.contact

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.r7.ucall.databinding.ActivityContactDetailBinding
import com.r7.ucall.models.ContactInfo
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.detail.contact.adapter.ContactAttachmentsAdapter
import com.r7.ucall.utils.pick_contact.ContactUtils

class DetailContactActivity : BaseActivity() {
    private lateinit var binding: ActivityContactDetailBinding

    /**
     * Set only when the parsed contact has emails; while it is null, onSaveClicked adds no email
     * rows.
     */
    private var emailsAdapter: ContactAttachmentsAdapter? = null
    /**
     * Holds the deduplicated numbers; null when the contact has none, so no phone rows are saved.
     */
    private var numbersAdapter: ContactAttachmentsAdapter? = null

    companion object {
        /**
         * The vCard goes under the same "vcard" key that onCreate reads.
         */
        fun newIntent(context: Context, vCardString: String): Intent {
            val intent = Intent(context, DetailContactActivity::class.java)
            intent.putExtra("vcard", vCardString)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityContactDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Any exception while parsing or binding finishes the activity, but the back and save
        // listeners below are still set.
        try {
            // A missing extra is parsed as an empty string.
            val vcard = intent.getStringExtra("vcard").orEmpty()
            val contactInfo = ContactUtils.getContactInfo(vcard)

            with(binding.tvName) {
                setText(contactInfo?.name)
            }
            with(binding.ivAvatar) {
                // The avatar is keyed by the name's first character. An empty or null name passes
                // "", which the avatar shows as "?".
                loadAvatarForNumber(
                    contactInfo?.name?.firstOrNull()?.toString().orEmpty(),
                    null
                )
            }

            initRecyclers(contactInfo)
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }

        with(binding.ibBack) {
            setOnClickListener { onBackPressed() }
        }

        with(binding.btnSave) {
            setOnClickListener {
                // Checked on every click, so a permission revoked while the screen is open leads
                // to a new request.
                val hasContactWritePermission =
                    ContextCompat.checkSelfPermission(this@DetailContactActivity, Manifest.permission.WRITE_CONTACTS)
                if (hasContactWritePermission == PackageManager.PERMISSION_GRANTED) {
                    onSaveClicked()
                } else {
                    // Request code 10 must match the branch in onRequestPermissionsResult; if the
                    // user denies, nothing is saved.
                    ActivityCompat.requestPermissions(
                        this@DetailContactActivity,
                        arrayOf(Manifest.permission.WRITE_CONTACTS),
                        10
                    )
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            10 -> {
                // Only the first result is read because a single permission was requested; an
                // empty result array saves nothing.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onSaveClicked()
                }
            }
        }
    }

    /**
     * Pre-fills the system insert screen instead of writing to the provider directly. The name
     * comes from the displayed text view, and every adapter item becomes one ContentValues row in
     * the DATA extra. For example, two numbers and one email give three rows.
     */
    private fun onSaveClicked() {
        val intent = Intent(ContactsContract.Intents.Insert.ACTION)
            .apply {
                type = ContactsContract.Contacts.CONTENT_TYPE
                putExtra(ContactsContract.Intents.Insert.NAME, binding.tvName.text.toString())
                val contactData = ArrayList<ContentValues>()

                // A null adapter or an empty list adds no phone rows.
                numbersAdapter?.run {
                    if (list.isNotEmpty()) {
                        list.forEach {
                            val row = ContentValues()
                            row.put(
                                ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                            )
                            row.put(ContactsContract.CommonDataKinds.Phone.NUMBER, it)
                            row.put(ContactsContract.CommonDataKinds.Phone.TYPE, 3) // 3 = work
                            contactData.add(row)
                        }
                    }
                }

                emailsAdapter?.run {
                    if (list.isNotEmpty()) {
                        list.forEach {
                            val row = ContentValues()
                            row.put(
                                ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE
                            )
                            // DATA1 is the column that holds the address itself.
                            row.put(ContactsContract.CommonDataKinds.Email.DATA1, it)
                            contactData.add(row)
                        }
                    }
                }

                putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, contactData)
            }

        startActivity(intent)
    }

    /**
     * Does nothing when contactInfo is null, so neither list is then hidden or filled.
     */
    private fun initRecyclers(contactInfo: ContactInfo?) = with(binding) {
        contactInfo?.run {
            if (!emails.isNullOrEmpty()) {
                // Emails are kept as given, duplicates included. Type 2 makes the holder label
                // each row as mail, and a tap opens a mail composer addressed to that email.
                emailsAdapter = ContactAttachmentsAdapter(contactInfo.emails, 2) { text, _ ->
                    val mIntent = Intent(Intent.ACTION_SENDTO).apply {
                        data = Uri.parse("mailto:")
                        putExtra(Intent.EXTRA_EMAIL, arrayOf(text))
                    }
                    startActivity(mIntent)
                }.apply {
                    rvEmails.layoutManager = LinearLayoutManager(this@DetailContactActivity)
                    rvEmails.adapter = this
                }
            } else {
                rvEmails.isVisible = false
            }

            if (numbers.isNotEmpty()) {
                // distinct() drops repeated numbers, so ["123","123","456"] shows two rows, and
                // saving also uses the deduplicated list. A tap opens the dialer pre-filled with
                // the number without placing a call.
                numbersAdapter = ContactAttachmentsAdapter(numbers.distinct(), 1) { text, _ ->
                    val mIntent = Intent(Intent.ACTION_DIAL).apply {
                        data = Uri.parse("tel:$text")
                    }
                    startActivity(mIntent)
                }.apply {
                    rvContacts.layoutManager = LinearLayoutManager(this@DetailContactActivity)
                    rvContacts.adapter = this
                }
            } else {
                rvContacts.isVisible = false
            }
        }
    }
}
