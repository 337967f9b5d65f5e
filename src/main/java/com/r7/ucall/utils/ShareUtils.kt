/*
 * Builds and launches a system chooser that shares the downloaded files of a list of messages.
 * Only messages whose type equals 2 contribute. Each one is mapped to a file in the download
 * folder and then to a URI, and all the URIs go out together in one multi-item send intent.
 */
package com.r7.ucall.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.StrictMode
import android.widget.Toast
import androidx.core.content.FileProvider
import com.r7.ucall.R
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.utils.extensions.toArrayList
import java.io.File

object ShareUtils {

    private const val TAG = "[Utilskt]"

    fun shareMessages(context: Context, messages: List<Message>) {
        // An empty builder yields a policy that detects nothing, so sharing the plain file URI
        // fallback is not flagged.
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())

        val share = Intent()
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        share.action = Intent.ACTION_SEND_MULTIPLE

        val uris = ArrayList<Uri>()
        for (message in messages) {
            if (message.type == 2) {
                val file = File(Utils.getDownloadFolderPath(), Utils.getSaveName(message))
                // A single missing file aborts the whole share after the toast, and nothing is
                // sent.
                if (!file.exists()) {
                    Toast.makeText(context, context.getString(R.string.need_to_download_file), Toast.LENGTH_LONG)
                        .show()
                    return
                }
                share.type = message.file.file.mimeType

                var uri: Uri = Uri.fromFile(file)
                if (Utils.isBuildOver(23)) {
                    try {
                        // If this throws, the file URI built above is kept.
                        uri = FileProvider.getUriForFile(context, "ru.nct.team.provider", file)
                    } catch (e: IllegalArgumentException) {
                        LogCS.e(TAG, e.message)
                    }
                }

                uris.add(uri)
            }
        }

        share.type = "*/*"
        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris.toArrayList())
        share.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

        context.startActivity(Intent.createChooser(share, context.getString(R.string.share)))
    }
}
