/*
 * Keeps the in-call UI state for the meeting fragments: which panels are shown, whether the
 * reactions picker is enabled, and the streams of call reactions. Reaction events arrive from the
 * app-wide RxBus on the main thread. Each one is re-emitted into a shared flow for all reactions,
 * and also into a second flow when it came from the current user. Panel flags live in one
 * immutable PanelState held by a StateFlow. Every setter replaces that state with a copy, so
 * collectors always see a whole snapshot.
 */
package com.r7.ucall.ui.call.call.meeting_fragments

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.r7.ucall.MainApp
import com.r7.ucall.models.events.CallReactionEvent
import com.r7.ucall.models.reactions.ReactionDto
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.socket.SocketCommand
import com.r7.ucall.ui.base.BaseViewModel
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.utils.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MeetingActivityFragmentCallViewModel:  BaseViewModel<MeetingActivityFragmentCallViewModel>()
{
    init {
        // Subscribes at construction, so reactions are forwarded from the moment the view model
        // exists.
        observeRxBusEvents()
    }

    /**
     * Immutable snapshot of the panels; it changes only through copy() inside _panelState.update.
     */
    data class PanelState(
        val isParticipantsVisible: Boolean = false,      // Панель списка участников
        val isParticipantsPanelActive: Boolean = false,  // Активен ли блок участников
        val isControlPanelVisible: Boolean = true,       // Видна ли панель управления
        val mustShowControlPanel: Boolean = false        // Блокировка отключения панели управления
    )

    // Источник текущего состояния панелей
    private val _panelState = MutableStateFlow(PanelState())
    // Текущее состояние панелей которое могут использовать подписчики
    val panelState: StateFlow<PanelState> = _panelState.asStateFlow()

    // Текущий поток событий
    private val _reactions = MutableSharedFlow<CallReactionEvent>(
        replay = 0, // новые подписчики не получают волну старых событий
        extraBufferCapacity = Int.MAX_VALUE,
    )
    /**
     * With replay 0, a reaction emitted while nobody collects is lost. With collectors, the
     * unbounded buffer means emit never waits on a slow one.
     */
    val reactions: SharedFlow<CallReactionEvent> = _reactions

    /**
     * Has room for only one undelivered event. A second emit while a collector still lags suspends
     * its launched coroutine until space frees up.
     */
    private val _myReactions = MutableSharedFlow<CallReactionEvent>(
        /* replay = */ 0,
        /* extraBufferCapacity= */ 1,
    )
    val myReactions: SharedFlow<CallReactionEvent> = _myReactions

    private val _reactionsPanel = MutableLiveData<Boolean>(false)
    /**
     * Exposed as MutableLiveData, so observers outside the class can also write to it.
     */
    val reactionsPanel : MutableLiveData<Boolean> = _reactionsPanel

    /**
     * Функция подписки на ивенты
     */
    private fun observeRxBusEvents() {
        // Delivers on the main thread; events that are not CallReactionEvent fall through the when
        // and are ignored.
        val observable = RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread())

        disposables.add(
            observable.subscribeBy(
                onError = {
                    it.printStackTrace()
                },
                onNext = {
                    when(it) {
                        is CallReactionEvent -> {
                            enqueueReaction(it)
                        }
                    }
                }
            )
        )
    }

    /**
     * Добавляет тек сообщение в поток реакций, свои реакции дополнительно в поток своих реакций
     */
    fun enqueueReaction(event: CallReactionEvent) {
        // Each event gets its own coroutine in viewModelScope, so a suspended emit does not block
        // the bus callback and is cancelled when the view model is cleared.
        viewModelScope.launch {
            _reactions.emit(event)
            // A null userId reaches only the general stream. A userId equal to the current user's
            // _id also reaches myReactions.
            event.userId?.let {
                if (UserSingleton.getInstance().user._id == it) {
                    _myReactions.emit(event)
                }
            }
        }
    }

    /**
     * LiveData от поля "SUPPORT_REACTIONS_IN_CALL" определяет активность (через enterprise) отображения панели с возможностью выбора реакции
     */
    fun showReactionsPanel() {
        // postValue hands the value to the main thread; if several posts happen before delivery,
        // only the last one is seen.
        if(MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_REACTIONS_IN_CALL")) {
            _reactionsPanel.postValue(true)
        } else {
            _reactionsPanel.postValue(false)
        }
    }

    /**
     * Скрывает панель реакций и отправляет реакцию через сокет
     */
    fun sendReaction(reaction: ReactionDto) {
        _reactionsPanel.postValue(false)
        // The panel is hidden before the send; the socket command carries the conference id, the
        // reaction id and the user's callName.
        SocketCommand.SendReactionCall(CallEngine.GetInstance().GetConferenceId(), reaction.id, UserSingleton.getInstance().user.callName)
    }

    /**
     * Переключатель видимости списка участников
     */
    fun toggleParticipants() {
        _panelState.update { currentState ->
            currentState.copy(
                isParticipantsVisible = !currentState.isParticipantsVisible
            )
        }
    }

    /**
     * Установка статуса видимости списка участников
     */
    fun showParticipants(value: Boolean) {
        _panelState.update { currentState ->
            currentState.copy(
                isParticipantsVisible = value
            )
        }
    }

    /**
     * Блокировка/разблокировка кнопок в списке участников
     */
    fun activeParticipantsPanel(value: Boolean) {
        _panelState.update { currentState ->
            currentState.copy(
                isParticipantsPanelActive = value
            )
        }
    }

    /**
     * Установка статуса видимости панели управления
     */
    fun showControlPanel(value: Boolean) {
        // With the lock set and the panel hidden, any call forces it visible. With the lock set
        // and the panel visible, only value=true passes, so showControlPanel(false) leaves it
        // shown. Without the lock, value is applied as given.
        if(_panelState.value.mustShowControlPanel && !_panelState.value.isControlPanelVisible) {
            _panelState.update { currentState ->
                currentState.copy(
                    isControlPanelVisible = true
                )
            }
        } else if(!_panelState.value.mustShowControlPanel || value) {
            _panelState.update { currentState ->
                currentState.copy(
                    isControlPanelVisible = value
                )
            }
        }
    }

    /**
     * Установка статуса блокировки видимости панели управления
     */
    fun setMustShowControlPanel(value: Boolean) {
        _panelState.update { currentState ->
            currentState.copy(
                mustShowControlPanel = value
            )
        }
        // Turning the lock on also shows the panel at once; turning it off leaves visibility
        // unchanged.
        if(value) {
            _panelState.update { currentState ->
                currentState.copy(
                    isControlPanelVisible = true
                )
            }
        }
    }
}
