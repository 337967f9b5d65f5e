/*
 * Builds support e-mails and log shares from an Activity. openMailService asks whether to attach
 * logs, and sendMail then routes to sendMailWithLogDump, which sends a size-capped tar.gz of
 * session and crash logs, or to sendMailWithoutLogDump, which sends device info only; sendLogsZip
 * sends the same files as a ZIP. Each path flushes LogCS, collects the files through
 * StorageManager, packs them in cacheDir with LogsArchive, exposes them through FileProvider and
 * starts a chooser. When there are no files or packing fails, it falls back to a text body that
 * includes this process's logcat output read by saveLogToString. Both sendMail paths reset the
 * passcode-checked flag once the chooser is started.
 */
package com.r7.ucall.utils

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.core.content.FileProvider
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.utils.extensions.setCustomDialogTitle
import com.r7.ucall.utils.logger.LogsArchive
import com.r7.ucall.utils.platform.PlatformChecker
import com.r7.ucall.utils.storage.StorageManager
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs

class TechSupport {
    companion object {
        const val LOG_FILE_NAME = "log_dump.txt"

        private const val TAG = "[TechSupport]"

        /**
         * Cap, in characters, on the logcat text kept by saveLogToString: 5 * 1024 * 1024 =
         * 5,242,880.
         */
        private const val LOG_DUMP_SIZE_FOR_FILE = 5 * 1024 * 1024

        /**
         * Passed to LogsArchive.createTarGz as maxArchiveSize; it is a Long to match that
         * parameter.
         */
        private const val LOG_DUMP_SIZE_FOR_EMAIL = 5 * 1024 * 1024L

        /**
         * Used for archive names such as logs_<yyyy-MM-dd_HH-mm-ss>.tar.gz; formatting with
         * Locale.US keeps the digits ASCII on every device locale.
         */
        private const val DATE_FROMAT = "yyyy-MM-dd_HH-mm-ss"
    }


    /**
     * Same value as LOG_FILE_NAME; sendLogsZip uses it for its text fallback file in filesDir.
     */
    private val LOG_DUMP_FILE_NAME = "log_dump.txt"

    /**
     * Yes sends with logs and No sends without them; dismissing the dialog sends nothing.
     */
    fun openMailService(activity: Activity){

        val dialogTitle = activity.getString(R.string.log_dump_using_title)
        val dialogMessage = MainApp.appContext.resources.getString(R.string.log_dump_using_text)

        val dialogBuilder = MaterialAlertDialogBuilder(activity)
            .setCustomDialogTitle(dialogTitle, R.mipmap.ic_launcher_round)
        dialogBuilder.setMessage(dialogMessage)
            .setPositiveButton(R.string.yes) { _, _ ->
                sendMail(activity, true)
            }
            .setNegativeButton(R.string.no) { _, _ ->
                sendMail(activity, false)
            }
            .show()
    }

    fun sendMail(activity: Activity, fLogDump: Boolean) {
        if (fLogDump) {
            sendMailWithLogDump(activity)
        } else {
            sendMailWithoutLogDump(activity)
        }
    }

    // --------------------------------------------------------------
    fun sendMailWithoutLogDump(activity: Activity) {
        // Flushed first so buffered log lines are written out before platform info and logs are
        // gathered.
        LogCS.flush()
        val platformInfo = PlatformChecker.getPlatformInfo(activity)

        // ACTION_SENDTO with a bare mailto: URI limits the chooser to mail apps, and the address
        // comes from EXTRA_EMAIL.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(activity.getString(R.string.tech_support_email)))
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.tech_support_subject))
        intent.putExtra(Intent.EXTRA_TEXT, platformInfo)

        activity.startActivity(Intent.createChooser(intent, ""))

        // Runs right after startActivity returns, not after the user finishes in the mail app.
        restorePasscodeChecked(activity)
    }

    fun sendMailWithLogDump(activity: Activity) {
        LogCS.flush()
        val platformInfo = PlatformChecker.getPlatformInfo(activity)

        // 1) Собираем список логов: сессионные и crash-файлы
        val files = getFilesToArchive(activity)

        // Fallback: если логов нет
        if (files.isEmpty()) {
            // The body holds platform info plus live logcat text, because there is no file to
            // attach.
            val body = buildString {
                append("\n")
                append(getCurrentSessionLogs(activity))
                append("\n\n(Logs requested, but no log files found.)")
            }

            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(activity.getString(R.string.tech_support_email)))
            intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.tech_support_subject))
            intent.putExtra(Intent.EXTRA_TEXT, body)

            activity.startActivity(Intent.createChooser(intent, ""))
            restorePasscodeChecked(activity)
            return
        }

        // 2) Создаём tar.gz в cache
        val timestamp = SimpleDateFormat(DATE_FROMAT, Locale.US).format(Date())
        val tarGz = File(activity.cacheDir, "logs_${timestamp}.tar.gz")

        // runCatching turns any exception from archiving into a failed result, so the method
        // continues into the text fallback.
        val result = runCatching {
            LogsArchive.createTarGz(
                targetTarGz = tarGz,
                files = files,
                maxArchiveSize = LOG_DUMP_SIZE_FOR_EMAIL
            )
        }

        // Exists and length are checked as well, so a call that returned without writing bytes
        // also falls back to text.
        if (result.isSuccess && tarGz.exists() && tarGz.length() > 0) {
            val uri = FileProvider.getUriForFile(
                /* context= */ activity,
                /* authority= */ "ru.nct.team.provider",
                /* file= */ tarGz
            )

            // ACTION_SEND is used here because the archive travels in EXTRA_STREAM, and the MIME
            // type tells receivers it is gzip.
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "application/gzip"

                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                putExtra(Intent.EXTRA_EMAIL, arrayOf(activity.getString(R.string.tech_support_email)))
                putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.tech_support_subject))
                // Информация об устройстве
                putExtra(Intent.EXTRA_TEXT, platformInfo)
                putExtra(Intent.EXTRA_STREAM, uri)

                // URI также передаём через clipData
                clipData = ClipData.newUri(activity.contentResolver, "logs", uri)
            }

            activity.startActivity(Intent.createChooser(intent, ""))
            restorePasscodeChecked(activity)
            return
        } else {
            // Fallback: если не смогли собрать tar.gz — отправляем как текст + мета
            val fallbackText = buildString {
                append(platformInfo)
                append("\n\n")
                append("Failed to create logs tar.gz: ")
                // If archiving succeeded but produced an empty or missing file, there is no
                // exception, and the text reads "null".
                append(result.exceptionOrNull())
            }

            // This fallback intent has no attachment and no URI grant, only text.
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_EMAIL, arrayOf(activity.getString(R.string.tech_support_email)))
                putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.tech_support_subject))
                putExtra(Intent.EXTRA_TEXT, fallbackText)
            }

            activity.startActivity(Intent.createChooser(intent, ""))
            restorePasscodeChecked(activity)
            return
        }
    }

    /**
     * The flag becomes true only when the launching intent carries OPEN_TECH_SUPP = true; a
     * missing key or no extras at all give false.
     */
    private fun restorePasscodeChecked(activity: Activity) {
        activity.intent.extras?.let { extras ->
            val techSup = extras.getBoolean("OPEN_TECH_SUPP")
            ApplicationSettings.SetPasscodeChecked(techSup)
        } ?: ApplicationSettings.SetPasscodeChecked(false)
    }


    // --------------------------------------------------------------
    fun sendLogsZip(activity: Activity) {
        LogCS.flush()

        // 1) Собираем список логов
        val files = getFilesToArchive(activity)

        // Fallback: если логов нет
        if (files.isEmpty()) {
            // With no log files, the logcat text is written to a file so it can still be attached
            // instead of sent inline.
            val body = buildString {
                append("\n\nLog Data:\n\n")
                append(getCurrentSessionLogs(activity))
            }
            LogCS.d(TAG, "saveLog(). Length = ${body.length}")

            // Сохраняем в filesDir и прикладываем URI
            val logFile = File(activity.filesDir, LOG_DUMP_FILE_NAME)
            // Deleted first so the saved file holds only this dump, not an earlier one.
            if (logFile.exists()) logFile.delete()
            Utils.saveStringToFile(body, logFile.absolutePath)

            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_EMAIL, arrayOf(activity.getString(R.string.tech_support_email)))
                putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.tech_support_subject))
                // Attaches only if the save produced a file; otherwise the intent goes out with
                // just the address and subject.
                if (logFile.exists()) {
                    val uri = FileProvider.getUriForFile(activity, "ru.nct.team.provider", logFile)
                    putExtra(Intent.EXTRA_STREAM, uri)
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
            }

            activity.startActivity(Intent.createChooser(intent, ""))
            ApplicationSettings.SetPasscodeChecked(false)
            return
        }

        // 2) Создаём ZIP в cache
        val timestamp = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(Date())
        val zip = File(activity.cacheDir, "logs_${timestamp}.zip")

        // Holds the exception thrown by createZip, or null on success; unlike the tar.gz path, the
        // file's size is not checked.
        val zipResult = runCatching {
            LogsArchive.createZip(zip, files)
        }.exceptionOrNull()

        if (zipResult != null) {
            // ZIP не собрался — письмо с текстом логов и ошибкой
            val body = buildString {
                append(getCurrentSessionLogs(activity))
                append("\nFailed to create logs zip: ")
                append(zipResult.toString())
            }

            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_EMAIL, arrayOf(activity.getString(R.string.tech_support_email)))
                putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.tech_support_subject))
                putExtra(Intent.EXTRA_TEXT, body)
            }

            activity.startActivity(Intent.createChooser(intent, ""))
            return
        }

        // 3) Отправляем ZIP
        val uri = FileProvider.getUriForFile(activity, "ru.nct.team.provider", zip)

        // The body is platform info followed by a " Logs" line; the ZIP itself goes in
        // EXTRA_STREAM.
        val body = buildString {
            append(PlatformChecker.getPlatformInfo(activity))
            append("\n")
            append(" Logs")
        }

        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "application/zip"
            putExtra(Intent.EXTRA_EMAIL, arrayOf(activity.getString(R.string.tech_support_email)))
            putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.tech_support_subject))
            putExtra(Intent.EXTRA_TEXT, body)
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        activity.startActivity(Intent.createChooser(intent, ""))
    }

    /**
     * Concatenates platform info, a "Log Data" header and up to LOG_DUMP_SIZE_FOR_FILE characters
     * of logcat output.
     */
    private fun getCurrentSessionLogs(context: Context): String {

        val logDump = buildString {
            append(PlatformChecker.getPlatformInfo(context))

            append("\n\n")
            append("Log Data:\n\n")
            append(saveLogToString(context, LOG_DUMP_SIZE_FOR_FILE))
        }

        LogCS.d(TAG, "saveLog(). LogDump On. Length = ${logDump.length}")

        return logDump
    }

    private fun saveLogToString(context: Context, nLogSize: Int): String {
        try {
            // A random marker is logged before logcat starts, so the reader can stop when it
            // reaches this point in the log history.
            val endlabel = "SaveLogToString(): ${Utils.generateRandomString(16)}"
            LogCS.d(TAG, endlabel)

            // The toast stays on screen while logcat is read and is cancelled once reading ends.
            val toast = Toast.makeText(context, R.string.save_log_dump, Toast.LENGTH_LONG)
            toast.show()
            // Используем Process.myPid
            val pid = android.os.Process.myPid()

            // 2. Запускаем logcat с фильтром по PID и количеством строк
            val process = Runtime.getRuntime()
                .exec("logcat --pid=$pid --max-count=2000")
            val inputStreamReader = InputStreamReader(process.inputStream)
            val bufferedReader = BufferedReader(inputStreamReader)

            val lines = mutableListOf<String>()
            val timeStart = System.currentTimeMillis()
            var totalBytes = 0

            // Читаем не дольше ~2 секунд
            do {
                // Ждём до ~1 секунды, пока поток не будет готов
                var threadSleep = 0
                // Waits in 100 ms steps, up to 11 tries (about 1.1 s), for the next line; if
                // nothing is ready, reading stops.
                while (threadSleep < 11 && !bufferedReader.ready()) {
                    Thread.sleep(100)
                    threadSleep++
                }
                if (!bufferedReader.ready()) {
                    break
                }

                val line = bufferedReader.readLine()

                if (line != null) {
                    // Фильтр по endlabel – останавливаем чтение, когда встретили конец
                    if (line.isEmpty() || endlabel in line) {
                        break
                    }
                    lines.add(line + "\n")
                    // Each stored line counts its length plus one for the appended newline,
                    // matching lines[0].length when it is removed.
                    totalBytes += line.length + 1

                    // Контролируем общий размер и удаляем самые старые строки
                    while (totalBytes > nLogSize) {
                        // Drops the oldest lines until the total fits, e.g. a limit of 10 with
                        // stored "abcd\n" (5) and "efghij\n" (7) totals 12, so the first is
                        // dropped, leaving 7.
                        totalBytes -= lines[0].length
                        lines.removeAt(0)
                    }
                }
            } while (abs(System.currentTimeMillis() - timeStart) <= 2000L)
            // Cleanup runs once the loop ends by a stop condition or by the roughly 2 s overall
            // limit, which is checked after each line.
            toast.cancel()
            process.destroy()
            bufferedReader.close()
            LogCS.d(TAG, "SaveLogToString(): ${lines.size} lines")
            // Lines already end with a newline, so they are joined without a separator.
            return lines.joinToString("")
        } catch (ex: IOException) {
            // Any IOException while starting or reading logcat yields an empty log section instead
            // of an error.
            return ""
        }
    }

    /**
     * Session log files come first, then crash log files, copied into a new mutable list.
     */
    private fun getFilesToArchive(context: Context): ArrayList<File> {
        return ArrayList(
            StorageManager.logStorageManager.getSessionLogs(context).map { it.file }
                    + StorageManager.logStorageManager.getCrashLogs(context).map { it.file }
        )
    }

}
