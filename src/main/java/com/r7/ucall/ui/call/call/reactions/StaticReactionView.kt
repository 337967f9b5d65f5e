/*
 * A FrameLayout that shows one call reaction at a time, either emoji text or an image loaded with
 * Glide, fading it in, holding it for a while, then fading it out. showReaction cancels any
 * running job and animator, fades out whatever is still visible, then setReaction chooses the
 * emoji or image path. Each fade-in suspends until the view animator's end action fires. All
 * coroutines run on a main-thread scope owned by the view, and onDetachedFromWindow cancels them.
 */
package com.r7.ucall.ui.call.call.reactions

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.r7.ucall.R
import com.r7.ucall.databinding.ViewReactionBinding
import com.r7.ucall.models.events.CallReactionEvent
import com.r7.ucall.utils.url.UrlUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class StaticReactionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Milliseconds the reaction stays fully visible between fade-in and fade-out.
         */
        private const val DEFAULT_ANIMATION_DELAY = 3000L
        /**
         * Milliseconds for each fade in or out.
         */
        private const val FADE_DELAY = 300L
    }

    private val binding = ViewReactionBinding.inflate(LayoutInflater.from(context), this)
    /**
     * SupervisorJob keeps one cancelled or failing reaction job from cancelling the scope;
     * Main.immediate touches views without redispatching when already on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Only job showReaction cancels before starting another.
     */
    private var currentJob: Job? = null

    init {
        // Starts invisible; showReaction fades it in.
        alpha = 0f

        val attributes = context.theme.obtainStyledAttributes(attrs, R.styleable.StaticReactionView, 0, 0)
        // A missing attribute yields 0 px.
        val textSize = attributes.getDimensionPixelSize(R.styleable.StaticReactionView_emojiTextSize, 0)
        val imageSize = attributes.getDimensionPixelSize(R.styleable.StaticReactionView_emojiImageSize, 0)
        attributes.recycle()

        binding.reactionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        binding.reactionImage.layoutParams = LayoutParams(imageSize, imageSize)
    }

    /**
     * Takes sp, unlike the styled attribute, which is read in pixels.
     */
    fun setEmojiTextSize(sizeInSp: Int) {
        binding.reactionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeInSp.toFloat())
    }

    fun setImageSize(sizeInPx: Int) {
        binding.reactionImage.layoutParams = LayoutParams(sizeInPx, sizeInPx)
    }

    /**
     * Calling again while a reaction shows replaces it: the old job and any running animation stop
     * first.
     */
    fun showReaction(event: CallReactionEvent) {
        currentJob?.cancel()
        animate().cancel()

        currentJob =  scope.launch {
            // Example: if a reaction is at alpha 0.5 when a new one arrives, it fades to 0 over
            // 300 ms before the new content is set, so content never swaps while visible.
            if (alpha != 0f) {
                // The end action resumes the coroutine; the empty cancellation handler does no
                // cleanup if the job was cancelled first.
                suspendCancellableCoroutine { cont ->
                    animate().alpha(0f)
                        .setDuration(FADE_DELAY)
                        .withEndAction { cont.resume(Unit) { _, _, _ -> } }
                }
            }

            setReaction(event)
        }
    }

    private suspend fun setReaction(event: CallReactionEvent) {
        // Events with no reaction, or lacking the emoji or path they need, are dropped, leaving
        // the view at alpha 0.
        val reaction = event.reaction ?: return

        // Any type other than "emoji" is treated as an image path.
        if (reaction.type == "emoji") {
            // Эмодзи
            val emoji = reaction.emoji ?: return

            startEmojiAnimation(emoji)
        } else {
            // Любое изображение
            val image = reaction.path ?: return

            startImageAnimation(image)
        }
    }

    private suspend fun startEmojiAnimation(emoji: String) {
        binding.reactionText.isVisible = true
        binding.reactionImage.isVisible = false

        binding.reactionText.text = emoji

        // Stops any leftover fade before fading in.
        animate().cancel()

        // Показываем
        suspendCancellableCoroutine { cont ->
            animate()
                .alpha(1f)
                .setDuration(FADE_DELAY)
                .withEndAction { cont.resume(Unit) { _, _, _ -> } }
        }

        delay(DEFAULT_ANIMATION_DELAY)

        // The fade-out is started but not awaited, so the job ends at once; a later showReaction
        // stops it with animate().cancel().
        animate()
            .alpha(0f)
            .setDuration(FADE_DELAY)
            .start()
    }

    private suspend fun startImageAnimation(path: String) {
        binding.reactionText.isVisible = false
        binding.reactionImage.isVisible = true

        // Loading is asynchronous, so the fade-in may start before the picture arrives; the
        // crossfade covers its appearance.
        Glide.with(context)
            .load(UrlUtils.getReactionPath(path))
            .transition(DrawableTransitionOptions.withCrossFade())
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(binding.reactionImage)

        animate().cancel()

        // Показываем
        suspendCancellableCoroutine { cont ->
            animate()
                .alpha(1f)
                .setDuration(FADE_DELAY)
                .withEndAction { cont.resume(Unit) { _, _, _ -> } }
        }

        delay(DEFAULT_ANIMATION_DELAY)

        animate()
            .alpha(0f)
            .setDuration(FADE_DELAY)
            .start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        currentJob?.cancel()
        // Cancels children rather than the scope itself, so the scope still works if the view is
        // attached again.
        scope.coroutineContext.cancelChildren()
    }
}
