/*
 * Opens a local file in whichever installed app can handle it, choosing the MIME type from the
 * name's extension. openFile clears ShareStore, asks for install-unknown-apps permission for an
 * APK, and registers the file with ShareStore to get a Uri. It then sends an ACTION_VIEW intent
 * and retries once with a wildcard type if the first launch fails.
 */
package com.r7.ucall.utils.storage

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.net.toUri
import com.r7.ucall.utils.share.ShareStore
import java.io.File

//Функция открытия файла с помощью любого приложения, которое может его обработать

object FileLauncher {

	fun getFileUri(context: Context, file: File, displayName: String = file.name): Uri {
		val ext = displayName.substringAfterLast('.', "").lowercase()
		val mime = getMimeTypeFromExtension(ext)
		return ShareStore.register(context, file, displayName, mime)
	}
	
	
 	fun openFile(context: Context, file: File, originalName: String? = null) {

		ShareStore.clear()
		
		val name = originalName ?: file.name
		val ext = name.substringAfterLast('.', "").lowercase()
		val mimeType = getMimeTypeFromExtension(ext)
		
		if (mimeType == "application/vnd.android.package-archive")
			requestPackageInstallPermission(context)
		
		// Only a non-blank originalName is passed as the display name; otherwise getFileUri
		// defaults to file.name.
		val fileUri: Uri = if (!originalName.isNullOrBlank())
			getFileUri(context, file, originalName)
		else
			getFileUri(context, file)

		val intent = Intent(Intent.ACTION_VIEW).apply {
			// NEW_TASK allows starting from a non-activity context, and the read grant lets the
			// receiving app open the Uri.
			addFlags(
				Intent.FLAG_ACTIVITY_NEW_TASK or
				Intent.FLAG_GRANT_READ_URI_PERMISSION
			)
			setDataAndType(fileUri, mimeType)
		}

		try {
			context.startActivity(intent)
		}
		catch (e: Exception) {
			// если не нашлось приложения для этого типа
			// fallback — universal MIME
			intent.setDataAndType(fileUri, "*/*")
			try {
				context.startActivity(intent)
			}
			catch (e2: ActivityNotFoundException) {
				// нет приложения, способного открыть файл
			}
		}
	}

	
	private fun getMimeTypeFromExtension(extension: String): String {
			return when (extension) {
				// Изображения
				"jpg" -> "image/jpeg"
				"jpeg" -> "image/jpeg"
				"png" -> "image/png"
				"gif" -> "image/gif"
				// Аудио	
				"mp3" -> "audio/*"
				"wav" -> "audio/*"
				// Видео
				"mp4" -> "video/*"
				"3gp" -> "video/*"
				"avi" -> "video/*"
				"mpg" -> "video/*"
				"mpeg" -> "video/*"
				"mpe" -> "video/*"
				// Документы
				"doc" -> "application/msword"
				"docx" -> "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
				"ppt" -> "application/vnd.ms-powerpoint"
				"pptx" -> "application/vnd.openxmlformats-officedocument.presentationml.presentation"
				"xls" -> "application/vnd.ms-excel"
				"xlsx" -> "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
				"pdf" -> "application/pdf"
				"txt" -> "text/plain"
				"rtf" -> "application/rtf"
				// Архивы
				"zip" -> "application/zip"
				"rar" -> "application/x-rar-compressed"
				"gz" -> "application/gzip"
				// apk
				"apk" -> "application/vnd.android.package-archive"
				else -> "*/*"
			}
	}
	
	
	private fun requestPackageInstallPermission(context: Context) {
		// Below API 26 nothing is requested. The settings screen opens only while installs cannot
		// yet be requested, and it is not awaited before the file intent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !context.packageManager.canRequestPackageInstalls()) {
			val permissionIntent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).apply {
				data = "package:${context.packageName}".toUri()
				flags = Intent.FLAG_ACTIVITY_NEW_TASK
			}
			context.startActivity(permissionIntent)
		}
	}
	

}
