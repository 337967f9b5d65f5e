/*
 * Loads the muted users, rooms and groups for the settings screen and lets the user unmute all of
 * them. getMutedUsers picks one of two fetch paths from a preference flag, and both publish into
 * the same private MutableLiveData that the screen reads through mutedChats. Failed fetches are
 * only logged and leave the last list in place. unMuteAll sends one request and reports back
 * through a callback.
 */
package com.r7.ucall.ui.home.settings.muted_users

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.r7.ucall.MainApp
import com.r7.ucall.api.retrofit.UsersRetroApiInterface
import com.r7.ucall.models.MuteAllRecentModel
import com.r7.ucall.models.NewMutedListResponse
import com.r7.ucall.models.ui.MutedChatModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseViewModel
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.NetworkResponse
import com.r7.ucall.utils.mappers.toNetworkResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.kodein.di.generic.instance

class MutedChatsViewModel : BaseViewModel<MutedChatsViewModel>() {
    private val usersRetroApiInterface : UsersRetroApiInterface by instance()
    /**
     * Starts as an empty list, so observers get an empty list before any fetch finishes.
     */
    private val _mutedChats = MutableLiveData<List<MutedChatModel>>(emptyList())

    val mutedChats : LiveData<List<MutedChatModel>>
        get() = _mutedChats

    /**
     * Because of lazy, the preference is read once per view model, and later changes to it are not
     * seen.
     */
    val canMuteAllNewRequest : Boolean by lazy {
        MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_NEW_MUTE_ALL_REQUEST")
    }
    companion object {
        private const val TAG = "[MutedUsersViewModel]"
    }

    // The server flag decides which mute list request is used
    fun getMutedUsers() {
        // Unlike canMuteAllNewRequest, this flag is read again on every call.
        if(MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_NEW_MUTELIST_REQUEST")) {
            getMutedUsersNew()
        } else {
            getMutedUsersOld()
        }
    }

    private fun getMutedUsersNew() {
        UserSingleton.GetUsersRetroApiInterface().getMutedListNew (
            LoginSettings.GetUserToken(),
            UserSingleton.getUUID(),
            "1.0.1")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    it.printStackTrace()
                    LogCS.d(TAG, "getMutedUsersNew() errorResponse $it")
                },
                onSuccess = { response: NewMutedListResponse? ->
                    if (response != null) {
                        // Replaces the whole list. A null response keeps the previous list.
                        _mutedChats.postValue(response.data.list.map { MutedChatModel.from(it) })
                    }
                })
    }

    /**
     * Runs on the IO dispatcher, so the result is published with postValue rather than setValue.
     */
    private fun getMutedUsersOld() = viewModelScope.launch(Dispatchers.IO) {
        val response = usersRetroApiInterface.getMutedList(
            LoginSettings.GetUserToken(),
            UserSingleton.getUUID()).toNetworkResponse()

        // A Success whose data or inner data is null still posts the empty list, which clears the
        // screen.
        if (response is NetworkResponse.Success){
            with(response){
                val items = mutableListOf<MutedChatModel>()
                this.data?.let {
                    if(it.data != null) {
                        if (it.data.users != null) {
                            // Sections are appended in the order users, rooms, groups, and a null
                            // section is skipped. For example, 2 users, null rooms and 1 group
                            // give 3 items.
                            items += it.data.users.map { usr -> MutedChatModel.from(usr) }
                        }

                        if (it.data.rooms != null) {
                            items += it.data.rooms.map { room -> MutedChatModel.from(room) }
                        }

                        if (it.data.groups != null) {
                            items += it.data.groups.map { group -> MutedChatModel.from(group) }
                        }
                    }
                }

                _mutedChats.postValue(items)
            }
        } else if (response is NetworkResponse.Error){
            LogCS.d(TAG, "getMutedUsers() error ${response.error}")
        } else if (response is NetworkResponse.ErrorResponse){
            LogCS.d(TAG, "getMutedUsers() errorResponse ${response.errorResponse}")
        }
    }

    /**
     * onMuted runs on the main thread after both success and error, so the caller cannot tell
     * which one happened.
     */
    fun unMuteAll(onMuted: () -> Unit) {
        val muteRequest = MuteAllRecentModel("unmute")

        UserSingleton.GetRoomRetroApiInterface().muteAll(muteRequest, LoginSettings.GetUserToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    LogCS.i("ta", "unmute all - Error")
                    onMuted()
                },
                onSuccess = {
                    LogCS.i(TAG, "unmute all - success")
                    onMuted()
                })
    }
}
