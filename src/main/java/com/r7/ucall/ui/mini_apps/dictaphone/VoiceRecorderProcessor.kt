/*
 * Takes a voice recording through conversion to M4A, a TUS upload and creation of a record on the
 * dictaphone service, and downloads cloud records back into local storage. Each local recording is
 * keyed by a random localId that names both its database row and its saved files. An in-memory
 * queue of VoiceRecordTask entries, guarded by queueLock, holds the ids being processed and
 * carries cancel flags that the converter and the uploader poll. sendVoiceRecord and the restore
 * methods all end in processVoiceRecord, which converts when needed, uploads, then replaces the
 * local row with the server's entity. Downloads keep progress pairs in a swappable LiveData and
 * keep their requests so that downloadComplete can cancel them.
 */
package com.r7.ucall.ui.mini_apps.dictaphone

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.lifecycle.MutableLiveData
import com.downloader.OnDownloadListener
import com.downloader.request.DownloadRequest
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.api.tus.TusFileUploader
import com.r7.ucall.db.VoiceRecordsDao
import com.r7.ucall.models.dictaphone.CreateRecordRequestBody
import com.r7.ucall.models.dictaphone.VoiceRecordDto
import com.r7.ucall.models.dictaphone.VoiceRecordUi
import com.r7.ucall.models.dictaphone.toEntity
import com.r7.ucall.models.dictaphone.toUi
import com.r7.ucall.models.entity.VoiceRecordEntity
import com.r7.ucall.models.events.VoiceRecordWasUploaded
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.chat.ChatViewModel
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.ui.mini_apps.dictaphone.utils.AudioExtractor
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.MediaUtils
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.storage.CacheCleaner
import com.r7.ucall.utils.storage.FileSaveManager
import com.r7.ucall.utils.storage.StorageManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Retrofit
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/**
 * The constructor is private, so the only instance comes from getInstance in the companion, and
 * every caller shares one queue and one download list.
 */
class VoiceRecorderProcessor private constructor() {
    /**
     * Uses the Context held in contextWeak while it is set and not yet cleared, otherwise the
     * application context. The FileProvider URI and TusFileUploader get their context from here.
     */
    private fun getContext(): Context {
        return if (contextWeak != null && contextWeak!!.get() != null) {
            contextWeak!!.get()!!
        } else {
            MainApp.appContext
        }
    }

    /**
     * Gives the local wall-clock time with milliseconds and no zone suffix, in the default time
     * zone. A new formatter is built on each call, so no SimpleDateFormat instance is shared
     * between the IO coroutines that call this.
     */
    fun currentIsoDateTime(): String {
        val tz = TimeZone.getDefault()
        val df =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US)
        df.setTimeZone(tz)
        return df.format(Date())
    }

    /**
     * Inserts a placeholder row before any processing starts. It has id 0 and an empty uri until
     * the server entity replaces it, and its status is LOCAL_PROCESSING with progress 0. The
     * returned localId is the key used by the queue and by the saved-file paths.
     */
    fun createLocalRecordToUpload(filePath: String, name: String, voiceRecordsDao: VoiceRecordsDao): String {
        // The duration is read from the caller's original path, before the copy into local storage
        // is made.
        val fileDuration = MediaUtils.getDurationInSeconds(filePath)
        val localId = UUID.randomUUID().toString()
        voiceRecordsDao.insert(VoiceRecordEntity(
            localId = localId,
            id = 0L,
            title = name,
            duration = fileDuration,
            uri = "",
            createdDate = currentIsoDateTime(),
            currentPosition = 0L,
            diarization = null,
            status = "LOCAL_PROCESSING",
            progress = 0
        ))
        return localId
    }

    /**
     * Returns false without changes when a task with the same localId is already queued. Callers
     * that check the result therefore never start a second processVoiceRecord for a record that is
     * already being processed.
     */
    private fun addIfNotExists(item: VoiceRecordEntity): Boolean {
        synchronized(queueLock) {
            val exists = queue.any { it.localId == item.localId }
            if (exists) return false

            queue.add(VoiceRecordTask(item.localId))
            return true
        }
    }

    /**
     * Works the same way as the entity overload, but takes a bare id.
     */
    private fun addIfNotExists(itemLocalId: String): Boolean {
        synchronized(queueLock) {
            val exists = queue.any { it.localId == itemLocalId }
            if (exists) return false

            queue.add(VoiceRecordTask(itemLocalId))
            return true
        }
    }

    /**
     * Returns the current task instance. updateQueue replaces tasks instead of changing them, so
     * each cancel poll reads the latest flags through this lookup.
     */
    fun getFromQueue(localId: String): VoiceRecordTask? {
        synchronized(queueLock) {
            return queue.firstOrNull { it.localId == localId }
        }
    }

    /**
     * Removes every task with this id. This is called on each end path: done, failed, paused and
     * missing row.
     */
    private fun removeFromQueue(localId: String) {
        synchronized(queueLock) {
            queue.removeAll { it.localId == localId }
        }
    }

    private fun removeFromQueue(localIds: List<String>) {
        synchronized(queueLock) {
            queue.removeAll { localIds.contains(it.localId) }
        }
    }

    /**
     * Replaces the queued task with one that carries exactly these two flags, so a later call
     * overwrites an earlier one. For example, convertingCancel after uploadCancel leaves
     * shouldCancelUploading false. If the id is not queued, nothing is added, so cancelling an
     * idle record has no effect.
     */
    private fun updateQueue(localId: String, shouldCancelUploading: Boolean, shouldCancelConverting: Boolean) {
        synchronized(queueLock) {
            val task = queue.firstOrNull { it.localId == localId }
            if (task != null) {
                val index = queue.indexOf(task)
                queue[index] = VoiceRecordTask(localId, shouldCancelUploading, shouldCancelConverting)
            }
        }
    }

    /**
     * Assigned from outside. It is held weakly, and getContext falls back to the application
     * context once it is cleared.
     */
    var contextWeak: WeakReference<Context>? = null
    /**
     * Every read and write of the queue happens inside synchronized(queueLock).
     */
    private val queue = mutableListOf<VoiceRecordTask>() // TODO create with synchronized list
    private val queueLock = Any()

    /**
     * Восстановить загрузку файла
     */
    suspend fun restoreUploading(voiceRecordsDao: VoiceRecordsDao, record: VoiceRecordUi) {
        LogCS.d(TAG, "restoreUploading ${record.localId}")
        // 1. Find file in saved records directory
        val convertedFile = StorageManager.getSavedVoiceRecordFile(MainApp.appContext, record.localId)
        // When the saved source is gone, the record cannot be resumed, so it is marked ERROR and
        // dropped from the queue.
        if (convertedFile.exists().not()) {
            voiceRecordsDao.updateStatusByLocalId(record.localId, "ERROR")
            removeFromQueue(record.localId)
        }

        // 2. Upload find file from local storage
        if (convertedFile.exists() && addIfNotExists(record.localId)) {
            CoroutineScope(Dispatchers.IO).launch {
                processVoiceRecord(convertedFile, record.title, record.localId, voiceRecordsDao)
            }
        }
    }

    /**
     * Восстановить загрузку всех файлов
     */
    suspend fun restoreUploadings(voiceRecordsDao: VoiceRecordsDao) {
        // Unlike restoreUploading, a row whose saved file is missing is skipped here, and its
        // status is left unchanged.
        val items = voiceRecordsDao.getProcessingItems()
        val pendingIds = items.map { it.localId }
        LogCS.d(TAG, "restoreUploadings: $pendingIds")
        items.forEach {
            // 1. Find file in saved records directory
            val convertedFile = StorageManager.getSavedVoiceRecordFile(MainApp.appContext, it.localId)
            if (convertedFile.exists().not()) return@forEach

            // 2. Check if not exists in queue
            if (!addIfNotExists(it)) return@forEach

            // 3. Upload find file from local storage
            CoroutineScope(Dispatchers.IO).launch {
                processVoiceRecord(convertedFile, it.title, it.localId, voiceRecordsDao)
            }
        }
    }

    /**
     * Send voice record: convert and upload process
     */
    @Synchronized
    fun sendVoiceRecord(
        filePath: String,
        name: String,
        voiceRecordsDao: VoiceRecordsDao
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            LogCS.d(TAG, "sendVoiceRecord(): filePath=$filePath")

            // 1. Copy file to local storage
            val originalFile = File(filePath)
            val localId = createLocalRecordToUpload(filePath, name, voiceRecordsDao)
            // Processing works on a copy stored under the localId path, so the caller's original
            // file is not needed after this point. overwrite = true replaces any leftover file
            // with the same name.
            val localSourceFile = StorageManager.getSavedVoiceRecordFile(MainApp.appContext, localId, createFolder = true)
            originalFile.copyTo(localSourceFile, overwrite = true)
            // The localId was just created with a random UUID, so it cannot already be queued, and
            // the result is ignored.
            addIfNotExists(localId)

            // 2. Start local converting, uploading
            processVoiceRecord(localSourceFile, name, localId, voiceRecordsDao)
        }
    }

    /**
     * Запуск обработки: конвертации и последующей загрузки
     */
    suspend fun processVoiceRecord(
        localSourceFile: File,
        name: String,
        recordLocalId: String,
        voiceRecordsDao: VoiceRecordsDao
    ) {
        // The steps are: look up the row, convert if the row's state requires it, upload the
        // converted file over TUS, then create the server record from the uploaded URL.
        LogCS.d(TAG, "processVoiceRecords $recordLocalId")
        // 1. Prepare converted file
        val convertedFile = StorageManager.getSavedConvertedFile(MainApp.appContext, localId = recordLocalId, createFolder = true)
        // The row may have been deleted in the meantime, for example by deleteLocalRecords. In
        // that case the task is dropped and nothing runs.
        val currentDbItem = voiceRecordsDao.getByLocalId(recordLocalId)?.toUi()
        if (currentDbItem == null) {
            LogCS.d(TAG, "No voice entity $recordLocalId")
            removeFromQueue(recordLocalId)
            return
        }
        // If converted, no need more convert file
        val needToConvert = currentDbItem.isConverting || currentDbItem.isConvertingError || currentDbItem.isConvertingPaused
        if (needToConvert) {
            try {
                // The converter polls isShouldCancel, which reads shouldCancelConverting from the
                // queue. On cancel, the task is dequeued, the status becomes
                // LOCAL_PROCESSING_PAUSED and the partial output is deleted. Each progress tick
                // rewrites both the status and the progress in the DAO.
                val isConverted = AudioExtractor.convertToM4a(
                    context = MainApp.appContext,
                    inputPath = localSourceFile.absolutePath,
                    outputPath = convertedFile.absolutePath,
                    onProgressChanged = { progress ->
                        LogCS.d(TAG, "Converting progress $progress, id=$recordLocalId")
                        voiceRecordsDao.updateStatusByLocalId(recordLocalId, "LOCAL_PROCESSING")
                        voiceRecordsDao.updateProgressByLocalId(recordLocalId, progress)
                    },
                    isShouldCancel = { getFromQueue(recordLocalId)?.shouldCancelConverting ?: false },
                    onCancel = {
                        LogCS.d(TAG, "onCancelConverting $recordLocalId")
                        removeFromQueue(recordLocalId)
                        voiceRecordsDao.updateStatusByLocalId(recordLocalId, "LOCAL_PROCESSING_PAUSED")
                        val incompleteFile = StorageManager.getSavedConvertedFile(MainApp.appContext, localId = recordLocalId)
                        if (incompleteFile.exists()) {
                            // Clean up incomplete file
                            incompleteFile.delete()
                        }
                    }
                )
                LogCS.d(TAG, "Extracted $isConverted")
                // A false result from the converter ends processing with status ERROR and removes
                // the task from the queue.
                if (isConverted.not()) {
                    LogCS.d(TAG, "Converting failed")
                    voiceRecordsDao.updateStatusByLocalId(recordLocalId, "ERROR")
                    removeFromQueue(recordLocalId)
                    return
                }
            } catch (e: Exception) {
                LogCS.d(TAG, "Converting error $e")
                voiceRecordsDao.updateStatusByLocalId(recordLocalId, "ERROR")
                removeFromQueue(recordLocalId)
                return
            }
        }

        // 2. Upload file Tus protocol
        val uri: Uri = FileProvider.getUriForFile(getContext(), "ru.nct.team.provider", convertedFile)
        val uploader = TusFileUploader(
            getContext(),
            object : TusFileUploader.UploadCallbacks {
                // Each progress tick sets the status to UPLOADING, so the row leaves its
                // converting state as soon as bytes are sent.
                override fun onProgressUpdate(percentage: Int) {
                    LogCS.d(TAG, "onProgressUpdate id: $recordLocalId, percentage: $percentage")
                    voiceRecordsDao.updateStatusByLocalId(recordLocalId, status = "UPLOADING")
                    voiceRecordsDao.updateProgressByLocalId(recordLocalId, progress = percentage)
                }

                // The leading "/webdav/" is stripped before the URL is stored, and downloadFile
                // adds it back. For example, "/webdav/a/r.m4a" is sent as "a/r.m4a", and a
                // download later requests "/webdav/a/r.m4a".
                override fun uploadedSuccess(s: String) {
                    LogCS.d(TAG, "sendVoiceRecord().uploadedSuccess(): url=$s")
                    if (s == null) return

                    var url = s
                    if (url.startsWith("/webdav/")) {
                        // fix url for download link
                        url = url.replaceFirst("/webdav/", "")
                    }
                    LogCS.d(TAG, "URL: $url")
                    // 3 When uploaded create record in service
                    val localItem = voiceRecordsDao.getRecordByLocalId(recordLocalId)
                    if (localItem == null) return

                    // The duration is measured on the source copy, not on the converted file.
                    val duration = MediaUtils.getDurationInSeconds(localSourceFile.absolutePath)
                    val recordPayload = CreateRecordRequestBody(url, localItem.title, duration)
                    // The server call runs on the IO scheduler, and its callbacks run on the main
                    // thread. On success, the local row is swapped for the server entity, the
                    // converted file is moved to the cloud record's path and the localId cache is
                    // cleared. VoiceRecordWasUploaded is then broadcast with both the old and the
                    // new ids.
                    val request = UserSingleton.GetDictaphoneApi().createRecord(recordPayload)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).apply {
                            subscribeBy(onError = {
                                LogCS.d(TAG, "Create record error ${it.message}")
                                voiceRecordsDao.updateStatusByLocalId(recordLocalId, status = "ERROR_UPLOADING")
                                removeFromQueue(recordLocalId)
                            }, onSuccess = { item: VoiceRecordDto ->
                                removeFromQueue(recordLocalId)
                                val cloudVoiceEntity = item.toEntity()
                                voiceRecordsDao.replaceLocalRecord(recordLocalId, cloudVoiceEntity)
                                val reUploadedFile = StorageManager.getSavedVoiceRecordFile(MainApp.appContext, cloudVoiceEntity.toUi())
                                convertedFile.copyTo(reUploadedFile, overwrite = true)
                                convertedFile.delete() // remove full uploaded file
                                CacheCleaner().clearVoiceRecordsCache(MainApp.appContext, recordLocalId)
                                RxBus.getInstance().send(VoiceRecordWasUploaded(reUploadedFile.absolutePath, recordLocalId, cloudVoiceEntity.id, cloudVoiceEntity.localId))
                                LogCS.d(TAG, "Record was created ${recordLocalId}, cloudId=${cloudVoiceEntity.id}, ${cloudVoiceEntity.localId}")
                            })
                        }
                }

                // An upload failure marks the row ERROR_UPLOADING and frees its queue slot, so a
                // restore can enqueue it again.
                override fun onError(e: Exception) {
                    LogCS.d(TAG, "sendVoiceRecord().onError(): $e")
                    voiceRecordsDao.updateStatusByLocalId(recordLocalId, status = "ERROR_UPLOADING")
                    removeFromQueue(recordLocalId)
                }

                // The uploader polls this and stops once uploadCancel or a delete has set
                // shouldCancelUpload on the queued task.
                override fun isUploadStop(): Boolean {
                    return getFromQueue(recordLocalId)?.shouldCancelUpload ?: false
                }

                // After a stop, the row is marked UPLOADING_PAUSED and the task is dequeued, so
                // restoreUploading can pick it up later.
                override fun onUploadStop() {
                    LogCS.d(TAG, "sendVoiceRecord().onUploadStop() $recordLocalId")
                    removeFromQueue(recordLocalId)
                    voiceRecordsDao.updateStatusByLocalId(recordLocalId, status = "UPLOADING_PAUSED")
                }
            },
        )
        val accessToken = LoginSettings.GetUserToken()
        uploader.startUpload(accessToken, uri)
    }

    /**
     * Points to whichever LiveData changeProgressLiveData last attached, or to
     * progressLiveDataDefault.
     */
    var progressLiveData = MutableLiveData<ArrayList<ChatViewModel.ProgressPair>>()
    var progressLiveDataDefault = MutableLiveData<ArrayList<ChatViewModel.ProgressPair>>()
    protected var client: Retrofit? = null
    var fileProgress: ArrayList<ChatViewModel.ProgressPair>? = null
    /**
     * Pairs each localId with its active download request, so downloadComplete can cancel the
     * request and forget it.
     */
    private val mDownloadRequestList: ArrayList<Pair<String, DownloadRequest>> = ArrayList()


    /**
     * The processor starts out publishing into the default LiveData.
     */
    init {
        progressLiveData = progressLiveDataDefault
    }

    /**
     * Builds the download URL from "/webdav/" plus the stored uri, marks the row DOWNLOADING and
     * adds a progress pair starting at 0. If the LiveData has no list yet, a new one is used. This
     * does not check for an earlier download of the same localId.
     */
    fun downloadFile(voiceRecordsDao: VoiceRecordsDao, voiceRecord: VoiceRecordUi, shouldNotify: Boolean) {
        LogCS.d(TAG, "downloadVoiceRecord(). id: ${voiceRecord.localId}")
        val fileURL = "/webdav/${voiceRecord.uri}"
        val fileDownloadURL = StorageManager.getUrlFromName(fileURL)
        voiceRecordsDao.updateStatusById(voiceRecord.id, status = "DOWNLOADING")

        var tmpDataArrayList = progressLiveData.value
        if (tmpDataArrayList == null) { //если список пустой
            tmpDataArrayList = ArrayList()
        }
        val progressPair = ChatViewModel.ProgressPair(voiceRecord.localId, 0)
        tmpDataArrayList.add(progressPair)
        val localSaveFile = StorageManager.getSavedVoiceRecordFile(MainApp.appContext, voiceRecord, createFolder = true)
        val downloadRequest = FileSaveManager.downloadFile(
            url = fileDownloadURL,
            target = localSaveFile,
            headers = mapOf("access-token" to LoginSettings.GetUserToken()),
            onProgress = { _, _, value ->
                val myProgress = tmpDataArrayList.firstOrNull { it.localId == voiceRecord.localId }
                myProgress?.progress = value.coerceAtMost(99)
                progressLiveData.postValue(tmpDataArrayList)
            },
            onDownload = object : OnDownloadListener {
                // The pair is first shown at 100, then downloadComplete resets it to 0, sets the
                // status to NONE and removes it from the list.
                override fun onDownloadComplete() { // после скачивания файла
                    val myProgress = tmpDataArrayList.firstOrNull { it.localId == voiceRecord.localId }
                    myProgress?.progress = 100
                    progressLiveData.postValue(tmpDataArrayList)
                    downloadComplete(voiceRecordsDao, voiceRecord, false) // загрузка закончена успешно
                    LogCS.d(TAG, "downloadVoiceRecord(). --> complete")
                    if (shouldNotify) {
                        Toast.makeText(MainApp.appContext, MainApp.appContext.getString(R.string.file_downloaded), Toast.LENGTH_SHORT).show()
                    }
                }

                // A failure ends in the same cleanup as a completed download, but sets the status
                // to ERROR_DOWNLOADING.
                override fun onError(error: com.downloader.Error?) {
                    downloadComplete(voiceRecordsDao, voiceRecord, true) //ошибка
                    LogCS.d(TAG, "downloadVoiceRecord(). --> error $error, ${error?.isServerError}, ${error?.isConnectionError}")
                }
            }
        )
        mDownloadRequestList.add(Pair(voiceRecord.localId, downloadRequest))
    }

    /**
     * Cancelling shares the cleanup used for completion, so a cancelled download ends with status
     * NONE and progress 0.
     */
    fun downloadCancel(voiceRecordsDao: VoiceRecordsDao, voiceRecord: VoiceRecordUi) { // Отмена загрузки файла
        LogCS.d(TAG, "downloadCancel(). id: ${voiceRecord.localId}.")
        downloadComplete(voiceRecordsDao, voiceRecord, false)
    }

    /**
     * This only sets the flag. The converter notices it on its next isShouldCancel poll, and
     * nothing happens if the record is not queued.
     */
    @Synchronized
    fun convertingCancel(dao: VoiceRecordsDao, voiceRecord: VoiceRecordUi) {
        LogCS.d(TAG, "convertingCancel(). id: ${voiceRecord.localId}.")
        updateQueue(voiceRecord.localId, shouldCancelUploading = false, shouldCancelConverting = true)
    }

    /**
     * This only sets the flag. The uploader notices it through isUploadStop, and nothing happens
     * if the record is not queued.
     */
    @Synchronized
    fun uploadCancel(dao: VoiceRecordsDao, voiceRecord: VoiceRecordUi) {
        LogCS.d(TAG, "uploadCancel(). id: ${voiceRecord.localId}.")
        updateQueue(voiceRecord.localId, shouldCancelUploading = true, shouldCancelConverting = false)
    }

    @Synchronized
    fun deleteLocalRecords(dao: VoiceRecordsDao, localIds: List<String>) {
        localIds.forEach {
            updateQueue(it, shouldCancelUploading = true, shouldCancelConverting = true)
        }
        dao.deleteLocalRecords(localIds)
    }

    @Synchronized
    fun deleteRecords(dao: VoiceRecordsDao, ids: List<Long>) {
        // The queue is keyed by localId, so the localIds are looked up while the rows still exist,
        // before they are deleted.
        val localIds = dao.getRecordsByIds(ids).map { it.localId }
        localIds.forEach {
            updateQueue(it, shouldCancelUploading = true, shouldCancelConverting = true)
        }
        dao.deleteRecords(ids)
    }

    /**
     * Cancels the stored request even after a normal completion, and removes it from the list. The
     * LiveData is updated with setValue, so this has to run on the main thread.
     */
    fun downloadComplete(voiceRecordsDao: VoiceRecordsDao, voiceRecord: VoiceRecordUi, isError: Boolean) {
        val downloadItem = mDownloadRequestList.firstOrNull { it.first == voiceRecord.localId }
        if (downloadItem != null) {
            val downloadRequest = downloadItem.second
            downloadRequest.cancel()
            mDownloadRequestList.remove(downloadItem)
        }

        val tmpDataArrayList = progressLiveData.value
        val myProgress = tmpDataArrayList?.firstOrNull { it.localId == voiceRecord.localId }
        myProgress?.progress = 0
        voiceRecordsDao.updateProgressByLocalId(voiceRecord.localId, 0)
        voiceRecordsDao.updateStatusById(voiceRecord.id, status = if (isError) "ERROR_DOWNLOADING" else "NONE")
        // The same list is published twice: first with the pair reset to 0, then with the pair
        // removed. Observers therefore see the reset before the entry disappears.
        progressLiveData.value = tmpDataArrayList
        tmpDataArrayList?.remove(myProgress)
        progressLiveData.value = tmpDataArrayList
    }

    /**
     * With null, this returns to the default LiveData without copying any data. With a different
     * LiveData, the last list is carried over into it. Passing the LiveData that is already
     * attached changes nothing.
     */
    fun changeProgressLiveData(newProgressLiveData: MutableLiveData<ArrayList<ChatViewModel.ProgressPair>>?) {
        LogCS.d(TAG, "changeProgressLiveData($newProgressLiveData)")
        if (newProgressLiveData == null) {
            progressLiveData = progressLiveDataDefault
        } else if (newProgressLiveData != progressLiveData) {
            val lastData = progressLiveData.value
            progressLiveData = newProgressLiveData
            newProgressLiveData.value = lastData
        }
    }

    /**
     * getInstance creates the shared processor on its first call and returns that same instance on
     * every later call.
     */
    companion object {
        const val TAG = "[VoiceRecorderProcessor]"
        private var instance: VoiceRecorderProcessor? = null

        fun getInstance(): VoiceRecorderProcessor {
            if (instance == null) {
                instance = VoiceRecorderProcessor()
            }
            return instance!!
        }
    }
}
