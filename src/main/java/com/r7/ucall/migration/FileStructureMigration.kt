/*
 * Reorganizes the download folder in two one-time steps. Each step is guarded by a boolean in the
 * "MIGRATION" shared preferences, which defaults to true and is set to false once the step
 * finishes. The first step moves files whose last underscore part is 24 characters long into a
 * subfolder named by that part. The second step treats each subfolder name as a message id, looks
 * the message up through the injected MessageDao, and moves its files to
 * StorageManager.getSavedFile's path. After that it deletes the whole download folder.
 */
package com.r7.ucall.migration

import android.content.Context
import com.r7.ucall.db.MessageDao
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.storage.StorageManager
import java.io.File
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class FileStructureMigration(private val context: Context, override val kodein: Kodein) :
    KodeinAware {
    /**
     * Resolved from the kodein container passed to the constructor.
     */
    private val messageDao: MessageDao by instance()

    fun execute() {
        // The order matters, because the second step reads the per-id folders that the first step
        // creates.
        moveFileToNewDownloadPath()
        migrateDownloadsByMessageIdOnly()
    }

    /**
     * Перемещаем файлы в папку загрузки
     */
    private fun moveFileToNewDownloadPath() {
        // Any exception is logged, including the !! on a null listFiles. The flag then stays true,
        // so the step runs again on a later execute.
        try {
            val preferences = context
                .getSharedPreferences(MIGRATION_PREFERENCE, Context.MODE_PRIVATE)

            val migrationEnable = preferences.getBoolean(FILE_STRUCTURE_MIGRATION_1_3_0, true)
            if (!migrationEnable)
                return

            val downloadFolder = File(StorageManager.getDownloadFolderPath(context))
            downloadFolder.listFiles()!!.forEach { file ->
                if (file.name.contains('_')) {
                    val substring =
                        file.nameWithoutExtension
                            .substringAfterLast("_")
                    // Example: "report_" plus a 24-character id plus ".pdf" becomes "report.pdf"
                    // inside a folder named by that id. Any other suffix length leaves the file
                    // where it is.
                    if (substring.length == MESSAGE_ID_LENGTH) {
                        val newFilename =
                            "${
                                file.nameWithoutExtension.substringBeforeLast("_")
                            }.${file.extension}"
                        val conferenceDir = File(StorageManager.getDownloadFolderPath(context), substring)
                        if (!conferenceDir.exists()) {
                            conferenceDir.mkdir()
                        }
                        val newFile = File("${StorageManager.getDownloadFolderPath(context)}/$substring", newFilename)
                        if (newFile != file) {
                            // Overwrite is true, so a file with the same name already in that
                            // folder is replaced.
                            file.copyTo(newFile, true)
                        }
                        // If the copy throws, the catch skips the remaining files and the flag
                        // update.
                        file.delete()
                    }
                }
            }
            // The flag is written only after every file has been handled.
            preferences.edit().putBoolean(FILE_STRUCTURE_MIGRATION_1_3_0, false).apply()
        } catch (e: Exception) {
            LogCS.e(e.message.toString())
        }
    }

    /**
     * This step has no try/catch, so exceptions propagate to the caller of execute and the flag
     * stays set.
     */
    private fun migrateDownloadsByMessageIdOnly() {
        val preferences = context.getSharedPreferences(MIGRATION_PREFERENCE, Context.MODE_PRIVATE)
        val migrationEnable = preferences.getBoolean(FILE_STRUCTURE_MIGRATION_1_11_0, true)
        if (!migrationEnable)
            return
        val downloadFolder = File(StorageManager.getDownloadFolderPath(context))
        // When the folder is missing or unreadable, the method returns before the flag is cleared,
        // so the step is retried.
        val downloadFiles = downloadFolder.listFiles() ?: return
        downloadFiles
            .filter { it.isDirectory }
            .forEach { directory ->
                val messageId = directory.name
                // Folders with no matching message are skipped here but still removed by the
                // deleteRecursively call below.
                val message = messageDao.getMessageById(messageId) ?: return@forEach
                val directoryFiles = directory.listFiles() ?: return@forEach
                directoryFiles.filter { it.isFile }.forEach { fileToMigrate ->
                    val savedFile = StorageManager.getSavedFile(context, message)
                    if (savedFile.absolutePath != fileToMigrate.absolutePath) {
                        fileToMigrate.copyTo(savedFile, true)
                        fileToMigrate.delete()
                    }
                }
                val remainFiles = directory.listFiles()
                // A folder is deleted here only once it has been emptied.
                if (remainFiles != null && remainFiles.isEmpty()) {
                    directory.delete()
                }
            }
        // Removes the download folder and everything still left in it.
        downloadFolder.deleteRecursively()
        preferences.edit().putBoolean(FILE_STRUCTURE_MIGRATION_1_11_0, false).apply()
    }

    companion object {
        private const val MIGRATION_PREFERENCE = "MIGRATION"
        private const val FILE_STRUCTURE_MIGRATION_1_3_0 = "FILE_STRUCTURE_MIGRATION_1_3_0"
        private const val FILE_STRUCTURE_MIGRATION_1_11_0 = "FILE_STRUCTURE_MIGRATION_1_11_0"
        /**
         * The suffix length that the first step accepts as a message id.
         */
        private const val MESSAGE_ID_LENGTH = 24
    }
}
