/*
 * Renders a chat message's link metadata as a preview card inside a LinearLayout that inflates its
 * own binding. loadMetadata picks one of three image modes from the metadata, fills the text
 * fields and sets their visibility, and makes a tap on the large image open the link. The large
 * image is sized twice through setImageSize: first from the metadata dimensions, then from the
 * decoded drawable in setLinkImage's Glide callback. setImageSize also widens the card and the
 * optional flContent view to match the image.
 */
package com.r7.ucall.widget.link_preview

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.Browser
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.r7.ucall.R
import com.r7.ucall.databinding.ItemLinkPreviewBinding
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.extensions.getColorAttribute
import com.r7.ucall.utils.extensions.models.isMyMessage

class LinkPreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The layout is inflated with attach set to true, so its views become children of this view
     * during construction and binding can be used right away.
     */
    private val binding = ItemLinkPreviewBinding.inflate(LayoutInflater.from(getContext()), this, true)

    /**
     * flContent is an outer container whose width is set to match the image. It may be null, and
     * then only the preview views are resized.
     */
    fun loadMetadata(
        message: Message,
        flContent: View?
    ) {
        // Nothing happens when the message has no metadata or the metadata reports itself empty;
        // the card's visibility is then left as it was.
        message.linkMetaData?.let { metaData ->
            if (metaData.isEmptyOrNullMetaData()) return

            // Text-only mode: with neither an image nor a request URL, all three image views are
            // hidden.
            if (metaData.firstImage == null && metaData.requestUrl == null) {
                binding.ivLinkPreview.visibility = View.GONE
                binding.ivLinkMusicPreview.visibility = View.GONE
                binding.ivLinkPlay.visibility = View.GONE
            } else if (metaData.ogType?.contains("video") == true || Utils.isDirectImageLink(metaData.requestUrl)) {
                // Large-image mode is used for video pages or direct image links, and the play
                // overlay is shown only for video types.
                binding.ivLinkMusicPreview.visibility = View.GONE
                binding.ivLinkPreview.visibility = View.VISIBLE
                if (metaData.ogType?.contains("video") == true) {
                    binding.ivLinkPlay.visibility = View.VISIBLE
                } else {
                    binding.ivLinkPlay.visibility = View.GONE
                }
                val linkImageHeight = metaData.firstImage?.height
                val linkImageWidth = metaData.firstImage?.width
                // Sizes the view from the metadata dimensions, which must both be present, so the
                // card has its shape before the image arrives.
                if (linkImageHeight != null && linkImageWidth != null) {
                    setImageSize(imageHeight = linkImageHeight, imageWidth = linkImageWidth, flContent = flContent)
                }
                // The metadata image is used first; a direct image link without one loads
                // requestUrl itself.
                val imageUrl = (metaData.firstImage?.url ?: metaData.requestUrl)
                setLinkImage(imageUrl = imageUrl, flContent = flContent)
            } else {
                // Thumbnail mode covers all other pages: a small image from firstImage, with a
                // generic link icon when that URL is null or fails to load.
                binding.ivLinkPreview.visibility = View.GONE
                binding.ivLinkPlay.visibility = View.GONE
                binding.ivLinkMusicPreview.visibility = View.VISIBLE
                Glide.with(context)
                    .load(metaData.firstImage?.url)
                    .error(R.drawable.ic_link_default)
                    .into(binding.ivLinkMusicPreview)
            }

            // Only the large image is clickable. The listener does nothing when ogUrl is null, and
            // a missing handler app is caught and ignored, so the tap then has no effect.
            binding.ivLinkPreview.setOnClickListener {
                metaData.ogUrl?.let { openUrl ->
                    (context).let { context ->
                        val browserIntent: Intent =
                            Intent(Intent.ACTION_VIEW, Uri.parse(openUrl)).let {
                                // Passing this app's package as the application id lets a browser
                                // reuse one tab for links opened from this app.
                                it.putExtra(
                                    Browser.EXTRA_APPLICATION_ID,
                                    context.packageName
                                )
                                it
                            }
                        try {
                            context.startActivity(browserIntent)
                        } catch (e: ActivityNotFoundException) { }
                    }
                }
            }

            // Each text view is hidden when its field is null or empty, so the card holds only the
            // parts that exist.
            if (metaData.ogTitle.isNullOrEmpty()) {
                binding.tvLinkTitle.visibility = View.GONE
            } else {
                binding.tvLinkTitle.visibility = View.VISIBLE
            }
            if (metaData.ogDescription.isNullOrEmpty()) {
                binding.tvLinkDescription.visibility = View.GONE
            } else {
                binding.tvLinkDescription.visibility = View.VISIBLE
            }
            if (metaData.ogSiteName.isNullOrEmpty()) {
                binding.tvLinkSite.visibility = View.GONE
            } else {
                binding.tvLinkSite.visibility = View.VISIBLE
                // The site name takes a different theme link color on the sender's own messages.
                val isIsMyMessage = message.isMyMessage()
                binding.tvLinkSite.setTextColor(
                    context.getColorAttribute(if (isIsMyMessage) R.attr.colorMyLink else R.attr.colorLink)
                )
            }
            binding.tvLinkTitle.text = metaData.ogTitle
            binding.tvLinkDescription.text = metaData.ogDescription
            binding.tvLinkSite.text = metaData.ogSiteName

            binding.llLinkPreview.visibility = View.VISIBLE
        }
    }

    /**
     * Glide loads the image with a crossfade and keeps both source and decoded data in its disk
     * cache. On failure the preview placeholder is shown.
     */
    private fun setLinkImage(
        imageUrl: String?,
        flContent: View?
    ) {
        Glide.with(context)
            .load(imageUrl)
            .error(R.drawable.ic_link_image_preview)
            .transition(DrawableTransitionOptions.withCrossFade())
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .addListener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false in both callbacks lets Glide go on to set the result or the
                    // error drawable on the target itself.
                    binding.ivLinkMusicPreview.visibility = View.GONE
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Resizes again from the real drawable, since the metadata dimensions can be
                    // absent or differ from the image.
                    setImageSize(
                        imageHeight = resource.intrinsicHeight,
                        imageWidth = resource.intrinsicWidth,
                        flContent = flContent
                    )
                    return false
                }
            })
            .into(binding.ivLinkPreview)
    }

    /**
     * Sizes are in dp scaled by density, keeping the aspect ratio against one fixed side. Example
     * at density 2: a 300x600 (w x h) image on a display at least 720 px wide gets height
     * 408*2=816 and width 816*300/600=408 px. An 800x400 image gets width 269*2=538 and height
     * 538*400/800=269 px.
     */
    private fun setImageSize(
        imageHeight: Int,
        imageWidth: Int,
        flContent: View?
    ) {
        var imageHeight = imageHeight
        var imageWidth = imageWidth
        // A zero side becomes a 269x269 square. That sends the image to the square branch and
        // keeps the ratio divisions from dividing by zero.
        if (imageHeight == 0 || imageWidth == 0) {
            imageHeight = 269
            imageWidth = 269
        }
        if (imageHeight > imageWidth) {
            val displayMetrics = DisplayMetrics()
            (context as Activity).getWindowManager().defaultDisplay.getMetrics(displayMetrics)
            // Portrait images cap their height at 408 dp on displays 720 px or wider, and at 320
            // dp otherwise.
            val maxItemHeight =
                if (displayMetrics.widthPixels >= 720) 408 else 320
            binding.ivLinkPreview.layoutParams.height =
                (maxItemHeight * resources.displayMetrics.density).toInt()
            binding.ivLinkPreview.layoutParams.width =
                (maxItemHeight * resources.displayMetrics.density * imageWidth / imageHeight).toInt()
            // The card and flContent take the image's width so the bubble wraps it.
            binding.llLinkPreview.layoutParams.width =
                (maxItemHeight * resources.displayMetrics.density * imageWidth / imageHeight).toInt()
            flContent?.layoutParams?.width =
                (maxItemHeight * resources.displayMetrics.density * imageWidth / imageHeight).toInt()
        } else if (imageWidth > imageHeight) {
            val maxItemWidth = 269
            binding.ivLinkPreview.layoutParams.width =
                (maxItemWidth * resources.displayMetrics.density).toInt()
            binding.ivLinkPreview.layoutParams.height =
                (maxItemWidth * resources.displayMetrics.density * imageHeight / imageWidth).toInt()
            binding.llLinkPreview.layoutParams.width =
                (maxItemWidth * resources.displayMetrics.density).toInt()
            flContent?.layoutParams?.width =
                (maxItemWidth * resources.displayMetrics.density).toInt()
        } else {
            // Square images get a 269 dp tile.
            val maxItemTile = 269
            binding.ivLinkPreview.layoutParams.width =
                (maxItemTile * resources.displayMetrics.density).toInt()
            binding.ivLinkPreview.layoutParams.height =
                (maxItemTile * resources.displayMetrics.density).toInt()
            binding.llLinkPreview.layoutParams.width =
                (maxItemTile * resources.displayMetrics.density).toInt()
            flContent?.layoutParams?.width =
                (maxItemTile * resources.displayMetrics.density).toInt()
        }
    }

}
