/*
 * Loads the phone's contacts off the main thread and exposes a name-filtered list, along with
 * loading and empty flags, as LiveData. loadContacts stores the full result in sourceContacts and
 * then calls filter again with the last query. A search typed before or during loading is
 * therefore still applied once the contacts arrive. A failed load publishes an empty list flagged
 * as empty, and the loading flag is cleared in every case.
 */
package com.r7.ucall.ui.chat.attach.contact

import android.content.ContentResolver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.r7.ucall.models.PhoneContactModel
import com.r7.ucall.ui.base.BaseViewModel
import com.r7.ucall.utils.pick_contact.PhoneContactsLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PickContactViewModel : BaseViewModel<PickContactViewModel>() {

    private val _contactsLiveData = MutableLiveData<List<PhoneContactModel>>()
    val contactsLiveData: LiveData<List<PhoneContactModel>> = _contactsLiveData

    private val _loadingLiveData = MutableLiveData<Boolean>()
    val loadingLiveData: LiveData<Boolean> = _loadingLiveData

    private val _emptyLiveData = MutableLiveData<Boolean>()
    val emptyLiveData: LiveData<Boolean> = _emptyLiveData

    /**
     * The unfiltered load result; filtering before the first load finishes yields an empty list.
     */
    private var sourceContacts: List<PhoneContactModel> = emptyList()

    /** The last query passed to filter, applied again when the list is reloaded. */
    private var currentQuery: String = ""

    fun loadContacts(contentResolver: ContentResolver) {
        // Set synchronously, before the coroutine starts, so observers see the loading state at
        // once.
        _loadingLiveData.value = true

        viewModelScope.launch {
            try {
                val contacts = withContext(Dispatchers.IO) {
                    PhoneContactsLoader.loadContacts(contentResolver)
                }

                sourceContacts = contacts
                filter(currentQuery)
            } catch (_: Exception) {
                _contactsLiveData.value = emptyList()
                _emptyLiveData.value = true
            } finally {
                _loadingLiveData.value = false
            }
        }
    }

    fun filter(query: String) {
        currentQuery = query
        // A blank query, either empty or only spaces, returns every contact; otherwise a
        // case-insensitive substring match on the name, e.g. "an" keeps both "Anna" and "Ivan".
        val filtered = if (query.isBlank()) {
            sourceContacts
        } else {
            sourceContacts.filter { contact ->
                contact.name.contains(query, ignoreCase = true)
            }
        }
        _contactsLiveData.value = filtered
        // Follows the filtered list, so a query with no matches reports empty even when contacts
        // were loaded.
        _emptyLiveData.value = filtered.isEmpty()
    }
}
