/*
 * Shows a live back-camera preview inside a list tile and passes the tile's model to a click
 * callback. bind gets the process camera provider asynchronously. On the main thread it then
 * clears every existing binding and binds a new preview to the given lifecycle owner. Both
 * stopPreview and a tap unbind it again. These paths share the provider future, so bind has to run
 * before stopPreview.
 */
package com.r7.ucall.ui.home.settings.avatar.adapter

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.google.common.util.concurrent.ListenableFuture
import com.r7.ucall.databinding.ItemCameraImageBinding

@SuppressLint("UnsafeOptInUsageError")
class CameraImageHolder(private val binding: ItemCameraImageBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Assigned again on each bind; stopPreview reads it, so calling stopPreview before any bind
     * throws.
     */
    private lateinit var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>

    fun bind(data: GalleryImagesAdapter.ImageHolderModel, lifecycleOwner: LifecycleOwner, onClickListener: (GalleryImagesAdapter.ImageHolderModel) -> Unit) {
        cameraProviderFuture = ProcessCameraProvider.getInstance(itemView.context)
        cameraProviderFuture.addListener({
            val previewView: PreviewView = binding.viewFinder
            val cameraProvider: ProcessCameraProvider = cameraProviderFuture.get()
            // Clears everything the provider had bound, including a preview from an earlier bind
            // of this or another holder, before binding again.
            cameraProvider.unbindAll()
            val preview: Preview = Preview.Builder().build()
            val cameraSelector: CameraSelector = CameraSelector.Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_BACK).build()
            preview.setSurfaceProvider(previewView.surfaceProvider)
            // Ties the back-camera preview to the owner's lifecycle, so the camera follows that
            // owner's start and stop. A device without a back camera shows the tile without it.
            if (cameraProvider.hasCamera(cameraSelector)) {
                cameraProvider.bindToLifecycle(lifecycleOwner, cameraSelector, preview)
            }
        }, ContextCompat.getMainExecutor(itemView.context))
        itemView.setOnClickListener {
            // Unbinds on the main thread before calling back, so the preview is released before
            // the click handler runs.
            Handler(Looper.getMainLooper()).post {
                cameraProviderFuture.get().unbindAll()
                onClickListener(data)
            }
        }
    }

    fun stopPreview() {
        cameraProviderFuture.get()?.unbindAll()
    }

}
