/*
 * Keeps the users picked as participants, the search text and a favorites count, and publishes
 * each through LiveData for the screen. Screen actions go through setSelect, removeUser or
 * updateSelectedUsers, each of which changes selectedItems and then posts it. A bus subscription
 * started in init feeds user and favorite events back in, swapping matching selected users for
 * edited copies through updateList. The favorites count is loaded on request from
 * ContactsRepository and then adjusted by favorite events.
 */
package com.r7.ucall.ui.create.room.participants.new1

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.r7.ucall.models.QueryData
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.events.AddFavoriteEvent
import com.r7.ucall.models.events.DeleteFavoriteEvent
import com.r7.ucall.models.events.UserUpdate
import com.r7.ucall.ui.base.BaseViewModel
import com.r7.ucall.ui.home.users.ContactsRepository
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.share.replaceById
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.launch
import org.kodein.di.generic.instance

class ChooseParticipantsViewModel : BaseViewModel<ChooseParticipantsViewModel>() {

    private var selectedItems = mutableListOf<UserModel>()

    /**
     * Starts out holding the same list object as selectedItems, so observers see the empty
     * selection at once.
     */
    private val _selectedItemsLiveData = MutableLiveData<List<UserModel>>(selectedItems)
    val selectedItemsLiveData: LiveData<List<UserModel>> get() = _selectedItemsLiveData

    private val _query = MutableLiveData<String>()
    val query: LiveData<String> = _query

    private val contactsRepository by instance<ContactsRepository>()
    private val _favoritesCountLiveData = MutableLiveData<Int>()
    val favoritesCountLiveData: LiveData<Int> get() = _favoritesCountLiveData

    init {
        observeRxBusEvents()
    }

    fun getFavoritesUsersCount() {
        // viewModelScope runs on the main thread, which lets the plain value setter be used for
        // the result.
        viewModelScope.launch {
            _favoritesCountLiveData.value = contactsRepository.getUsersFavoritesCount()
        }
    }

    fun setQuery(q: String) {

        // A missing value counts as empty, so setQuery("") before any query does nothing, and the
        // same text is never stored twice.
        if (q != (_query.value ?: "")) {
            this._query.value = q
            QueryData.query = q
        }
    }

    fun removeUser(item: UserModel) {
        // Matches by model equality, unlike setSelect, which matches by _id.
        selectedItems.remove(item)
        _selectedItemsLiveData.postValue(selectedItems)
    }

    fun setSelect(item: UserModel) {
        // Toggles by _id: removeIf returns true when a user was dropped, otherwise the item is
        // appended; selecting id "a" twice leaves it unselected.
        if (!selectedItems.removeIf { it._id == item._id }) {
            selectedItems.add(item)
        }
        this._selectedItemsLiveData.postValue(selectedItems)
    }

    fun updateSelectedUsers(list: List<UserModel>) {
        // Copies the given list, so later toggles leave the caller's list unchanged.
        selectedItems = list.toMutableList()
        _selectedItemsLiveData.postValue(selectedItems)
    }

    private fun updateList(updated: UserModel) {
        selectedItems =
            selectedItems.replaceById(updated._id) {
                updated
            }?.toMutableList() ?: selectedItems
        _selectedItemsLiveData.postValue(selectedItems)
    }

    private fun handleUserUpdate(update: UserUpdate) {
        // Only users already selected are updated; the change is made on a copy, then swapped in
        // by _id.
        val current = _selectedItemsLiveData.value?.find { it._id == update._id } ?: return
        val user = current.parcelCopy() ?: return
        user.mood = update.user.mood
        user.showCallStatus = update.user.showCallStatus
        user.avatar = update.user.avatar
        // Mood, call status and avatar are taken as sent, while a null doNotDisturb keeps the old
        // value.
        if (update.user.doNotDisturb != null) {
            user.doNotDisturb = update.user.doNotDisturb
        }
        updateList(user)
    }

    private fun handleFavoriteAdd(ids: List<String>) {
        ids.forEach { id ->
            val current = _selectedItemsLiveData.value?.find { it._id == id } ?: return@forEach
            val user = current.parcelCopy() ?: return@forEach
            user.isFavorite = 1
            updateList(user)
        }
        // The count is raised only from zero: a count of 0 with two ids becomes 2, and a null
        // count stays null.
        if (favoritesCountLiveData.value == 0) {
            _favoritesCountLiveData.value?.let { _favoritesCountLiveData.value = it + ids.size }
        }
    }

    private fun handleFavoriteDelete(ids: List<String>, countLeft: Int) {
        ids.forEach { id ->
            val current = _selectedItemsLiveData.value?.find { it._id == id } ?: return@forEach
            val user = current.parcelCopy() ?: return@forEach
            user.isFavorite = 0
            updateList(user)
        }
        // Resets the count only when the event reports none left; any other number leaves it as it
        // is.
        if (countLeft == 0) _favoritesCountLiveData.value = 0
    }

    fun observeRxBusEvents() {
        disposables.add(
            RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy {
                    when (it) {
                        is UserUpdate -> handleUserUpdate(it)
                        is AddFavoriteEvent -> handleFavoriteAdd(it.userIds)
                        is DeleteFavoriteEvent -> handleFavoriteDelete(it.userIds, it.favoriteContactsCount)
                    }
                })
    }
}
