/*
 * Holds the state of a users screen: a search query, a favorites count, and a multi-selection of
 * users whose favorite flags follow bus events. setSelect, unSelectAll and changeFavorites all
 * change the one selectedItems list and then post that same list to selectedItemsLiveData.
 * resolveFavoriteButton reads that list to choose a button action, and addFavorites and
 * deleteFavorites send its ids to the API. The bus subscription starts in init and is added to
 * disposables. The count loads through a coroutine from the repository, and the conference rate
 * through an Rx single.
 */
package com.r7.ucall.ui.home.users

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.r7.ucall.models.QueryData
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.conference.ConferenceRateModel
import com.r7.ucall.models.events.AddFavoriteEvent
import com.r7.ucall.models.events.DeleteFavoriteEvent
import com.r7.ucall.models.events.SocketConnected
import com.r7.ucall.models.post_models.AddUsersToFavorite
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.socket.SocketManager
import com.r7.ucall.ui.base.BaseViewModel
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.SingleLiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import org.kodein.di.generic.instance

class UsersViewModel : BaseViewModel<UsersViewModel>() {

    companion object {
        private const val TAG = "UsersViewModel"
    }

    enum class FavoriteAction {
        ADD, DELETE, HIDE
    }

    private val contactsRepository: ContactsRepository by instance()

    private val _favoritesCountLiveData: MutableLiveData<Int> = MutableLiveData()
    val favoritesCountLiveData: LiveData<Int> get() = _favoritesCountLiveData

    /**
     * Read once at construction; after that only SocketConnected events change it.
     */
    private var isSocketConnect =
        SocketManager.getInstance().isEnterpriseSocketConnect()

    val isRoomUpdated = SingleLiveEvent<Unit>()

    private val _query = MutableLiveData<String>()
    val query: LiveData<String> get() = _query

    init {
        observeRxBusEvents()
    }

    fun getFavoritesUsersCount() {
        viewModelScope.launch {
            _favoritesCountLiveData.value = contactsRepository.getUsersFavoritesCount()
        }
    }

    /**
     * Each call returns a new LiveData, so callers must observe the instance they get back. It
     * stays empty on error, on an unlisted code or on null data.
     */
    fun getConferenceRateInfo(): MutableLiveData<ConferenceRateModel> {
        val mutableLiveData = MutableLiveData<ConferenceRateModel>()
        val getResult = UserSingleton.GetOSRetroApiInterface()
            .getConferenceRate(
                LoginSettings.GetUserToken()
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        getResult.subscribeBy(
            onError = { err -> err.printStackTrace() },
            onSuccess = { it ->
                when (it.code) {
                    // Only these response codes set a value; any other code leaves the LiveData
                    // empty.
                    1, 200, 4000107, 4000304 -> {
                        if (it.data != null) {
                            mutableLiveData.value = it.data!!
                        }
                    }
                }
            })
        return mutableLiveData
    }

    fun setQuery(q: String) {
        // A null current value counts as "", so an initial setQuery("") emits nothing. After "ab"
        // is set, a second setQuery("ab") changes neither the LiveData nor QueryData.
        if (q != _query.value.orEmpty()) {
            _query.value = q
            QueryData.query = q
        }
    }

    private fun observeRxBusEvents() {
        LogCS.d(TAG, "observeRxBusEvents")
        disposables.add(RxBus.getInstance()
            .toObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy {
                // Events arrive on the main thread; event types other than these three are
                // ignored.
                when (it) {
                    //переподключение к сокету
                    is SocketConnected -> isSocketConnect = it.connected

                    //добавление в избранное
                    is AddFavoriteEvent -> changeFavorites(it.userIds, 1)

                    //удаление из избранного
                    is DeleteFavoriteEvent -> changeFavorites(it.userIds, 0)
                }
            })
    }

    /**
     * _selectedItemsLiveData is created later from this same list instance, so this list must be
     * initialised first.
     */
    val selectedItems = mutableListOf<UserModel>()

    /**
     * The selection itself is not changed here; local flags change only when an AddFavoriteEvent
     * comes through the bus. Failures are logged and dropped.
     */
    fun addFavorites() {
        val listIds = selectedItems.map { item -> item._id }
        viewModelScope.launch {
            try {
                UserSingleton.GetUsersRetroApiInterface()
                    .addUsersToFavorite(
                        LoginSettings.GetUserToken(),
                        AddUsersToFavorite(listIds)
                    )
            } catch (e: Exception) {
                LogCS.e(e.message)
            }
        }
    }

    fun deleteFavorites() {
        val listIds = selectedItems.map { item -> item._id }
        viewModelScope.launch {
            try {
                UserSingleton.GetUsersRetroApiInterface()
                    .deleteUsersFromFavorites(LoginSettings.GetUserToken(), listIds)
            } catch (e: Exception) {
                LogCS.e(e.message)
            }
        }
    }

    /**
     * The action is 1 for add and 0 for delete, the same isFavorite values that
     * resolveFavoriteButton checks. For example, with selection [A(0), B(0)] and ids [B] with
     * action 1, only B is replaced by a copy flagged 1.
     */
    private fun changeFavorites(userIds: List<String>, action: Int) {
        val ids = userIds.toSet()
        for (i in selectedItems.indices) {
            // Matched items are replaced by a modified copy, so the original UserModel instances
            // are not changed.
            val copy = selectedItems[i].parcelCopy()
            if (copy._id in ids) {
                copy.isFavorite = action
                selectedItems[i] = copy
            }
        }

        // The same list instance is posted each time, and postValue delivers it on the main
        // thread.
        _selectedItemsLiveData.postValue(selectedItems)
    }

    private val _selectedItemsLiveData = MutableLiveData<List<UserModel>>(selectedItems)
    val selectedItemsLiveData: LiveData<List<UserModel>> get() = _selectedItemsLiveData

    fun setSelect(item: UserModel) {
        // Toggles by id: if a match was removed, the item is not re-added. Selecting A twice
        // leaves it unselected.
        val containsAndDeleted = selectedItems.removeIf { it._id == item._id }
        if (!containsAndDeleted) {
            selectedItems.add(item)
        }

        _selectedItemsLiveData.postValue(selectedItems)
    }

    fun unSelectAll() {
        selectedItems.clear()

        _selectedItemsLiveData.postValue(selectedItems)
    }

    /**
     * With one favorite (1) and one non-favorite (0), the result is HIDE. With all favorites it is
     * DELETE. With none it is ADD, and that includes items whose flag is neither 0 nor 1.
     */
    fun resolveFavoriteButton(): FavoriteAction {
        return when {
            selectedItems.isEmpty() -> FavoriteAction.HIDE

            selectedItems.any { it.isFavorite == 1 } &&
                    selectedItems.any { it.isFavorite == 0 } -> FavoriteAction.HIDE

            selectedItems.any { it.isFavorite == 1 } -> FavoriteAction.DELETE

            else -> FavoriteAction.ADD
        }
    }
}
