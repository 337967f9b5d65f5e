package com.r7.ucall.models.dictaphone

import android.content.Context
import android.os.Parcelable

import com.r7.ucall.MainApp
import com.r7.ucall.utils.storage.StorageManager

import kotlinx.parcelize.Parcelize

/**
 * Status holds one of the STATUS_ constants below as a plain string.
 */
@Parcelize
data class VoiceRecordUi(
    val localId : String,
    val id: Long,
    val title: String,
    val uri: String,
    val createdDate: String,
    val status : String,
    val progress : Int,
    val diarization : DiarizationDto?,
    val duration: Long,
    val currentPosition: Long,
) : Parcelable {

    companion object {
        /**
         * With NONE, the presence of the local file decides cloud-full versus cloud-only.
         */
        const val STATUS_NONE = "NONE"
        const val STATUS_DOWNLOADING = "DOWNLOADING"
        const val STATUS_ERROR_DOWNLOADING = "ERROR_DOWNLOADING"
        const val STATUS_UPLOADING = "UPLOADING"
        const val STATUS_UPLOADING_PAUSED = "UPLOADING_PAUSED"
        const val STATUS_ERROR_UPLOADING = "ERROR_UPLOADING"
        /**
         * Counts as both an upload error and a conversion error.
         */
        const val STATUS_ERROR = "ERROR"
        const val STATUS_LOCAL_PROCESSING = "LOCAL_PROCESSING"
        const val STATUS_LOCAL_PROCESSING_PAUSED = "LOCAL_PROCESSING_PAUSED"
    }

    //Записи в процессе загрузки в облако
    val isUploading
        get() = status == STATUS_UPLOADING

    //Запись на паузе загрузки
    val isUploadingPaused
        get() = status == STATUS_UPLOADING_PAUSED

    //Запись на паузе конвертации
    val isConvertingPaused
        get() = status == STATUS_LOCAL_PROCESSING_PAUSED
    //Записи с ошибкой загрузки
    val isUploadingError
        get() = status == STATUS_ERROR || status == STATUS_ERROR_UPLOADING

    //Записи с ошибкой конвертации
    val isConvertingError
        get() = status == STATUS_ERROR

    //Записи с ошибкой загрузки
    val isDownloadingError
        get() = status == STATUS_ERROR_DOWNLOADING

    //Записи с любой ошибкой
    val isError
        get() = isUploadingError || isConvertingError || isDownloadingError

    //Запись в процессе скачивания из облака
    val isDownloading
        get() = status == STATUS_DOWNLOADING

    //Запись в процессе конвертации
    val isConverting
        get() = status == STATUS_LOCAL_PROCESSING

    /**
     * Shareable without a local file once diarization or summarization has finished.
     */
    fun canShare(context : Context) : Boolean {
        val file = StorageManager.getSavedVoiceRecordFile(context, this)
        return file.exists() || isSummarizationFinished || isDiarizationFinished
    }

    //Записи, которые точно есть на устройстве
    fun hasLocalFile() : Boolean {
        // Checks the filesystem on every call, including each read of the cloud and local flags
        // below.
        val file = StorageManager.getSavedVoiceRecordFile(MainApp.appContext, this)
        return file.exists()
    }

    //Записи, которые есть и на устройстве и в облаке
    val isCloudFull
        get() = hasLocalFile() && ( status == STATUS_NONE || isDownloading)

    //Записи, которые есть только в облаке
    val isCloudOnly
        get() = !hasLocalFile() && ( status == STATUS_NONE || isDownloading)

    //Записи, которые есть только на устройстве
    val isOnlyLocal
        get() = hasLocalFile() &&  (isConverting || isUploading || isUploadingPaused || isUploadingError)


    /**
     * A null diarization makes all three checks false.
     */
    val isDiarizationError
        get() = diarization?.status == "ERROR"

    val isDiarizationFinished
        get() = diarization?.status == "FINISHED"

    val isDiarizationRunning
        get() = diarization?.status == "RUNNING"

    //У записи еще не было диаризации
    fun hasNoDiarization() = diarization == null



    /**
     * False when either diarization or its summarization is null.
     */
    val isSummarizationError
        get() = diarization?.summarization?.status == "ERROR"

    val isSummarizationFinished
        get() = diarization?.summarization?.status == "FINISHED"

    val isSummarizationRunning
        get() = diarization?.summarization?.status == "RUNNING"

    //У записи еще не было суммаризации
    fun hasNoSummarization() = diarization?.summarization == null
}
