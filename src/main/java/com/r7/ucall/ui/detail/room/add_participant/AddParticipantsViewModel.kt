/*
 * Holds the participants picked on the add-participants screen and turns them into server calls.
 * setModel must run first: it fills the in-memory selection, and it sets the model that both the
 * lazy MembersManager and room creation read. addParticipantsToPrivate builds a new room from the
 * current plus the new users and moves the conference into it. addParticipantsToRoom hands the
 * list to MembersManager for an existing room. Room-creation results reach the UI through the
 * one-shot finish flow and the toast event.
 */
package com.r7.ucall.ui.detail.room.add_participant

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.r7.ucall.models.AddParticipantsModel
import com.r7.ucall.models.ExtPhoneModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.conference.ConferenceMoveToRoom
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.ui.chat.chat_managers.MembersManager
import com.r7.ucall.ui.chat.chat_managers.RoomMembersModel
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.ui.members.RoomMembersRepository
import com.r7.ucall.utils.NetworkResponse
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.SingleLiveEvent
import com.r7.ucall.utils.mappers.toNetworkResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import okhttp3.MultipartBody

class AddParticipantsViewModel : ViewModel() {
    /**
     * Accessing this before setModel throws UninitializedPropertyAccessException.
     */
    private lateinit var model: AddParticipantsModel

    // Используем простой список в памяти для хранения выбранных пользователей
    private val _selectedUsers = ArrayList<UserModel>()
    val selectedUsers: List<UserModel> get() = _selectedUsers
    
    // SharedFlow для события завершения
    private val _finish = MutableSharedFlow<Unit>(replay = 0, extraBufferCapacity = 1)
    val finish: SharedFlow<Unit> = _finish.asSharedFlow()
    
    // SingleLiveEvent для Toast событий
    val toast = SingleLiveEvent<Unit>()



    /**
     * The manager is built on first access from model.roomId, so setModel must come first; a null
     * roomId becomes an empty string.
     */
    val membersManager by lazy {
        MembersManager(
            repository = RoomMembersRepository(model.roomId ?: ""),
            model = RoomMembersModel(),
            scope = viewModelScope
        )
    }

    /**
     * Clears the selection first, so calling it again resets the selection instead of appending to
     * it.
     */
    fun setModel(model: AddParticipantsModel) {
        this.model = model
        // Сохраняем начальных пользователей из model
        _selectedUsers.clear()
        _selectedUsers.addAll(model.selectedUsers)
    }

    fun addSelectedUsers(users: List<UserModel>)
    {
        // Duplicates are not filtered out.
        _selectedUsers.addAll(users)
    }
    
    /**
     * A user is removed if it has the same non-null _id, or if it is type 2 or 3 with the same
     * name and phone number, so a phone contact matches even without an id.
     */
    fun deleteSelectedUsers(users: List<UserModel>)
    {
        // Удаляем пользователей из списка выбранных
        users.forEach { userToDelete ->
            _selectedUsers.removeAll { user ->
                (user._id == userToDelete._id && user._id != null) ||
                (user.type == 2 || user.type == 3) && user.name == userToDelete.name && user.phoneNumber == userToDelete.phoneNumber
            }
        }
    }

    fun addParticipantsToPrivate(list: ArrayList<UserModel>) {

        // Объединяем существующих участников с новыми
        val allUsers = model.users + list

        // Получаем ID участников (исключая пользователей с type == 2)
        val usersIds = allUsers
            .filter { user -> user.type != 2 }
            .joinToString(",") { it._id }

        // The name lists every participant, phone contacts included, for example "Ann, Bob".
        val roomName = allUsers.joinToString(", ") { it.name }
        // Only the participants already in the room become administrators.
        val administratorsIds = model.users.joinToString(",") { it._id }

        val roomCreationRequest = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("name", roomName)
            .addFormDataPart("supportedCallTypes", model.callType)
            .addFormDataPart("description", "")
            .addFormDataPart("users", usersIds)
            .addFormDataPart("administrators", administratorsIds)

        // Type 2 users leave the id list and go here, with their number reduced to digits, for
        // example "+7 (900) 12" becomes "790012".
        val extPhones = allUsers
            .filter {
                user -> user.type == 2
            }.map {
                phoneUser -> ExtPhoneModel(
                    phoneUser.name, phoneUser.phoneNumber.filter {
                        c -> c.isDigit()
                    }
                ).toString()
            }
        if (extPhones.isNotEmpty()) {
            // Sent in Kotlin's list form, "[a, b]", built from each ExtPhoneModel's toString.
            roomCreationRequest.addFormDataPart("extPhones", extPhones.toString())
        }

        val body = roomCreationRequest.build()

        // Runs on IO, which is why the LiveData updates below use postValue.
        viewModelScope.launch(Dispatchers.IO) {
            val response = UserSingleton.GetOSRetroApiInterface()
                .createRoom(body, LoginSettings.GetUserToken()).toNetworkResponse()

            when (response) {
                is NetworkResponse.Success -> {
                    val room = response.data
                    // Only code 1 counts as success; any other code shows the toast.
                    if (room != null && room.code == 1) {
                        val newRoomId = room.data?.room?._id ?: ""
                        // Tells both the call engine and RxBus subscribers to follow the
                        // conference to the new room.
                        CallEngine.SendMessageConferenceMoveToRoom(model.confId, newRoomId)
                        RxBus.getInstance().send(
                            ConferenceMoveToRoom(model.confId, newRoomId)
                        )
                        // finish is emitted on every branch, so the screen closes whether creation
                        // succeeded or failed.
                        _finish.tryEmit(Unit)
                    } else {
                        toast.postValue(Unit)
                        _finish.tryEmit(Unit)
                    }
                }
                is NetworkResponse.Error -> {
                    response.error?.printStackTrace()
                    toast.postValue(Unit)
                    _finish.tryEmit(Unit)
                }
                is NetworkResponse.ErrorResponse -> {
                    toast.postValue(Unit)
                    _finish.tryEmit(Unit)
                }
            }
        }
    }

    /**
     * The first call here creates membersManager.
     */
    fun addParticipantsToRoom(list: ArrayList<UserModel>): MutableLiveData<Int> =
        membersManager.addParticipantsToRoom(list)

}
