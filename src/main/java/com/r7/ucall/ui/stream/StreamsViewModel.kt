/*
 * Keeps the list of streaming configurations for one chat room and tracks which one is live in a
 * conference. init stores the room and conference ids, loads the list over REST and subscribes to
 * the RxBus. REST replies and bus events both write into _items, _selected and _hasActive, which
 * the UI reads as StateFlows. Starting and stopping a stream only sends socket commands. The live
 * state changes later, when loadAll or a matching started or ended event comes back. Every
 * subscription goes into one CompositeDisposable, which onCleared clears.
 */
package com.r7.ucall.ui.stream

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.r7.ucall.models.events.CallCanceledEvent
import com.r7.ucall.models.events.ConferenceStreamingEndedAllEvent
import com.r7.ucall.models.events.ConferenceStreamingEndedEvent
import com.r7.ucall.models.events.ConferenceStreamingStartedEvent
import com.r7.ucall.models.events.StreamingCreatedEvent
import com.r7.ucall.models.events.StreamingDeletedEvent
import com.r7.ucall.models.stream.StreamingConfigDto
import com.r7.ucall.models.stream.StreamingConfigRequest
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.socket.SocketCommand
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class StreamsViewModel : ViewModel() {

    /**
     * Holds every request and the bus subscription, so onCleared can cancel them together.
     */
    private val compositeDisposable = CompositeDisposable()

    // ====== СОСТОЯНИЕ ИНИЦИАЛИЗАЦИИ ======
    private var roomId: String? = null
    /**
     * roomId with its type prefix removed by Utils.removeRoomTypePrefix; every REST call uses this
     * id, not roomId.
     */
    private var chatId: String? = null
    /**
     * May be null. Socket commands send it as-is, and conference events must match it exactly.
     */
    private var conferenceId: String? = null
    /**
     * Makes init run once: a later call with other ids is ignored and the first room stays.
     */
    private var inited = false

    // ====== UI ======
    val isProgress = MutableStateFlow(false)

    /**
     * Set to true by a CallCanceledEvent for this conference while fromCall is true; nothing here
     * resets it.
     */
    val isCallCanceled = MutableStateFlow(false)

    private val _fromCall = MutableStateFlow(false)
    val fromCall: StateFlow<Boolean> = _fromCall

    private val _items = MutableStateFlow<List<StreamingConfigDto>>(emptyList())
    val items: StateFlow<List<StreamingConfigDto>> = _items

    private val _selected = MutableStateFlow<StreamingConfigDto?>(null)
    val selected: StateFlow<StreamingConfigDto?> = _selected

    /**
     * True while a stream is treated as live. It locks select and makes switchStream send an end
     * instead of a start.
     */
    private val _hasActive = MutableStateFlow(false)
    val hasActive: StateFlow<Boolean> = _hasActive



    fun init(roomId: String, conferenceId: String?) {
        // The guard comes before any assignment, so a repeated init neither reloads nor subscribes
        // to the bus a second time.
        if (inited) return  // уже инициализировано
        this.roomId = roomId
        this.chatId = Utils.removeRoomTypePrefix(roomId)
        this.conferenceId = conferenceId

        inited = true

        loadAll()
        observeRxBusEvents()
    }

    fun setFromCall(value: Boolean) {
        _fromCall.value = value
    }

    // ====== API ======

    fun loadAll() {
        // Replaces the whole list with the server's. The first item with isAlive set becomes the
        // selected and active one. isProgress is true from subscribe until success or error;
        // errors are only printed.
        compositeDisposable.add(UserSingleton.GetRoomRetroApiInterface()
            .getStreamings(chatId.orEmpty(), LoginSettings.GetUserToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isProgress.value = true }
            .doFinally { isProgress.value = false }
            .subscribeBy(
                onError = { it.printStackTrace() },
                onSuccess = { resp ->
                    _items.value = resp.data!!.list

                    val active = resp.data!!.list.firstOrNull { it.isAlive }
                    if (active != null) {
                        // Example: server returns A(false), B(true), C(true). B becomes selected
                        // and _hasActive is true. Items become A false, B true, C false, because
                        // only one may stay alive.
                        setActiveInternal(active.streamingId, active.copy(isAlive = true))
                    }
                }
            ))
    }

    fun save(id: String?, name: String, serverUrl: String, key: String) {
        // Drops the call while any load, save or remove is in flight, so a double tap does not
        // send two requests.
        if (isProgress.value) return

        val body = StreamingConfigRequest(
            name = name.trim(),
            url = serverUrl.trim(),
            key = key.trim(),
        )

        // A null id creates a new configuration; any other id updates that one. Inputs are trimmed
        // before sending.
        val req = if (id == null) {
            UserSingleton.GetRoomRetroApiInterface()
                .createStreaming(chatId.orEmpty(), body, LoginSettings.GetUserToken())
        } else {
            UserSingleton.GetRoomRetroApiInterface()
                .updateStreaming(chatId.orEmpty(), id, body, LoginSettings.GetUserToken())
        }

        // On success the server's copy goes through updateFromEvent, the same path as
        // StreamingCreatedEvent. This replaces the item with that id or appends it.
        compositeDisposable.add(req
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isProgress.value = true }
            .doFinally { isProgress.value = false }
            .subscribeBy(
                onError = { it.printStackTrace() },
                onSuccess = { resp ->

                    updateFromEvent(resp.data!!.streamingId,resp.data!!.name,resp.data!!.url,resp.data!!.key)

                }
            ))
    }

    /**
     * Has no isProgress guard, unlike save. On success it drops the item and clears the selection
     * if it pointed at it. _hasActive is left unchanged.
     */
    fun remove(id: String) {
        compositeDisposable.add(UserSingleton.GetRoomRetroApiInterface()
            .deleteStreaming(chatId.orEmpty(), id, LoginSettings.GetUserToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isProgress.value = true }
            .doFinally { isProgress.value = false }
            .subscribeBy(
                onError = { it.printStackTrace() },
                onSuccess = {
                    // подчистка UI
                    if (_selected.value?.streamingId == id) _selected.value = null
                    _items.value = _items.value.filter { it.streamingId != id }
                }
            ))
    }


    // ====== ВЫБОР / СТРИМ ======

    fun select(dto: StreamingConfigDto) = viewModelScope.launch(Dispatchers.Main) {
        // The selection is locked while a stream is live.
        if (_hasActive.value) return@launch
        // Toggle: tapping the selected item again clears it. Tapping another item replaces it.
        _selected.value = if (_selected.value?.streamingId == dto.streamingId) null else dto

    }

    private fun startStream() = viewModelScope.launch(Dispatchers.Default){
        // Without a selection nothing is sent.
        val id = _selected.value?.streamingId ?: return@launch

        SocketCommand.SendConferenceStreamingStart(
            id,
            conferenceId
        )

    }

    private fun stopStream() = viewModelScope.launch(Dispatchers.Default){

        // Sends the selected id, which may be null if the selection was cleared.
        SocketCommand.SendConferenceStreamingEnd(
            _selected.value?.streamingId,
            conferenceId
        )
    }

    /**
     * Chooses only by _hasActive. No state changes here; it waits for the socket event that
     * follows.
     */
    fun switchStream() {
        if(_hasActive.value) {
            stopStream()
        }else {
            startStream()
        }
    }

    // ====== SOCKET ======

    private fun onExternalStarted(streamingId: String) = viewModelScope.launch(Dispatchers.Main) {
        // If the id is not in items, both arguments are null, and setActiveInternal falls back to
        // the current selection.
        val activeDto = getSelected(streamingId)
        setActiveInternal(activeDto?.streamingId, activeDto?.copy(isAlive = true))
    }

    private fun onExternalStopped() = viewModelScope.launch(Dispatchers.Main) {
        setActiveInternal(null, null)
    }

    // ====== INTERNAL ======
    private fun setActiveInternal(activeId: String?, activeDto: StreamingConfigDto?) {
        // A null id means no stream is live. The selection is kept but marked not alive, and every
        // item is marked not alive.
        if (activeId == null) {
            _selected.value = _selected.value?.copy(isAlive = false)
            _hasActive.value = false

            _items.value =
                _items.value.map { dto ->
                    dto.copy(
                        isAlive = false,
                    )
                }

            return
        }

        // Example: a started event for X that is not in items gives a null activeDto. The current
        // selection, if any, becomes active, and since no item matches X, all items end up not
        // alive.
        val activeDtoFinal = (activeDto ?: _selected.value)?.copy(isAlive = true)


        _selected.value = activeDtoFinal
        _hasActive.value = true

        _items.value = _items.value.map { dto ->
            if (dto.streamingId == activeId) {
                // activeDtoFinal is null only when there was neither a found item nor a selection.
                // The matching item is then just flagged alive.
                activeDtoFinal ?: dto.copy(isAlive = true)
            } else {
                dto.copy(isAlive = false)
            }
        }

    }

    /**
     * Searches the loaded list, not the selection, so an id not yet loaded gives null.
     */
    private fun getSelected(id: String) : StreamingConfigDto? {
        return items.value.firstOrNull {
            it.streamingId == id
        }
    }

    override fun onCleared() {
        super.onCleared()
        // clear cancels all pending requests and the bus subscription.
        compositeDisposable.clear()
    }

    private fun observeRxBusEvents() {
        compositeDisposable.add(
            RxBus.getInstance()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy { event ->
                    when (event) {
                        is ConferenceStreamingStartedEvent -> {
                            // An event matches when its roomID equals roomId, either directly or
                            // after its prefix is removed. Conference events must also carry this
                            // conferenceId.
                            if ((event.roomID == roomId ||
                                Utils.removeRoomTypePrefix(event.roomID) == roomId)
                                && event.conferenceId == conferenceId) {

                                // A started event without a streaming id is ignored.
                                val streamingId = event.streamingId ?: return@subscribeBy

                                onExternalStarted(streamingId)
                            }
                        }

                        is ConferenceStreamingEndedEvent -> {
                            if ((event.roomID == roomId ||
                                Utils.removeRoomTypePrefix(event.roomID) == roomId)
                                && event.conferenceId == conferenceId) {

                                // Only an end for the selected stream clears the live state; ends
                                // for other ids are ignored.
                                if (event.streamingId == selected.value?.streamingId) {
                                    onExternalStopped()
                                }

                            }
                        }

                        is StreamingCreatedEvent -> {
                            if (event.roomID == roomId ||
                                Utils.removeRoomTypePrefix(event.roomID) == roomId) {

                                // Created or updated configurations are merged by id, so an echo
                                // of this client's own save only replaces the item already added.
                                updateFromEvent(event.streamingId,event.name,event.url,event.key)
                            }
                        }
                        is StreamingDeletedEvent -> {
                            if (event.roomID == roomId ||
                                Utils.removeRoomTypePrefix(event.roomID) == roomId) {
                                // Unlike remove, this leaves _selected pointing at a deleted item.
                                _items.value = _items.value.filter { dto ->
                                    dto.streamingId != event.streamingId
                                }
                            }
                        }

                        is ConferenceStreamingEndedAllEvent -> {
                            if ((event.roomID == roomId ||
                                Utils.removeRoomTypePrefix(event.roomID) == roomId)
                                && event.conferenceId == conferenceId)
                            {
                                // Clears the live state whatever stream was active.
                                onExternalStopped()
                            }
                        }

                        is CallCanceledEvent -> {
                            // Matched by conference id only, without a room check.
                            if (event.confId == conferenceId && fromCall.value) {
                                isCallCanceled.value = true
                            }
                        }

                    }
                }
        )
    }

    private fun updateFromEvent(
        streamingId: String,
        name: String,
        url: String,
        key: String
    ) {
        // The new copy always has isAlive false, and _hasActive is not touched here.
        val dto = StreamingConfigDto(
            streamingId = streamingId,
            name = name,
            url = url,
            key = key,
            isAlive = false
        )
        // A copy is edited so the StateFlow gets a new list. A known id keeps its position; a new
        // id goes to the end.
        _items.value = _items.value.toMutableList().apply {
            val idx = indexOfFirst { it.streamingId == streamingId }
            if (idx >= 0) set(idx, dto) else add(dto)
        }

        // Refreshes the selection, so its name, url and key follow the update.
        if (_selected.value?.streamingId == streamingId) {
            _selected.value = dto
        }
    }

}
