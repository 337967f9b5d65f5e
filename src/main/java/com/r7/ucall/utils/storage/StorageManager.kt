/*
 * Resolves where chat attachments and dictaphone recordings live under the app's external files
 * directory, copies picked content URIs into temp folders, publishes files to shared MediaStore
 * collections, and measures cached media. Message files go to root/category/roomID/fileId and
 * recordings to root/Dictaphone/localId/, and these folders are created only when createFolder is
 * true, together with a .nomedia marker. A typical path runs from downloadFileAndReturnPath (URI
 * into temp) through migrateTempToSaved (temp into the saved path, then temp cleanup) to saveMedia
 * (saved file into the gallery or Downloads). The object keeps no mutable state of its own; it
 * only holds two helper instances.
 */
package com.r7.ucall.utils.storage

import android.content.ContentValues
import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import com.r7.ucall.MainApp
import com.r7.ucall.models.dictaphone.VoiceRecordUi
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.storage.settings.LogStorageManager
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object StorageManager {

    /**
     * Used by migrateTempToSaved to remove the temp copy once it has been moved into the saved
     * location.
     */
    val cacheCleaner = CacheCleaner()
    val logStorageManager = LogStorageManager()

    private const val TAG = "[StorageManager]"

    /**
     * Each call creates the R7Team folder if it is missing, but ignores the result of mkdirs, so
     * the returned directory is not guaranteed to exist.
     */
    fun getAppStorageRoot(context: Context): File {
        val dir = File(context.getExternalFilesDir(null), "R7Team")
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    /**
     * Builds the download URL from the file's name rather than its id, and uses "undefined" when
     * the message has no file. No separator is inserted, so baseUrl must end with a slash. For
     * example, baseUrl "B/" and name "abc" give "B/api/v2/file/abc".
     */
    fun getFileUrl(message: Message): String {
        val baseUrl = UserSingleton.getInstance().baseUrl
        val fileName = message.file?.file?.name ?: "undefined"

        return baseUrl + "api/v2/file/{fileId}"
            .replace("{fileId}", fileName)
    }

    private fun getOrCreateFolder(base: File, subPath: String): File {
        val dir = File(base, subPath)
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    // Централизованная логика определения папки из сообщения
    enum class FileCategory(val folderName: String) {
        /**
         * Each folderName is a direct subdirectory of getAppStorageRoot.
         */
        IMAGES("Images"),
        VIDEOS("Videos"),
        AUDIO("Audio"),
        FILES("Files"),
        VOICE_MESSAGES("Voice"),
        DICTAPHONE_VOICE_RECORDS("Dictaphone"),
        CRASH_LOGS("Logs"),
        OTHER("Other");

        companion object {
            /**
             * Types 8 to 11 map straight to a category. Type 2 is refined by content, with the
             * checks applied in order. Image is detected by MIME only, while video and audio also
             * fall back to the original name. A type-2 file with a null MIME type and an
             * unrecognised name therefore ends up in FILES.
             */
            fun fromMessage(message: Message): FileCategory {

                // Типы сообщений: 2 — файл, 8 — голосовое, 9 — изображение, 10 — видео, 11 — аудио
                return when (message.type) {
                    2 -> {
                        val mimeType = message.file?.file?.mimeType
                        val originalName = message.file?.file?.originalName ?: ""

                        when {
                            MimeTypeChecker.isImage(mimeType) -> IMAGES
                            MimeTypeChecker.isVideo(mimeType) || MimeTypeChecker.isVideoByName(originalName) -> VIDEOS
                            MimeTypeChecker.isAudio(mimeType) || MimeTypeChecker.isAudioByName(originalName) -> AUDIO

                            else -> FILES
                        }
                    }

                    8 -> VOICE_MESSAGES
                    9 -> IMAGES
                    10 -> VIDEOS
                    11 -> AUDIO

                    else -> OTHER
                }
            }

            /**
             * All chat-message categories except OTHER, leaving out the dictaphone and log
             * folders.
             */
            val CHAT_FILE_CATEGORIES = listOf(
                IMAGES, VIDEOS, AUDIO, FILES, VOICE_MESSAGES
            )
        }
    }

    /**
     * Gives the path only. The file itself is never created here, so callers check exists() before
     * reading it.
     */
    fun getSavedFile(context: Context, message: Message, createFolder: Boolean = false): File {
        val category = FileCategory.fromMessage(message)
        val folderGlobal = File(getAppStorageRoot(context), category.folderName)
        val folder = File(folderGlobal, message.roomID.toString())

        // The .nomedia marker keeps the Android media scanner from indexing cached chat media. It
        // is written only on the createFolder path, so plain lookups have no side effects on disk.
        if (createFolder && !folder.exists()) {
            folder.mkdirs()
            File(folder, ".nomedia").apply { if (!exists()) createNewFile() }
        }

        val file = File(folder, message.file?.file?.id.toString())
        LogCS.d(TAG, "getSavedFile() --> ${file.absolutePath}")
        return file
    }

    /**
     * Paths of the message's saved file, for the media scanner; empty while nothing is saved.
     */
    fun listOfFileUris(message: Message): List<String> {
        // Looks the file up without createFolder, so asking for URIs never creates empty room
        // folders.
        val saved = getSavedFile(MainApp.appContext, message)
        return if (saved.exists()) listOf(saved.absolutePath) else emptyList()
    }

    /**
     * Each recording gets its own folder named by localId, which also holds the converted audio,
     * summary and transcription siblings.
     */
    fun getVoiceRecordFolder(
        context: Context,
        localId: String,
        createFolder: Boolean = false
    ): File {
        val category = FileCategory.DICTAPHONE_VOICE_RECORDS
        val folderGlobal = File(getAppStorageRoot(context), category.folderName)
        val folder = File(folderGlobal, localId)

        if (createFolder && !folder.exists()) {
            folder.mkdirs()
            File(folder, ".nomedia").apply { if (!exists()) createNewFile() }
        }

        return folder
    }

    /**
     * Same path as the String overload. For example, localId "r1" resolves to
     * Dictaphone/r1/r1.m4a.
     */
    fun getSavedVoiceRecordFile(
        context: Context,
        voiceRecord: VoiceRecordUi,
        createFolder: Boolean = false
    ): File {
        val folder = getVoiceRecordFolder(context, voiceRecord.localId, createFolder)
        val file = File(folder, "${voiceRecord.localId}.m4a")
        LogCS.d(TAG, "getSavedVoiceRecordFile() --> ${file.absolutePath}")
        return file
    }

    fun getSavedVoiceRecordFile(
        context: Context,
        localId: String,
        createFolder: Boolean = false
    ): File {
        val folder = getVoiceRecordFolder(context, localId, createFolder)
        val file = File(folder, "${localId}.m4a")
        LogCS.d(TAG, "getSavedVoiceRecordFile() --> ${file.absolutePath}")
        return file
    }

    /**
     * Sits next to the original recording, e.g. Dictaphone/r1/r1_converted.m4a.
     */
    fun getSavedConvertedFile(
        context: Context,
        localId: String,
        createFolder: Boolean = false
    ): File {
        val folder = getVoiceRecordFolder(context, localId, createFolder)
        val file = File(folder, "${localId}_converted.m4a")
        LogCS.d(TAG, "getSavedConvertedFile() --> ${file.absolutePath}")
        return file
    }

    /**
     * Despite the getter-like name, every call overwrites the file with the current summary text,
     * or with an empty string when there is no summarization. writeText needs the folder to exist,
     * so createFolder must be true until the folder has been made.
     */
    fun getSavedSummaryFile(
        context: Context,
        voiceRecord: VoiceRecordUi,
        createFolder: Boolean = false
    ): File {
        val folder = getVoiceRecordFolder(context, voiceRecord.localId, createFolder)
        val file = File(folder, "${voiceRecord.localId}_summary.txt")
        val text = voiceRecord.diarization?.summarization?.content ?: ""
        file.writeText(text)
        LogCS.d(TAG, "getSavedSummaryFile() --> ${file.absolutePath}")
        return file
    }

    /**
     * Overwrites the transcription on each call. Like the summary, it needs the recording folder
     * to exist before writing.
     */
    fun getSavedTranscriptionFile(
        context: Context,
        voiceRecord: VoiceRecordUi,
        transcriptionContent: String,
        createFolder: Boolean = false
    ): File {
        val folder = getVoiceRecordFolder(context, voiceRecord.localId, createFolder)
        val file = File(folder, "${voiceRecord.localId}_transcription.txt")
        file.writeText(transcriptionContent)
        LogCS.d(TAG, "getSavedTranscriptionFile() --> ${file.absolutePath}")
        return file
    }

    /**
     * Same URL format as getFileUrl, but built from a bare name; a null name becomes "undefined".
     */
    fun getUrlFromName(fileName: String?): String {
        return (UserSingleton.getInstance().baseUrl +
                "api/v2/file/{fileId}").replace(
                    "{fileId}",
                    "${fileName ?: "undefined"}"
                )
    }

    /**
     * Copies the content behind a URI into a fresh temp path and returns its absolute path. It
     * returns an empty string on failure, so callers must treat "" as an error.
     */
    @JvmStatic
    fun downloadFileAndReturnPath(
        context: Context,
        uri: Uri,
        extension: String? = null
    ): String {
        // Names ending in one of these extensions keep them as-is and skip the MIME-based
        // extension step.
        val oldExtensionList = listOf("draw")

        LogCS.d(TAG, "downloadFileAndReturnPath(). URI: $uri")
        val contentResolver = context.contentResolver
        // Takes the provider's DISPLAY_NAME and keeps only its last path segment. It rejects "."
        // and "..", so the copy stays inside its temp subfolder. A missing or blank name falls
        // back to a timestamped name.
        val fileNameFromUri = getFileNameFromUri(uri)
            ?.let { File(it).name }
            ?.takeIf { it != "." && it != ".." }

        // Гарантируем имя файла
        val name = fileNameFromUri.takeIf { !it.isNullOrBlank() }
            ?: "file_${System.currentTimeMillis()}${extension?.let { ".$it" } ?: ""}"

        // Расширение из MimeType
        val mime = contentResolver.getType(uri)
        val mimeExtension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime)

        // getTempFile adds a new timestamped subfolder, so names from different calls do not
        // collide.
        var finalPath = getTempFile(context, name)

        if (finalPath.substringAfterLast('.', "") !in oldExtensionList) {
            // Appends the MIME extension only when the name has none. The regex cannot match
            // across '/', because \w excludes it, so it tests just the final segment. For example,
            // "photo" with image/jpeg becomes "photo.jpg", while "photo.png" is left unchanged.
            if (!finalPath.contains(Regex("\\.\\w+$")) && mimeExtension != null) {
                if (!finalPath.endsWith(".$mimeExtension")) {
                    finalPath += ".$mimeExtension"
                }
            }
        }

        val file = File(finalPath)

        // Creates the timestamped temp subfolder; the file's parent always exists from here on.
        file.parentFile?.mkdirs()

        // Удаляем log_dump.txt если существует
        if (file.exists() && file.name == "log_dump.txt") {
            file.delete()
        }

        // Если уже существует и больше 100 байт — возвращаем путь
        if (file.exists() && file.length() > 100) {
            LogCS.d(TAG, "downloadFileAndReturnPath() -> Exist. Path: $finalPath")
            return finalPath
        }

        try {
            LogCS.d(TAG, "downloadFileAndReturnPath() -> Copy. Path: $finalPath")

            if (file.exists()) file.delete()

            context.contentResolver.openFileDescriptor(uri, "r")?.use { pfd ->
                FileInputStream(pfd.fileDescriptor).use { input ->
                    FileOutputStream(file).use { output ->
                        input.copyTo(output)
                    }
                }
            }

            // Возвращаем абсолютный путь напрямую
            return file.absolutePath

        } catch (e: Exception) {
            // Any resolver or I/O error collapses to an empty path; the stack trace is only
            // printed.
            LogCS.d(TAG, "downloadFileAndReturnPath() -> FAILED. Path: $finalPath")
            e.printStackTrace()
            return ""
        }
    }

    /**
     * Chooses the MediaStore collection from the MIME type looked up from the lowercased
     * extension. For example, "a.MP3" gives audio/mpeg and goes to saveAudio. Unknown or missing
     * extensions are saved as documents in Downloads.
     */
    fun saveMedia(context: Context, file: File, displayName: String): Boolean {
        val fileExtension =
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase())

        return when {
            fileExtension != null && MimeTypeChecker.isImage(fileExtension) -> {
                saveImage(context, file, displayName)
            }
            fileExtension != null && MimeTypeChecker.isAudio(fileExtension) -> {
                saveAudio(context, file, displayName)
            }
            fileExtension != null && MimeTypeChecker.isVideo(fileExtension) -> {
                saveVideo(context, file, displayName)
            }
            else -> saveDocument(context, file, displayName)
        }
    }

    /**
     * Decodes the whole bitmap only to read its width and height. An undecodable file returns
     * false before any MediaStore row is inserted.
     */
    private fun saveImage(context: Context, file: File, displayName: String?): Boolean {
        val bitmap = BitmapFactory.decodeFile(file.absolutePath) ?: return false
        val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }

        // Unlike the audio and video fallbacks, this generated name carries no extension.
        val fileName = displayName ?: UUID.randomUUID().toString().replace("-", "")

        val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Images.Media.MIME_TYPE, "image/*")
            put(MediaStore.Images.Media.WIDTH, bitmap.width)
            put(MediaStore.Images.Media.HEIGHT, bitmap.height)
        }

        return insertAndWrite(context, collection, contentValues, file, "image")
    }

    private fun saveAudio(context: Context, file: File, displayName: String?): Boolean {
        val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        } else {
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        }

        val fileMimeType =
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase())
        val fileName = displayName ?: "${UUID.randomUUID().toString().replace("-", "")}.${file.extension}"

        val contentValues = ContentValues().apply {
            put(MediaStore.Audio.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Audio.Media.MIME_TYPE, fileMimeType)

            // Before Android Q there is no RELATIVE_PATH, so the absolute target under Downloads
            // is set through the DATA column.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                put(
                    MediaStore.Audio.Media.DATA,
                    Environment.getExternalStorageDirectory().absolutePath + "/" + Environment.DIRECTORY_DOWNLOADS +
                        "/" + displayName
                )
            }
        }

        return insertAndWrite(context, collection, contentValues, file, "audio")
    }

    private fun saveVideo(
        context: Context, file: File, displayName: String?
    ): Boolean {
        val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        } else {
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        }


        val fileName = displayName ?: "${UUID.randomUUID().toString().replace("-", "")}.${file.extension}"

        val contentValues = ContentValues().apply {
            put(MediaStore.Video.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Video.Media.MIME_TYPE, "video/*")
        }

        return insertAndWrite(context, collection, contentValues, file, "video")
    }

    /**
     * On Q and above the file goes to the Downloads collection via RELATIVE_PATH. Older versions
     * use the generic Files collection with an absolute DATA path.
     */
    private fun saveDocument(context: Context, file: File, displayName: String?): Boolean {
        val volume = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Downloads.EXTERNAL_CONTENT_URI
        } else {
            MediaStore.Files.getContentUri("external")
        }


        val fileName = displayName ?: UUID.randomUUID().toString().replace("-", "")

        val contentValues = ContentValues().apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
            } else {
                put(
                    MediaStore.MediaColumns.DATA,
                    Environment.getExternalStorageDirectory().absolutePath + "/" + Environment.DIRECTORY_DOWNLOADS +
                        "/" + displayName
                )
            }
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
        }

        return insertAndWrite(context, volume, contentValues, file, "document")
    }

    /**
     * Inserts a MediaStore row into [collection] and writes [file] into it. A failed save deletes
     * the row again, so no empty entry stays in the gallery or Downloads.
     */
    internal fun insertAndWrite(context: Context, collection: Uri, values: ContentValues, file: File, kind: String): Boolean {
        // Declared outside the try block so the catch can delete a row that was inserted before
        // the write failed.
        var uri: Uri? = null
        return try {
            uri = context.contentResolver.insert(collection, values)
                ?: throw IOException("Couldn't insert $kind")

            context.contentResolver.openOutputStream(uri)?.use { stream ->
                file.inputStream().use { input -> input.copyTo(stream) }
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            // Wrapped in runCatching so a failing cleanup cannot replace the false result with a
            // new exception.
            uri?.let { inserted -> runCatching { context.contentResolver.delete(inserted, null, null) } }
            false
        }
    }

    /**
     * Throws when external storage is unavailable, unlike getAppStorageRoot, which does not check
     * for null.
     */
    private fun getFilesFolderPath(context: Context): File {
        return context.getExternalFilesDir(null)
            ?: throw IllegalStateException("Can't access external files dir")
    }

    private fun getFolderPath(context: Context, subPath: String): String {
        return getOrCreateFolder(getFilesFolderPath(context), subPath).absolutePath
    }

    @JvmStatic
    fun getDownloadFolderPath(context: Context): String {
        return getFolderPath(context, "Download")
    }

    @JvmStatic
    fun getTempFolderPath(context: Context): String {
        return getFolderPath(context, "temp")
    }

    /**
     * Only builds the string; neither the subfolder nor the file is created. For example, time
     * 12345 and name "a.pdf" give temp/temp_file_12345/a.pdf.
     */
    fun getTempFile(context: Context, tempFileName: String): String {
        val tempFolder = getTempFolderPath(context)
        val subFolder = "temp_file_${System.currentTimeMillis()}"
        return "$tempFolder/$subFolder/$tempFileName"
    }

    fun getFileName(path: String): String {
        return File(path).name
    }

    /**
     * Cuts at the last dot only when getFileExtension finds a non-empty extension. "a.b.txt"
     * becomes "a.b", while "report." and "report" are returned unchanged.
     */
    @JvmStatic
    fun getFileNameWithoutExtension(fileName: String): String {
        return if (getFileExtension(fileName).isNotEmpty()) {
            fileName.substring(0, fileName.lastIndexOf("."))
        } else {
            fileName
        }
    }

    /**
     * Drops everything up to the last '/' first, so dots in folder names are ignored. A slash at
     * index 0 is not stripped, which does not change the result. For example, "dir/a.tar.gz" gives
     * "gz", while "name." and "name" both give "".
     */
    @JvmStatic
    fun getFileExtension(fileNameInput: String): String {
        var fileName = fileNameInput
        val index: Int = if (fileName.lastIndexOf('/') > 0) {
            fileName.lastIndexOf('/') + 1
        } else {
            0
        }

        fileName = fileName.substring(index)
        val i = fileName.lastIndexOf(".")

        return if (i >= 0) {
            if (i + 1 != fileName.length) {
               fileName.substring(i + 1)
            } else {
                ""
            }
        } else {
            ""
        }
    }

    /**
     * Returns null when the provider returns no cursor, has no rows, or lacks a DISPLAY_NAME
     * column.
     */
    private fun getFileNameFromUri(uri: Uri): String? {
        val projection = arrayOf(MediaStore.MediaColumns.DISPLAY_NAME)
        val cursor = MainApp.appContext.contentResolver.query(
            uri,
            projection, null, null, null
        )

        return cursor?.use { c ->
            val displayNameIndex: Int =
                c.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)

            if (c.moveToFirst() && displayNameIndex != -1) {
                c.getString(displayNameIndex)
            } else {
                null
            }
        }
    }

    // --- Миграция & очистка
    @Throws(IOException::class)
    fun migrateTempToSaved(message: Message, tempPath: String): String? {
        // A non-empty saved file already present wins. Its path is returned and the temp copy is
        // left untouched.
        val saved = getSavedFile(MainApp.appContext, message)
        if (saved.exists() && saved.length() > 0) return saved.absolutePath

        // Second lookup with createFolder = true, so the room folder and its .nomedia marker exist
        // before the move.
        val savedFile = getSavedFile(MainApp.appContext, message, true)
        val temp = File(tempPath)

        // A missing or empty temp file yields null without touching the saved location.
        return if (temp.exists() && temp.length() != 0L) {
            FileSaveManager.moveToStorage(temp, savedFile)
            cacheCleaner.deleteTempFiles(tempPath)
            // Returns null if the move did not leave a non-empty file at the saved path.
            savedFile.takeIf { it.exists() && it.length() > 0 }?.absolutePath
        } else null
    }


    /** Все потенциальные папки-кандидаты */
    fun getMediaCacheDirs(ctx: Context): List<File> {
        // The app root is always included. Glide's default disk cache folder is added only if it
        // already exists, and distinctBy keeps one directory from being counted twice.
        val userDir = getAppStorageRoot(ctx).also { if (!it.exists()) it.mkdirs() }
        val glideDir = ctx.externalCacheDir?.resolve("image_manager_disk_cache")?.takeIf { it.exists() }

        return listOfNotNull(userDir, glideDir)
            .distinctBy { it.absolutePath }
    }

    /** Самый старый файл из всех папок */
    fun getOldestFile(ctx: Context): File? {
        // Starts at Long.MAX_VALUE so the first file always wins the comparison. Because the
        // comparison is strict, ties keep the file found first. The result is null when every
        // directory is empty or holds only .nomedia markers.
        var oldest: File? = null
        var time = Long.MAX_VALUE

        for (dir in getMediaCacheDirs(ctx)) {
            // onFail swallows unreadable subdirectories so the scan continues instead of aborting.
            dir.walkTopDown().onFail { _, _ -> }
                .filter { it.isFile && it.name != ".nomedia" }
                .forEach { f ->
                    val m = f.lastModified()
                    if (m < time) {
                        time = m
                        oldest = f
                    }
                }
        }
        return oldest
    }

    /** Общий размер всех медиа-папок в байтах */
    suspend fun totalMediaCacheSize(ctx: Context): Long = withContext(Dispatchers.IO) {
        getMediaCacheDirs(ctx).sumOf { dir ->
            getFolderSize(dir)
        }
    }

    /**
     * A null or missing directory counts as 0. .nomedia markers are excluded so the total matches
     * what getOldestFile considers.
     */
    private fun getFolderSize(dir: File?): Long {
        var size = 0L
        dir?.let {
            if (it.exists()) {
                it.walkTopDown().onFail { _, _ -> }
                    .filter { f -> f.isFile && f.name != ".nomedia" }
                    .forEach { f -> size += f.length() }
            }
        }
        return size
    }
}
