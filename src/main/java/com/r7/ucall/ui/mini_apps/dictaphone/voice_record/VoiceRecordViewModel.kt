/*
 * ViewModel for one dictaphone record screen. It edits titles, deletes records on the server or
 * only on the device, saves the playback position, and runs the server-side diarization and
 * summarization workflow. Each network call is an Rx Single that is subscribed on the io scheduler
 * and observed on the main thread, so its callbacks can set LiveData through value. Results are
 * written to VoiceRecordsDao, and the screen sees them again through observeVoiceRecordById. The
 * transcript keeps _speakers and _diarizationMessages in step: speakers supply the name and colour
 * of each message. Status checks poll every 5 seconds while the server reports RUNNING.
 */
package com.r7.ucall.ui.mini_apps.dictaphone.voice_record

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.r7.ucall.MainApp
import com.r7.ucall.db.VoiceRecordsDao
import com.r7.ucall.models.dictaphone.CreateDiarizationBody
import com.r7.ucall.models.dictaphone.CreateSummarizationBody
import com.r7.ucall.models.dictaphone.DeleteRecordsBody
import com.r7.ucall.models.dictaphone.SpeakerDetailsUi
import com.r7.ucall.models.dictaphone.SpeakerDto
import com.r7.ucall.models.dictaphone.UpdateRecordRequestBody
import com.r7.ucall.models.dictaphone.UpdateSpeakerRequestBody
import com.r7.ucall.models.dictaphone.VoiceRecordUi
import com.r7.ucall.models.dictaphone.toEntity
import com.r7.ucall.models.dictaphone.toUi
import com.r7.ucall.models.dictaphone.updateSpeaker
import com.r7.ucall.models.entity.VoiceRecordEntity
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseViewModel
import com.r7.ucall.ui.mini_apps.dictaphone.VoiceRecorderProcessor
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.SingleLiveEvent
import com.r7.ucall.utils.storage.CacheCleaner
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.kodein.di.generic.instance

class VoiceRecordViewModel : BaseViewModel<VoiceRecordViewModel>() {

    companion object {
        const val TAG = "[VoiceRecordViewModel]"
    }

    //region DI
    private val voiceProcessor: VoiceRecorderProcessor by instance()
    private val voiceRecordsDao: VoiceRecordsDao by instance()
    //endregion

    private val _isTranscriptionOpened = MutableLiveData(false)
    /**
     * Debounce handle for getDiarizationMessages. Each call cancels the previous pending launch,
     * so only the last request made within 500 ms reaches the network.
     */
    private var job: Job? = null
    /**
     * In-flight message request. It is disposed before a new one starts, so a slow older response
     * cannot overwrite the list built from a newer one.
     */
    private var currentDisposable: Disposable? = null
    /**
     * Pending diarization re-poll. Keeping it lets a newer poll or cancelDiarization cancel the
     * waiting 5-second delay, so only one polling chain stays alive.
     */
    private var diarizationStatusJob: Job? = null
    private var summarizationStatusJob: Job? = null
    /**
     * Latch that limits the empty-transcript error to one report, until
     * clearNoDiarizationMessagesError resets it.
     */
    private var noDiarizationMessages: Boolean = false

    val isTranscriptionOpened: LiveData<Boolean> get() = _isTranscriptionOpened
    /**
     * One-shot scroll target for the transcript list. seekTo also reads its last value so it does
     * not post the same message twice.
     */
    val moveToSpeaker = SingleLiveEvent<SpeakerDetailsUi>()
    val errorEvent = SingleLiveEvent<Int>()

    private val _speakers = MutableLiveData<List<SpeakerDto>>(emptyList())
    private val _diarizationMessages = MutableLiveData<List<SpeakerDetailsUi>>(emptyList())
    val diarizationMessages: LiveData<List<SpeakerDetailsUi>> get() = _diarizationMessages

    /**
     * Paging flags. showDiarization resets both to true, and a next or prev page that adds nothing
     * sets the matching flag to false.
     */
    var hasNextPage = true
    var hasPrevPage = true
    /**
     * Used as both the top and the bottom limit of the initial load around the playback position.
     */
    val pageSize = 40

    fun observeVoiceRecordById(localId: String): LiveData<VoiceRecordEntity> = voiceRecordsDao.observeRecordByLocalId(localId)

    /**
     * Runs on the caller's thread, because nothing here moves it to another dispatcher.
     */
    fun getVoiceRecordById(id: Long): VoiceRecordEntity? = voiceRecordsDao.getRecordById(id)

    fun updateLocalRecordTitle(voiceRecord: VoiceRecordUi, input: String) {
        // Changes only the local row. The server copy is changed by updateRecordTitle.
        viewModelScope.launch { voiceRecordsDao.updateLocalTitle(voiceRecord.localId, input) }
    }

    fun updateRecordTitle(voiceRecord: VoiceRecordUi, input: String) {
        // Sends the new title with the record's current uri and duration. On success the server's
        // response replaces the DAO row, and on failure errorEvent receives 1000001.
        val observable = UserSingleton.GetDictaphoneApi().updateRecord(voiceRecord.id, UpdateRecordRequestBody(input, voiceRecord.uri, voiceRecord.duration))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        observable.subscribeBy(
                onError = { errorEvent.value = 1000001 },
                onSuccess = { response ->
                    voiceRecordsDao.update(response.toEntity())
                }
        )
    }

    /**
     * Returns a new LiveData on every call. It starts as null and is set once with the content. A
     * null body leaves it null, and a failure only posts an error code.
     */
    fun getDiarizationContent(diarizationId: Long): MutableLiveData<String> {
        val contentData = MutableLiveData<String>(null)
        val observable = UserSingleton.GetDictaphoneApi().getDiarizationContent(
                diarizationId = diarizationId,
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        observable.subscribeBy(
                onError = { errorEvent.value = 1000005 },
                onSuccess = { body ->
                    if (body != null) contentData.value = body.content
                }
        )
        return contentData
    }

    /**
     * Three states: null while the request is pending, false on failure, true after local
     * deletion. Local deletion uses the ids the server returns, not the id passed in. A null
     * response leaves the value null.
     */
    fun deleteRecord(id: Long): MutableLiveData<Boolean> {
        val deleted = MutableLiveData<Boolean>(null)

        val observable = UserSingleton.GetDictaphoneApi()
                .deleteRecords(DeleteRecordsBody(listOf(id)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        observable.subscribeBy(
                onError = { deleted.value = false },
                onSuccess = { response ->
                    if (response != null) {
                        voiceProcessor.deleteRecords(voiceRecordsDao, response.ids)
                        deleted.value = true
                    }
                }
        )

        return deleted
    }

    fun deleteOnlyFromDevice(voiceRecord: VoiceRecordUi) {
        // Clears only the cached files for this localId. The DAO row and the server record stay in
        // place.
        CacheCleaner().clearVoiceRecordsCache(MainApp.appContext, voiceRecord.localId)
    }

    fun deleteLocal(voiceRecord: VoiceRecordUi) {
        viewModelScope.launch {
            voiceProcessor.deleteLocalRecords(voiceRecordsDao, listOf(voiceRecord.localId))
        }
    }

    /**
     * Saves the playback position so the record can resume where it stopped.
     */
    fun updateCurrentPosition(id: Long, currentPosition: Long) {
        viewModelScope.launch {
            voiceRecordsDao.updateCurrentPosition(id, currentPosition)
        }
    }

    /**
     * One-off fetch whose result is only logged; no state changes. It returns at once when the
     * record has no diarization.
     */
    fun getDiarizationStatus(voiceRecord: VoiceRecordUi) {
        val diarizationId = voiceRecord.diarization?.id ?: return

        val observable = UserSingleton.GetDictaphoneApi().getDiarizationById(
                id = diarizationId
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        observable.subscribeBy(
                onError = {
                    LogCS.d(TAG, "Diarization types error ${it.message}")
                    it.printStackTrace()
                },
                onSuccess = { response ->
                    LogCS.d(TAG, "Diarization $response")
                }
        )
    }

    /**
     * Messages need speakers to get names and colours, so when no speakers are cached they are
     * fetched first and messages load in the callback. If that fetch fails, the callback never
     * runs and no messages load. Both branches reset paging and request pageSize messages above
     * and below the position.
     */
    fun showDiarization(diarizationId: Long, currentPosition: Double) {
        val speakers = _speakers.value ?: emptyList()

        // Set before any network call, so seekTo starts tracking the position at once.
        _isTranscriptionOpened.value = true

        if (speakers.isEmpty()) getSpeakers(diarizationId) {
            hasNextPage = true
            hasPrevPage = true
            getDiarizationMessages(diarizationId, currentPosition, currentPosition, pageSize, pageSize)
        } else {
            hasNextPage = true
            hasPrevPage = true
            getDiarizationMessages(diarizationId, currentPosition, currentPosition, pageSize, pageSize)
        }
    }

    fun clearNoDiarizationMessagesError() {
        noDiarizationMessages = false
    }

    fun getDiarizationMessages(diarizationId: Long, start: Double, currentPosition: Double, topLimit: Int, bottomLimit: Int) {
        // The mode comes from the limits. For example (40,40) is around, (0,40) is next and (40,0)
        // is prev. With both limits below 1, none of the three applies: the response replaces the
        // list like around, but no current message is marked.
        val isAround = topLimit > 0 && bottomLimit > 0
        val isNext = topLimit < 1 && bottomLimit > 0
        val isPrev = topLimit > 0 && bottomLimit < 1
        job?.cancel()

        job = viewModelScope.launch {
            // Waits 500 ms before the request. A newer call cancels this job during the wait,
            // which collapses rapid scrolls into one request.
            delay(500L)
            // Done after the delay, so a request in flight is dropped only when a newer one is
            // actually about to start.
            currentDisposable?.dispose()

            val observable = UserSingleton.GetDictaphoneApi().getDiarizationMessagesAround(
                    id = diarizationId,
                    start = start,
                    topLimit = topLimit,
                    bottomLimit = bottomLimit
            )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { loadingLiveData.value = true }
                    .doFinally { loadingLiveData.value = false }

            currentDisposable = observable
                    .subscribeBy(
                            onError = {
                                LogCS.d(TAG, "getDiarizationMessages error ${it.message}")
                                it.printStackTrace()
                            },
                            onSuccess = { response ->
                                if (isAround && response.isEmpty() && noDiarizationMessages == false) {
                                    // An empty around response is reported once and leaves the
                                    // existing list unchanged.
                                    noDiarizationMessages = true
                                    errorEvent.value = 1000006
                                    return@subscribeBy
                                }

                                val speakers = _speakers.value ?: emptyList()
                                val messages = _diarizationMessages.value ?: emptyList()
                                val messageIds = messages.map { it.id }
                                val filtered = response.filter { !(it.id in messageIds) || isAround }
                                val newData = filtered.map { it.toUi(speakers) }
                                LogCS.d(TAG, "isAround=$isAround, newData=${newData.size}")

                                if (isNext) hasNextPage = newData.isNotEmpty()
                                else if (isPrev) hasPrevPage = newData.isNotEmpty()

                                val diarizationMessages: MutableList<SpeakerDetailsUi> =
                                        (if (isNext) messages + newData
                                        else if (isPrev) newData + messages
                                        else newData.map { it.copy(isCurrent = false) }).toMutableList()

                                val isOnTime = { c: Double, s: Double, e: Double -> c >= s && c < e }
                                val currentMessage = diarizationMessages.find {
                                    isOnTime(currentPosition, it.start, it.stop)
                                }

                                if (isAround && currentMessage != null) {
                                    // Only the first message that contains the position is marked
                                    // current.
                                    val index = diarizationMessages.indexOf(currentMessage)
                                    if (index > -1 && isAround) diarizationMessages[index] = diarizationMessages[index].copy(isCurrent = true)
                                }

                                _diarizationMessages.value = diarizationMessages
                                viewModelScope.launch {
                                    // move to the current message after a short delay
                                    if (currentMessage != null && isAround) {
                                        delay(50L)
                                        moveToSpeaker.value = currentMessage
                                    }
                                }
                            }
                    )
        }
    }

    /**
     * Fetches up to 250 speakers in one page. Messages already loaded are relabelled, and
     * onSuccess runs only after success, which is the order showDiarization relies on.
     */
    fun getSpeakers(diarizationId: Long, onSuccess: () -> Unit = {}) {
        val observable = UserSingleton.GetDictaphoneApi().getSpeakers(
                diarizationId = diarizationId,
                size = 250
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        observable.subscribeBy(
                onError = {
                    LogCS.d(TAG, "getSpeakers error ${it.message}")
                    it.printStackTrace()
                },
                onSuccess = { response ->
                    val speakers = response.content
                    _speakers.value = speakers
                    val messages = _diarizationMessages.value ?: emptyList()
                    _diarizationMessages.value = messages.map { it.updateSpeaker(speakers) }
                    onSuccess()
                }
        )
    }

    /**
     * Polls one summarization. Each response is written into the record's diarization in the DAO,
     * and an error state posts 1000003. While the status is RUNNING it schedules itself again
     * after 5 seconds, and each reschedule cancels the pending one, so only one chain exists.
     */
    fun observeSummarizationStatus(voiceRecord: VoiceRecordUi) {
        val summarizationId = voiceRecord.diarization?.summarization?.id ?: return

        val observable = UserSingleton.GetDictaphoneApi().getSummarizationById(
                id = summarizationId
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        observable.subscribeBy(
                onError = {
                    LogCS.d(TAG, "Summarization error ${it.message}")
                    errorEvent.value = 1000003
                    it.printStackTrace()
                },
                onSuccess = { response ->
                    LogCS.d(TAG, "Summarization $response")

                    if (response != null) {
                        // The copy is used only to evaluate isSummarizationError against the new
                        // response.
                        val updatedRecord = voiceRecord.copy(diarization = voiceRecord.diarization?.copy(summarization = response))
                        voiceRecordsDao.updateDiarization(voiceRecord.id, voiceRecord.diarization?.copy(summarization = response))

                        if (updatedRecord.isSummarizationError) {
                            errorEvent.value = 1000003
                        }
                    }

                    if (response.status == "RUNNING") {
                        summarizationStatusJob?.cancel()
                        summarizationStatusJob = viewModelScope.launch {
                            delay(5000L)
                            // The next poll gets the record with the latest summarization, so its
                            // DAO write builds on the newest state.
                            observeSummarizationStatus(voiceRecord.copy(diarization = voiceRecord.diarization?.copy(summarization = response)))
                        }
                    }
                }
        )
    }

    /**
     * Same polling scheme as observeSummarizationStatus, for the diarization itself. Error states
     * and failures post 1000002.
     */
    fun observeDiarizationStatus(voiceRecord: VoiceRecordUi) {
        val diarizationId = voiceRecord.diarization?.id ?: return

        val observable = UserSingleton.GetDictaphoneApi().getDiarizationById(
                id = diarizationId
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        observable.subscribeBy(
                onError = {
                    LogCS.d(TAG, "observeDiarizationStatus error ${it.message}")
                    errorEvent.value = 1000002
                    it.printStackTrace()
                },
                onSuccess = { response ->
                    LogCS.d(TAG, "Diarization $response")

                    if (response != null) {
                        val updatedRecord = voiceRecord.copy(diarization = response)
                        // The whole diarization from the server replaces the stored one.
                        voiceRecordsDao.updateDiarization(voiceRecord.id, response)

                        if (updatedRecord.isDiarizationError) {
                            errorEvent.value = 1000002
                        }
                    }

                    if (response.status == "RUNNING") {
                        diarizationStatusJob?.cancel()
                        diarizationStatusJob = viewModelScope.launch {
                            delay(5000L)
                            observeDiarizationStatus(voiceRecord.copy(diarization = response))
                        }
                    }
                }
        )
    }

    /**
     * Needs an existing diarization. The isCreatingSummarization flag blocks a second request
     * while one is pending: it is set on subscribe and cleared in doFinally, on success or failure
     * alike.
     */
    fun createSummarization(voiceRecord: VoiceRecordUi) {
        val diarizationId = voiceRecord.diarization?.id ?: return
        if (isCreatingSummarization.value == true) return

        val observable = UserSingleton.GetDictaphoneApi().createSummarization(
                body = CreateSummarizationBody(
                        diarizationId = diarizationId,
                        typeId = 1
                )
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { isCreatingSummarization.value = true }
                .doFinally { isCreatingSummarization.value = false }
        observable.subscribeBy(
                onError = {
                    errorEvent.value = 1000003
                    LogCS.d(TAG, "Summarization error ${it.message}")
                },
                onSuccess = { response ->
                    if (response != null) {
                        // On a successful create, polling starts unless the returned state is
                        // already an error.
                        val updatedRecord = voiceRecord.copy(diarization = voiceRecord.diarization?.copy(summarization = response))
                        voiceRecordsDao.updateDiarization(voiceRecord.id, voiceRecord.diarization?.copy(summarization = response))

                        if (updatedRecord.isSummarizationError) {
                            errorEvent.value = 1000003
                        } else {
                            observeSummarizationStatus(updatedRecord)
                        }
                    }
                }
        )
    }

    /**
     * Same guard pattern as createSummarization, using isCreatingDiarization. On success the
     * returned diarization is stored, and polling starts unless the state is already an error.
     */
    fun createDiarization(voiceRecord: VoiceRecordUi) {
        if (isCreatingDiarization.value == true) return

        val observable = UserSingleton.GetDictaphoneApi()
                .createDiarizations(body = CreateDiarizationBody(recordId = voiceRecord.id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { isCreatingDiarization.value = true }
                .doFinally { isCreatingDiarization.value = false }
        observable.subscribeBy(
                onError = {
                    errorEvent.value = 1000002
                    LogCS.d(TAG, "Diarization error ${it.message}")
                },
                onSuccess = { response ->
                    if (response != null) {
                        val updatedRecord = voiceRecord.copy(diarization = response)
                        voiceRecordsDao.updateDiarization(voiceRecord.id, response)

                        if (updatedRecord.isDiarizationError) {
                            errorEvent.value = 1000002
                        } else {
                            observeDiarizationStatus(updatedRecord)
                        }
                    }
                    LogCS.d(TAG, "Create diarization $response")
                }
        )
    }

    /**
     * Declared after the methods that use it. Property initializers run during construction,
     * before any method can be called, so every use sees an initialized value. It is true while a
     * message page request is active.
     */
    private val loadingLiveData = MutableLiveData(false)
    /**
     * Public so the screen can observe progress. The create methods also read these flags as
     * re-entry guards.
     */
    val isCreatingDiarization = MutableLiveData(false)
    val isCreatingSummarization = MutableLiveData(false)

    /**
     * Only logs the first page of types (offset 0, size 20); no state changes.
     */
    fun getSummarizationTypes() {
        val observable = UserSingleton.GetDictaphoneApi().getSummarizationTypes(0, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        observable.subscribeBy(
                onError = {
                    LogCS.d(TAG, "Summarization types error ${it.message}")
                },
                onSuccess = { response ->
                    LogCS.d(TAG, "Types ${response.content}")
                }
        )
    }

    /**
     * Clears messages but keeps _speakers, so reopening skips the speaker fetch in
     * showDiarization.
     */
    fun closeDiarization() {
        _isTranscriptionOpened.value = false
        _diarizationMessages.value = emptyList()
    }

    /**
     * After a rename, the server's speaker replaces the matching entry, and every message is
     * relabelled from the new list.
     */
    fun updateSpeaker(item: SpeakerDetailsUi, input: String) {
        val observable = UserSingleton.GetDictaphoneApi()
                .updateSpeaker(id = item.speakerId, body = UpdateSpeakerRequestBody(input))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        observable.subscribeBy(
                onError = {
                    LogCS.d(TAG, "getSpeakers error ${it.message}")
                    it.printStackTrace()
                },
                onSuccess = { response ->
                    val speakers = _speakers.value ?: emptyList()
                    val updatedSpeakers = speakers.map { speaker ->
                        if (speaker.id == item.speakerId) response
                        else speaker
                    }
                    _speakers.value = updatedSpeakers

                    val messages = _diarizationMessages.value ?: emptyList()
                    _diarizationMessages.value = messages.map { message ->
                        val speaker = updatedSpeakers.firstOrNull { speaker -> speaker.id == message.speakerId }
                        // A message whose speaker is not in the list gets an empty name and
                        // colour, and a null field on a speaker also becomes an empty string.
                        if (speaker != null) {
                            message.copy(
                                    name = speaker.name ?: "",
                                    color = speaker.color ?: ""
                            )
                        } else message.copy(name = "", color = "")
                    }
                }
        )
    }

    /**
     * Only acts while the transcript is open. It finds the message whose [start, stop) contains
     * start and marks it current, with every other flag cleared. If no message contains start,
     * nothing changes.
     */
    fun seekTo(voiceRecord: VoiceRecordUi, start: Double) {
        if (_isTranscriptionOpened.value == true) {
            val messages = _diarizationMessages.value?.toMutableList() ?: mutableListOf()
            val currentMessage = messages.firstOrNull { it.isCurrent }

            val newMessages = _diarizationMessages.value?.map { it.copy(isCurrent = false) }?.toMutableList() ?: mutableListOf()
            val isOnTime = { s: Double, e: Double -> start >= s && start < e }
            val scrollToMessage = newMessages.firstOrNull { isOnTime(it.start, it.stop) }
            // Last posted scroll target, shadowing the property, so a repeated seek inside the
            // same message does not scroll again.
            val moveToSpeaker = moveToSpeaker.value

            if (scrollToMessage != null) {
                val index = newMessages.indexOf(scrollToMessage)
                val currentIndex = messages.indexOf(currentMessage)
                // The list is published only when the current message changes. Seeking inside the
                // same message leaves the existing list, and its flags, as they are.
                if (index > -1 && index != currentIndex) {
                    newMessages[index] = newMessages[index].copy(isCurrent = true)
                    _diarizationMessages.value = newMessages
                }

                if (moveToSpeaker == null || moveToSpeaker.id != scrollToMessage.id) {
                    this.moveToSpeaker.value = scrollToMessage
                }
            }
        }
    }

    fun cancelDiarization(voiceRecord: VoiceRecordUi) {
        // The pending poll is cancelled first, so it cannot write a diarization back after
        // deletion. On success the DAO diarization is cleared, and on failure errorEvent receives
        // 1. With no diarization id, -1 is sent.
        diarizationStatusJob?.cancel()
        val observable = UserSingleton.GetDictaphoneApi().deleteDiarization(
                id = voiceRecord.diarization?.id ?: -1L
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        observable.subscribeBy(
                onError = {
                    LogCS.d(TAG, "cancelDiarization(): error $it")
                    errorEvent.value = 1
                },
                onSuccess = {
                    LogCS.d(TAG, "cancelDiarization(): success")
                    voiceRecordsDao.updateDiarization(voiceRecord.id, null)
                }
        )
    }

    fun cancelSummarization(voiceRecord: VoiceRecordUi) {
        // Same pattern as cancelDiarization. Only the summarization is removed from the stored
        // diarization, and the diarization itself is kept.
        summarizationStatusJob?.cancel()
        val observable = UserSingleton.GetDictaphoneApi().deleteSummarizationById(
                id = voiceRecord.diarization?.summarization?.id ?: -1L
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        observable.subscribeBy(
                onError = {
                    LogCS.d(TAG, "cancelSummarization(): error $it")
                    errorEvent.value = 1
                },
                onSuccess = {
                    LogCS.d(TAG, "cancelSummarization(): success")
                    voiceRecordsDao.updateDiarization(voiceRecord.id, voiceRecord.diarization?.copy(summarization = null))
                }
        )
    }

}
