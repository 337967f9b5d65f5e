/*
 * Holds the paged contact list shown on screen and keeps it current from app-wide bus events.
 * getUsers loads a page from the repository: page 1 replaces the list and later pages are
 * appended. It also sets hasNextPage and nextPage and remembers the room id, so a socket reconnect
 * can reload page 1 with the current query. The status, profile, do-not-disturb and favorite
 * handlers each take a parcelCopy of the matching user, change it, write it to the repository and
 * put it back through updateList. changedSelected copies the host's selection onto the isSelected
 * flags of listed users.
 */
package com.r7.ucall.ui.home.users

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.r7.ucall.models.UserModel
import com.r7.ucall.models.events.AddFavoriteEvent
import com.r7.ucall.models.events.DeleteFavoriteEvent
import com.r7.ucall.models.events.DoNotDisturbChanged
import com.r7.ucall.models.events.InCallStatusChange
import com.r7.ucall.models.events.OnlineStatusChange
import com.r7.ucall.models.events.RoomUpdatedEvent
import com.r7.ucall.models.events.SocketConnected
import com.r7.ucall.models.events.UserUpdate
import com.r7.ucall.socket.SocketManager
import com.r7.ucall.ui.base.BaseViewModel
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.SingleLiveEvent
import com.r7.ucall.utils.share.replaceById

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy

import kotlinx.coroutines.launch

import org.kodein.di.generic.instance

class ContactsListViewModel : BaseViewModel<ContactsListViewModel>() {
    // Empty means the full contact list; any other value means a filtered list
    var typeContactList: String = ""
    var needGetCurrentPage = false

    private val contactsRepository: ContactsRepository by instance()

    private val _contactsListLiveData = MutableLiveData<List<UserModel>>()
    val contactsListLiveData: LiveData<List<UserModel>> get() = _contactsListLiveData

    private val _query = MutableLiveData("")
    val query: LiveData<String> get() = _query

    /**
     * Page number the next getUsers call should request; it stays on the last loaded page when no
     * further page exists.
     */
    var nextPage = 1
    val pageSize = 50
    /**
     * Room id of the most recent getUsers call, reused when the socket reconnects.
     */
    private var lastRoomId: String? = null
    var hasNextPage = true
    val loadingLiveData = MutableLiveData<Boolean>()
    val isRoomUpdated = SingleLiveEvent<Unit>()

    /**
     * Compared with each SocketConnected event, so a reload happens only on a change from
     * disconnected to connected.
     */
    private var isSocketConnect = SocketManager.getInstance().isEnterpriseSocketConnect()

    init {
        observeRxBusEvents()
    }

    /**
     * Sets each listed user's isSelected to whether its id is in selected, touching only users
     * whose flag differs; every change is its own updateList emission. Example: list A(selected),
     * B(not) with selected = [B] clears A and sets B, giving two emissions.
     */
    fun changedSelected(selected: List<UserModel>) {
        val map = selected.map { it._id }.toSet()
        for (user in _contactsListLiveData.value ?: emptyList()) {
            val temp = user.parcelCopy()
            val isSingleSelected = map.contains(temp._id)

            if (temp.isSelected != isSingleSelected) {
                temp.isSelected = !temp.isSelected
                updateList(temp)
            }
        }
    }

    fun setQuery(query: String) {
        _query.value = query
    }

    /**
     * Runs on viewModelScope, so the repository call suspends without blocking, and
     * loadingLiveData brackets the load.
     */
    fun getUsers(roomId: String? = null, query: String = "", page: Int) {
        viewModelScope.launch {
            loadingLiveData.value = true
            lastRoomId = roomId
            val list = contactsRepository.getUsers(page, typeContactList, roomId, query)
            // True only when the page held at least pageSize items: with 50, a page of 50 gives 50
            // - 49 = 1 > 0, while a page of 49 gives 0.
            hasNextPage = list.size - (pageSize - 1) > 0
            // Example: a full page 3 sets nextPage to 4; a short page 3 leaves it at 3.
            nextPage = if (hasNextPage) page + 1 else page
            // Keeps the query LiveData in step with the query just loaded, setting it only when it
            // differs to avoid a repeated emission.
            if (_query.value != query) _query.value = query
            _contactsListLiveData.value = if (page != 1) {
                contactsListLiveData.value.orEmpty() + list
            } else {
                list
            }
            loadingLiveData.value = false
        }
    }

    /**
     * Swaps in the entry whose id matches; if replaceById returns null, the current value is set
     * again unchanged.
     */
    private fun updateList(updated: UserModel) {
        val list = contactsListLiveData.value.replaceById(updated._id) { updated }
            ?.toList() ?: contactsListLiveData.value
        _contactsListLiveData.value = list
    }

    private fun onOnlineStatusChanged(status: OnlineStatusChange) {
        val model = contactsListLiveData.value?.firstOrNull { it._id == status.userId }
            ?.parcelCopy() ?: return
        model.onlineStatus = status.status
        // Falls back to the current time in milliseconds when the event carries no lastSeen.
        model.lastSeen = status.lastSeen ?: (System.currentTimeMillis())
        contactsRepository.updateUserModel(status.userId, model)
        updateList(model)
    }

    private fun inCallStatusChanged(status: InCallStatusChange) {
        val model = contactsListLiveData.value?.firstOrNull { it._id == status.userId }
            ?.parcelCopy() ?: return
        model.inCall = status.inCall
        contactsRepository.updateUserModel(status.userId, model)
        updateList(model)
    }

    /**
     * mood, showCallStatus and avatar are always taken from the update, but doNotDisturb only when
     * it is non-null, so a null keeps the existing state.
     */
    private fun handleUserUpdate(update: UserUpdate) {
        val model = contactsListLiveData.value?.firstOrNull { it._id == update._id }
            ?.parcelCopy() ?: return
        model.mood = update.user.mood
        model.showCallStatus = update.user.showCallStatus
        model.avatar = update.user.avatar
        if (update.user.doNotDisturb != null) model.doNotDisturb = update.user.doNotDisturb
        contactsRepository.updateUserModel(update._id, model)
        updateList(model)
    }

    private fun handleDisturbChanged(state: Boolean, id: String) {
        val model = contactsListLiveData.value?.firstOrNull { it._id == id }
            ?.parcelCopy() ?: return
        model.doNotDisturb = state
        contactsRepository.updateUserModel(id, model)
        updateList(model)
    }

    /**
     * In the full list, users already present are marked favorite and ids not in the list are
     * ignored. In a filtered list, the users are fetched by id, appended and the whole list is
     * re-sorted by name.
     */
    private fun handleFavoriteAdd(ids: MutableList<String>) {
        if (this.typeContactList.isEmpty()) {
            ids.forEach { id ->
                _contactsListLiveData.value?.firstOrNull { it._id == id }?.let { user ->
                    user.parcelCopy().also { model ->
                        model.isFavorite = 1
                        contactsRepository.updateUserModel(id, model)
                    }.let {
                        updateList(it)
                    }
                }
            }
        } else {
            viewModelScope.launch {
                val list = contactsRepository.getUsersByIds(ids)
                _contactsListLiveData.value =
                    (_contactsListLiveData.value.orEmpty() + list).sortedBy { it.name }
            }
        }

    }

    /**
     * Ids not in the list are skipped entirely, including the repository write. A listed user has
     * its flag cleared; the full list keeps the user, while a filtered list drops the user.
     */
    private fun handleFavoriteDelete(ids: MutableList<String>) {
        ids.forEach { id ->
            _contactsListLiveData.value?.firstOrNull { it._id == id }?.let { user ->
                user.parcelCopy().also { model ->
                    model.isFavorite = 0
                    contactsRepository.updateUserModel(id, model)
                    if (this.typeContactList.isEmpty()) updateList(model)
                    else _contactsListLiveData.value = _contactsListLiveData.value?.toMutableList()
                        ?.apply { removeIf { it._id == id } }?.toList()
                }
            }
        }
    }

    private fun observeRxBusEvents() {
        LogCS.d("UsersViewModel", "observeRxBusEvents")
        // Handlers set LiveData.value, which must happen on the main thread, hence
        // observeOn(mainThread); the subscription goes into disposables for disposal with the view
        // model.
        RxBus.getInstance().toObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = {
                    when (it) {
                        is SocketConnected -> {
                            // Reloads page 1 with the last room id and current query, since the
                            // list may be stale after a disconnect.
                            if (it.connected && !isSocketConnect) {
                                getUsers(lastRoomId, _query.value.orEmpty(), 1)
                            }
                            isSocketConnect = it.connected
                        }
                        is OnlineStatusChange -> onOnlineStatusChanged(it)
                        is RoomUpdatedEvent -> isRoomUpdated.call()
                        is UserUpdate -> handleUserUpdate(it)
                        is InCallStatusChange -> inCallStatusChanged(it)
                        is DoNotDisturbChanged -> {
                            LogCS.d("UsersViewModel", "DoNotDisturbChanged")
                            handleDisturbChanged(it.state, it.userId)
                        }
                        is AddFavoriteEvent -> handleFavoriteAdd(it.userIds.toMutableList())
                        is DeleteFavoriteEvent -> handleFavoriteDelete(it.userIds.toMutableList())
                    }
                }
            ).let { disposables.add(it) }
    }

    companion object{
        const val TAG = "ContactsListViewModel"
    }
}
