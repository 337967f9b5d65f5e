/*
 * Shows one image from a file path passed in through newInstance's arguments. onViewCreated reads
 * the arguments back and hands the file to Glide: a GIF loads through asGif, and any other image
 * loads through a listener that hides the progress bar once the load succeeds or fails. The
 * binding exists only between onCreateView and onDestroyView, so callbacks that can arrive later
 * go through the nullable _binding.
 */
package com.r7.ucall.ui.chat.attach.photo

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.r7.ucall.databinding.MFragmentCameraPhotoPreviewBinding
import java.io.File

/**
 * One page of the photo attach screen: the picked or taken image at path, with a loading bar until
 * it is shown. A mime type of image/gif is shown animated.
 */
class CameraPhotoPreviewFragment : Fragment() {

    /**
     * Assigned in onCreateView and cleared in onDestroyView; it is null outside the view's
     * lifetime.
     */
    private var _binding: MFragmentCameraPhotoPreviewBinding? = null
    /**
     * Throws when read while no view exists, so use it only in code that runs while the view is
     * alive.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = MFragmentCameraPhotoPreviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a path nothing is loaded, and the progress bar is left as the layout set it.
        val path = arguments?.getString(ARG_PATH) ?: return
        val mimeType = arguments?.getString(ARG_MIME_TYPE)

        binding.progressBarLoading.visibility = View.VISIBLE
        val file = File(path)
        // The match is exact, so a null type or any other spelling takes the drawable branch
        // below.
        if (mimeType == MIME_GIF) {
            Glide.with(this).asGif().load(file).into(binding.ivPhoto)
            // This branch has no listener, so the bar hides as soon as the request is started
            // rather than when the GIF is ready.
            binding.progressBarLoading.visibility = View.GONE
        } else {
            Glide.with(this)
                .load(file)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Glide can report after onDestroyView, so the nullable binding is used
                        // here. Returning false lets Glide go on handling the failure on the
                        // target.
                        _binding?.progressBarLoading?.visibility = View.GONE
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        _binding?.progressBarLoading?.visibility = View.GONE
                        // Returning false lets Glide put the drawable into ivPhoto itself.
                        return false
                    }
                })
                .into(binding.ivPhoto)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        private const val ARG_PATH = "path"
        private const val ARG_MIME_TYPE = "mimeType"
        private const val MIME_GIF = "image/gif"

        /**
         * The mime type may be null, and the image then loads as a static drawable.
         */
        fun newInstance(path: String, mimeType: String?): CameraPhotoPreviewFragment {
            return CameraPhotoPreviewFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PATH, path)
                    putString(ARG_MIME_TYPE, mimeType)
                }
            }
        }
    }
}
