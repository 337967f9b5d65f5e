/*
 * Backs the dictaphone record list with paging, a text search, multi-selection, deletion, renaming
 * and upload/download controls. With an empty query, server pages are written into the DAO, and a
 * DAO flow collected in observeRecords rebuilds the visible list. With a non-empty query, search
 * results go straight into _records and are never stored. _selectedLocalIds holds the selection,
 * and the per-item isSelected flags are rebuilt from it on each DAO emission. updateQuery has to
 * run before observeRecords because the flow only starts when the stored query is empty.
 */
package com.r7.ucall.ui.mini_apps.dictaphone.record_list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.r7.ucall.MainApp
import com.r7.ucall.db.VoiceRecordsDao
import com.r7.ucall.models.QueryData
import com.r7.ucall.models.SelectableItem
import com.r7.ucall.models.dictaphone.DeleteRecordsBody
import com.r7.ucall.models.dictaphone.UpdateRecordRequestBody
import com.r7.ucall.models.dictaphone.VoiceRecordUi
import com.r7.ucall.models.dictaphone.toEntity
import com.r7.ucall.models.dictaphone.toUi
import com.r7.ucall.models.events.DownloadCancelVoiceRecordEvent
import com.r7.ucall.models.events.DownloadVoiceRecordEvent
import com.r7.ucall.models.events.UploadCancelVoiceRecordEvent
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseViewModel
import com.r7.ucall.ui.chat.ChatViewModel
import com.r7.ucall.ui.mini_apps.dictaphone.VoiceRecorderProcessor
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.SingleLiveEvent
import com.r7.ucall.utils.storage.CacheCleaner

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

import org.kodein.di.generic.instance

class VoiceRecordsViewModel : BaseViewModel<VoiceRecordsViewModel>() {

    companion object {
        const val TAG = "[VoiceRecordsViewModel]"
    }

    private val voiceProcessor: VoiceRecorderProcessor by instance()

    internal val voiceRecordsDao: VoiceRecordsDao by instance()

    /**
     * Page index of the next request; it advances only after a full page arrives.
     */
    var nextPage = 0
    private var recordsObserverJob: Job? = null
    private var requestDisposable: Disposable? = null

    /**
     * Drives the visible spinner, whereas loadingLiveData below only blocks overlapping requests.
     */
    internal val _isLoading = MutableLiveData(false)
    internal val _records = MutableLiveData<List<SelectableItem<VoiceRecordUi>>>()
    /**
     * Selected localIds in the order they were checked; unlike the isSelected flags, this survives
     * list rebuilds.
     */
    internal val _selectedLocalIds = MutableLiveData<List<String>>(emptyList())
    private val _topBarState =
        MutableLiveData<VoiceRecordsTopBarState>(VoiceRecordsTopBarState.Default)
    private val _query = MutableLiveData("")

    val isLoading: LiveData<Boolean> get() = _isLoading
    val records: LiveData<List<SelectableItem<VoiceRecordUi>>> get() = _records
    val selectedLocalIds: LiveData<List<String>> get() = _selectedLocalIds
    val topBarState: LiveData<VoiceRecordsTopBarState> get() = _topBarState
    val query: LiveData<String> get() = _query

    /**
     * Resumes pending uploads that the voice processor can find through the DAO.
     */
    fun init() {
        viewModelScope.launch {
            voiceProcessor.restoreUploadings(voiceRecordsDao)
        }
    }

    fun setTopBarState(state: VoiceRecordsTopBarState) {
        _topBarState.value = state

        // Leaving selection mode clears both the id list and the item flags, then resets the
        // query, which refetches page 0 and restarts observation.
        if (state == VoiceRecordsTopBarState.Default) {
            _selectedLocalIds.value = listOf()
            _records.value = (_records.value ?: listOf()).map { it.copy(isSelected = false) }
            updateQuery("")
        }
    }

    fun getSelectedItems(): List<SelectableItem<VoiceRecordUi>> =
        _records.value?.filter { it.isSelected } ?: listOf()

    /**
     * QueryData.query also receives the query. Disposing the pending request here triggers its
     * doFinally, so loadingLiveData is false again before the new request checks it. Without that,
     * the guard in getRecords or searchRecords would drop the new request.
     */
    fun updateQuery(query: String) {
        QueryData.query = query
        _query.value = query
        nextPage = 0
        hasNextPage = true
        requestDisposable?.dispose()

        if (query.isEmpty()) {
            // nextPage was just set to 0, so refresh is true and syncOldItems runs with the ids of
            // the first page.
            getRecords(query, nextPage, pageSize, nextPage == 0)
        } else {
            searchRecords(query, nextPage, pageSize)
        }
        observeRecords()
    }

    /**
     * Any earlier collector is cancelled first so that only one flow writes _records. With a
     * non-empty query the new job does nothing, so search results in _records are not overwritten
     * by DAO emissions.
     */
    fun observeRecords() {
        recordsObserverJob?.cancel()
        recordsObserverJob = viewModelScope.launch {
            val query = _query.value ?: ""
            if (query.isEmpty()) {
                // Stays true until the DAO emits for the first time.
                _isLoading.value = true
                voiceRecordsDao.searchFlow(query).collect { records ->
                    _isLoading.value = false
                    // Selection is reapplied by localId on each emission. Records that are removed
                    // drop out of the list, but their ids stay in _selectedLocalIds until they are
                    // removed elsewhere.
                    val selectedIds = _selectedLocalIds.value ?: listOf()
                    _records.value = records.map {
                        SelectableItem(
                            it.toUi(),
                            isSelected = selectedIds.contains(it.localId)
                        )
                    }
                }
            }
        }
    }

    /**
     * The event carries progressLiveData, so whoever handles the download can report progress back
     * to this ViewModel.
     */
    fun downloadFile(item: SelectableItem<VoiceRecordUi>, shouldNotify: Boolean = true) {
        RxBus.getInstance()
            .send(DownloadVoiceRecordEvent(item.item, progressLiveData, shouldNotify))
    }

    fun downloadCancel(item: VoiceRecordUi) {
        RxBus.getInstance()
            .send(DownloadCancelVoiceRecordEvent(item))
    }

    /**
     * Restarts the upload of a single record.
     */
    fun retryUploading(item: VoiceRecordUi) {
        viewModelScope.launch {
            voiceProcessor.restoreUploading(voiceRecordsDao, item)
        }
    }

    fun uploadCancel(item: VoiceRecordUi) {
        RxBus.getInstance()
            .send(UploadCancelVoiceRecordEvent(item))
    }

    fun convertingCancel(item: VoiceRecordUi) {
        voiceProcessor.convertingCancel(voiceRecordsDao, item)
    }

    /**
     * Clears cached files for each selected localId only. The DAO rows, server copies and
     * selection stay as they are.
     */
    fun deleteSelectedOnlyFromDevice() {
        val selectedRecords = _records.value?.filter { it.isSelected }?.map { it.item } ?: listOf()
        selectedRecords.map { record ->
            CacheCleaner().clearVoiceRecordsCache(MainApp.appContext, record.localId)
        }
    }

    /**
     * Splits the selection by location. Cloud records are deleted on the server first, and local
     * rows are removed only for the ids the server returns. Local-only records are removed at once
     * in a coroutine, independently of the network call. A record flagged neither cloud nor
     * only-local is not deleted by either branch.
     */
    fun deleteSelected() {
        val selectedRecords =
            _records.value?.filter { it.isSelected }?.map { it.item } ?: listOf()
        val deleteCloudRecords = selectedRecords.filter { it.isCloudFull || it.isCloudOnly }
        val deleteLocalOnlyRecords = selectedRecords.filter { it.isOnlyLocal }
        if (deleteCloudRecords.isNotEmpty()) {
            UserSingleton.GetDictaphoneApi()
                .deleteRecords(DeleteRecordsBody(deleteCloudRecords.map { it.id }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        errorEvent.value = 1
                    },
                    onSuccess = { deleteRecordsResponseBody ->
                        deleteRecordsResponseBody?.let {
                            // The selection is read when the response arrives, so ids checked
                            // while the request was in flight are kept.
                            val selectedLocalIdsValue = _selectedLocalIds.value ?: listOf()
                            voiceProcessor.deleteRecords(voiceRecordsDao, it.ids)
                            _selectedLocalIds.value =
                                selectedLocalIdsValue.minus(deleteCloudRecords.map { it.localId })
                        }
                    }
                )
        }
        viewModelScope.launch {
            val selectedLocalIdsValue = _selectedLocalIds.value ?: listOf()
            voiceProcessor.deleteLocalRecords(
                voiceRecordsDao,
                deleteLocalOnlyRecords.map { it.localId })
            _selectedLocalIds.value =
                selectedLocalIdsValue.minus(deleteLocalOnlyRecords.map { it.localId })
        }
    }

    /**
     * Local rows are cleared only after the server confirms, and on failure errorEvent gets a
     * code.
     */
    fun deleteAll() {
        UserSingleton.GetDictaphoneApi()
            .deleteAllRecords()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    errorEvent.value = 1
                },
                onSuccess = { deleteRecordsResponseBody ->
                    deleteRecordsResponseBody?.let {
                        voiceRecordsDao.deleteAllRecords()
                        _selectedLocalIds.value = listOf()
                    }
                }
            )
    }

    /**
     * Returns the first id that was checked, not the first in the list. It is null when nothing is
     * selected or that id is not in the current list.
     */
    fun getSelectedItem(): SelectableItem<VoiceRecordUi>? {
        val selectedLocalIdsValue = _selectedLocalIds.value ?: listOf()
        val selectedId = selectedLocalIdsValue.firstOrNull()
        val items = _records.value ?: listOf()
        return items.firstOrNull { it.item.localId == selectedId }
    }

    /**
     * The id list follows checked, but the matching item's flag is flipped from the passed item's
     * own isSelected. The item is found by equality, so a stale copy with a different flag or
     * content matches nothing.
     */
    fun setSelection(item: SelectableItem<VoiceRecordUi>, checked: Boolean) {
        if (checked) {
            val selectedLocalIdsValue = _selectedLocalIds.value ?: listOf()
            _selectedLocalIds.value = selectedLocalIdsValue.plus(listOf(item.item.localId))
        } else {
            val selectedLocalIdsValue = _selectedLocalIds.value ?: listOf()
            _selectedLocalIds.value = selectedLocalIdsValue.filter { it != item.item.localId }
        }
        val list = _records.value ?: listOf<SelectableItem<VoiceRecordUi>>()
        val newList = list.map {
            if (it == item) {
                it.copy(isSelected = !item.isSelected)
            } else {
                it
            }
        }
        _records.value = newList
    }

    /**
     * Selecting all captures only the records currently loaded, not pages that have not been
     * fetched yet.
     */
    fun setSelectionForAll(isSelected: Boolean) {
        val list = _records.value ?: listOf()
        _records.value = list.map { it.copy(isSelected = isSelected) }
        if (isSelected) {
            _selectedLocalIds.value = list.map { it.item.localId }
        } else {
            _selectedLocalIds.value = listOf()
        }
    }

    /**
     * Carries an int code to the UI, and each operation emits its own code.
     */
    val errorEvent = SingleLiveEvent<Int>()

    /**
     * The server response, converted to an entity, replaces the DAO row, and the flow then updates
     * the list.
     */
    fun updateRecordTitle(voiceRecord: VoiceRecordUi, input: String) {
        UserSingleton.GetDictaphoneApi()
            .updateRecord(
                voiceRecord.id,
                UpdateRecordRequestBody(input, voiceRecord.uri, voiceRecord.duration)
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    errorEvent.value = 1000004
                },
                onSuccess = {
                    voiceRecordsDao.update(it.toEntity())
                }
            )
    }

    /**
     * Renames the DAO row only; nothing is sent to the server.
     */
    fun updateLocalRecordTitle(voiceRecord: VoiceRecordUi, input: String) {
        viewModelScope.launch {
            voiceRecordsDao.updateLocalTitle(voiceRecord.localId, input)
        }
    }

    fun createRecord(title: String, filePath: String) {
        viewModelScope.launch {
            voiceProcessor.sendVoiceRecord(filePath, title, voiceRecordsDao)
        }
    }

    /**
     * Fixed page size. A page shorter than this ends paging.
     */
    val pageSize = 20
    var hasNextPage = true

    /**
     * Re-entrancy guard shared by all three fetch methods. While it is true, any new fetch returns
     * without doing anything.
     */
    val loadingLiveData = MutableLiveData<Boolean>()

    /**
     * The search path does not use the DAO. Page 0 replaces the list, later pages are appended,
     * and every item arrives unselected. Errors empty the list.
     */
    fun searchRecords(query: String, page: Int, pageSize: Int) {
        if (loadingLiveData.value == true) {
            return
        }

        val connectable = UserSingleton.GetDictaphoneApi()
            .getRecords(
                query = query,
                page = page,
                size = pageSize,
                sort = "createdAt,desc"
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                _isLoading.value = true
                loadingLiveData.value = true
            }.doFinally {
                _isLoading.value = false
                loadingLiveData.value = false
            }

        requestDisposable = connectable
            .subscribeBy(
                onError = {
                    LogCS.d(TAG, "Search error")
                    _records.value = listOf()
                },
                onSuccess = { records ->
                    records?.let {
                        // For example, with a page size of 20, a full page 2 sets nextPage to 3,
                        // while 7 items (or 0) leave nextPage at 2 and set hasNextPage to false.
                        hasNextPage = it.content.isNotEmpty() && it.content.size >= pageSize
                        nextPage = if (hasNextPage) {
                            page + 1
                        } else {
                            page
                        }
                        _records.value = (if (page == 0) listOf() else _records.value ?: listOf()) +
                            it.content.map { voiceRecordDto ->
                            SelectableItem(voiceRecordDto.toUi(), isSelected = false)
                        }
                    }
                }
            )
    }

    /**
     * Refetches one page and upserts it into the DAO so the collected flow shows fresh data. This
     * runs only when the query is empty. Paging state and _isLoading are left alone, and errors
     * are ignored.
     */
    fun invalidatePage(page: Int) {
        val query = _query.value ?: ""
        if (query.isEmpty()) {
            if (loadingLiveData.value == true) {
                return
            }

            LogCS.d(TAG, "Invalidate page $page")

            val connectable = UserSingleton.GetDictaphoneApi()
                .getRecords(
                    query = query,
                    page = page,
                    size = pageSize,
                    sort = "createdAt,desc"
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    loadingLiveData.value = true
                }.doFinally {
                    loadingLiveData.value = false
                }

            // Overwrites requestDisposable, so a later updateQuery disposes this request instead
            // of an earlier one.
            requestDisposable = connectable
                .subscribeBy(
                    onError = {
                    },
                    onSuccess = { records ->
                        records?.let {
                            voiceRecordsDao.insertAll(records.content.map { dto -> dto.toEntity() })
                        }
                    }
                )
        }
    }

    /**
     * hasNextPage is not checked here. When paging has ended, nextPage still points at the last
     * page, so that page is requested again.
     */
    fun loadNextPage() {
        val query = _query.value ?: ""
        if (query.isEmpty()) {
            getRecords(query, nextPage, pageSize)
        } else {
            searchRecords(query, nextPage, pageSize)
        }
    }

    /**
     * With an empty query, server pages go only into the DAO, and the observeRecords flow turns
     * them into the visible list.
     */
    fun getRecords(query: String, page: Int, pageSize: Int, refresh: Boolean = false) {
        if (loadingLiveData.value == true) {
            return
        }

        val connectable = UserSingleton.GetDictaphoneApi()
            .getRecords(
                query = query,
                page = page,
                size = pageSize,
                sort = "createdAt,desc"
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                loadingLiveData.value = true
            }.doFinally {
                loadingLiveData.value = false
            }

        requestDisposable = connectable
            .subscribeBy(
                onError = {
                    it.printStackTrace()
                },
                onSuccess = { records ->
                    records?.let {
                        // On refresh, the first page's server ids are passed to syncOldItems
                        // before the insert, letting the DAO reconcile rows from earlier syncs.
                        if (refresh) {
                            voiceRecordsDao.syncOldItems(it.content.map { dto -> dto.id })
                        }
                        hasNextPage = it.content.isNotEmpty() && it.content.size >= pageSize
                        nextPage = if (hasNextPage) {
                            page + 1
                        } else {
                            page
                        }
                        // The insert into the DAO, rather than this callback, is what updates
                        // _records, through the flow.
                        voiceRecordsDao.insertAll(it.content.map { dto -> dto.toEntity() })
                    }
                }
            )
    }

    /**
     * Handed out with each download event.
     */
    val progressLiveData = MutableLiveData<ArrayList<ChatViewModel.ProgressPair>>()

    /**
     * Writes each (localId, progress) pair to the DAO, so progress reaches the list through the
     * flow while the query is empty.
     */
    fun updateDownloadingProgress(it: java.util.ArrayList<ChatViewModel.ProgressPair>) {
        viewModelScope.launch {
            it.forEach { (localId, progress) ->
                voiceRecordsDao.updateProgressByLocalId(localId, progress)
            }
        }
    }

    /**
     * Each call returns a new LiveData that starts as null and gets the content on success.
     * Failures go to the shared errorEvent instead, and the subscription is not kept, so
     * updateQuery does not cancel it.
     */
    fun getDiarizationContent(diarizationId: Long): MutableLiveData<String> {
        val liveData = MutableLiveData<String>()
        liveData.value = null
        val connectable = UserSingleton.GetDictaphoneApi()
            .getDiarizationContent(diarizationId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        connectable
            .subscribeBy(
                onError = {
                    errorEvent.value = 1000005
                },
                onSuccess = {
                    it?.let {
                        liveData.value = it.content
                    }
                }
            )
        return liveData
    }
}
