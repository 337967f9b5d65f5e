package com.r7.ucall.utils

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener

/**
 * Shows pictures from addresses through the Universal Image Loader set up in MainApp (its
 * CustomImageDownloader sends the server's headers).
 */
object UtilsImage {

    /**
     * Loads the address into the view. placeholderRes (-1 for none) is shown while loading and on
     * failure; progress, when given, is visible while loading. A null address shows only the
     * placeholder.
     */
    @JvmStatic
    fun setImageWithLoader(imageView: ImageView, placeholderRes: Int, progress: View?, url: String?) {
        val options = DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .apply {
                if (placeholderRes != -1) {
                    showImageOnLoading(placeholderRes)
                    showImageForEmptyUri(placeholderRes)
                    showImageOnFail(placeholderRes)
                }
            }
            .build()

        ImageLoader.getInstance().displayImage(url, imageView, options, object : SimpleImageLoadingListener() {
            override fun onLoadingStarted(imageUri: String?, view: View?) {
                progress?.visibility = View.VISIBLE
            }

            override fun onLoadingFailed(imageUri: String?, view: View?, failReason: FailReason?) {
                progress?.visibility = View.GONE
            }

            override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                progress?.visibility = View.GONE
            }

            override fun onLoadingCancelled(imageUri: String?, view: View?) {
                progress?.visibility = View.GONE
            }
        })
    }
}
