/*
 * Lets the user crop an image and returns the crop as a small image file in app storage. The
 * request arrives as a CropImageData extra, and its source URI is loaded into the crop view.
 * Tapping save crops and shrinks the image, writes the file and finishes with the same data
 * carrying the new file path; cancel only finishes. For a request that is not an edit, the source
 * is also copied to a separate file.
 */
package com.r7.ucall.ui.home.settings.avatar.crop

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.r7.ucall.databinding.ActivityAvatarCropBinding
import com.r7.ucall.models.contracts.CropImageData
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.utils.Utils
import java.io.File
import java.io.FileOutputStream

class CropAvatarActivity : BaseActivity() {

    companion object {
        const val EXTRA_CROP_AVATAR = "EXTRA_CROP_AVATAR"
    }

    private lateinit var binding: ActivityAvatarCropBinding

    /**
     * Set once a save is under way; any further save taps then return early.
     */
    private var loadingImage = false
    private lateinit var cropImageData: CropImageData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAvatarCropBinding.inflate(layoutInflater)
        setContentView(binding.root)


        // API 33 and later use the typed getter; older versions read the extra untyped and use a
        // safe cast. A missing or wrong-typed extra returns from onCreate with no image loaded and
        // no buttons wired.
        cropImageData = if (SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getParcelableExtra(
            EXTRA_CROP_AVATAR,
            CropImageData::class.java
        )
            ?: return else (intent.getParcelableExtra<Parcelable>(EXTRA_CROP_AVATAR) as? CropImageData) ?: return

        cropImageData.sourceUri?.let {
            binding.cropView.setImageUriAsync(it)
        } ?: run {
            finish()
            return
        }

        binding.btnCancel.setOnClickListener { finish() }
        binding.btnSave.setOnClickListener {
            binding.imageLayoutLoader.isVisible = true
            binding.btnCancel.isGone = true
            binding.btnSave.isGone = true
            if (loadingImage) return@setOnClickListener
            Handler(Looper.getMainLooper()).post {
                loadingImage = true
                // A null crop ends the activity with RESULT_CANCELED and no data.
                val bitmap = binding.cropView.croppedImage
                if (bitmap == null) {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                    return@post
                }
                val width = bitmap.width
                val height = bitmap.height

                // If either side is above 256, the bitmap becomes exactly 256 by 256, so a
                // 1000x600 crop becomes 256x256; a 200x120 crop is kept as it is.
                val resizedBitmap: Bitmap = if (height > 256 || width > 256) {
                    Bitmap.createScaledBitmap(bitmap, 256, 256, true)
                } else bitmap

                // The result carries this file's path back as croppedFilePath.
                val file = File(filesDir, "cropped_avatar_${System.currentTimeMillis()}.png")
                Utils.saveBitmapToFile(resizedBitmap, file.absolutePath)

                if (!cropImageData.isEdit) {
                    val originalFile = File(filesDir, "original_avatar_${System.currentTimeMillis()}.png")
                    copyUriToFile(cropImageData.sourceUri!!, originalFile)
                }

                val data = Intent().apply {
                    putExtra(EXTRA_CROP_AVATAR, cropImageData.copy(croppedFilePath = file.absolutePath))
                }
                setResult(
                    Activity.RESULT_OK, data
                )
                finish()
            }
        }
    }

    /**
     * Copies the stream's bytes into destFile. A null stream writes nothing, and any error is only
     * printed, so the save still goes on.
     */
    private fun copyUriToFile(uri: Uri, destFile: File) {
        try {
            contentResolver.openInputStream(uri)?.use { input ->
                FileOutputStream(destFile).use { output ->
                    input.copyTo(output)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
