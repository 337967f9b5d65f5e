/*
 * A compound avatar view that inflates a layout holding an image, an initials stub, a status
 * indicator and border views, and reads its styled attributes once to size the initials and set
 * the margins and status ring colour. Each public load method picks a source (file, drawable,
 * resource or URL) and sets which children show. The URL-based ones go through loadAvatar, which
 * tints and shows the initials stub first and hides it only when Glide reports the picture ready.
 * Mood status is resolved by GetMoodFromDtoUseCase and painted into layer 1 of the status view's
 * LayerDrawable.
 */
package com.r7.ucall.widget.avatar

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.r7.ucall.R
import com.r7.ucall.databinding.ViewAvatarBinding
import com.r7.ucall.models.user_mood_status_models.MoodState
import com.r7.ucall.ui.home.settings.mood_status.GetMoodFromDtoUseCase
import com.r7.ucall.utils.Helper
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.graphics.ColorHelper
import java.io.File

/**
 * The constructor runs in strict order: inflate and bind, read attributes, recycle them, then
 * apply the derived sizes. Every apply step reads fields that are only assigned earlier in init.
 */
class CustomAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding: ViewAvatarBinding
    /**
     * Border width in pixels, 0 when the attribute is absent. A positive value both insets the
     * avatar children and shrinks the initials text.
     */
    private val avatarBorderMargin: Float
    /**
     * Pixel size for the initials. The initializer is always overwritten in init, and each load
     * method that shows initials reapplies it with COMPLEX_UNIT_PX.
     */
    private var textSize = 16f
    /**
     * Pixel value used as both the end and bottom margin of the status indicator.
     */
    private val statusOffset: Float
    /**
     * Null means the attribute was not set, and applyStatusBackgroundColor then leaves the status
     * ring untouched.
     */
    private val statusBackgroundColor: Int?

    init {
        // attachToRoot is true, so the children become part of this view and bind(this) on the
        // next line can find them.
        LayoutInflater.from(context).inflate(R.layout.view_avatar, this, true)
        binding = ViewAvatarBinding.bind(this)

        // The TypedArray is read for every needed value and then recycled. Any new attribute read
        // must come before the recycle call.
        val attributeSet = context.theme.obtainStyledAttributes(attrs, R.styleable.CustomAvatarView, 0, 0)

        avatarBorderMargin = attributeSet.getDimension(R.styleable.CustomAvatarView_avatarHighlightBorderWidth, 0f)
        statusOffset = attributeSet.getDimension(R.styleable.CustomAvatarView_avatarStatusOffset, 0f)

        // The highlight border takes space from the avatar, so the initials shrink with it
        textSize = attributeSet.getDimension(R.styleable.CustomAvatarView_avatarTextSize, 16f)
        // getDimension returns pixels, so the default 16f is also treated as 16 px. Example: a 20
        // px size with a 2 px border, where Utils.dpToPx(1) gives 3, becomes 20 - (3 + 2) = 15 px.
        textSize -= if (avatarBorderMargin > 0f) {
            Utils.dpToPx(1) + avatarBorderMargin
        } else {
            0f
        }

        val color = attributeSet.getColor(R.styleable.CustomAvatarView_statusBackgroundColor, Color.TRANSPARENT)
        // getColor cannot report absence by itself. hasValue tells an unset attribute apart from
        // one explicitly set to transparent, since both would read as Color.TRANSPARENT.
        val backgroundColor = if (attributeSet.hasValue(R.styleable.CustomAvatarView_statusBackgroundColor)) {
            color
        } else {
            null
        }
        statusBackgroundColor = backgroundColor
        attributeSet.recycle()

        applyStatusOffset()
        handleAvatarBorderMargin()
        applyStatusBackgroundColor()
    }

    /**
     * Does nothing when no colour was given, when the background is not a LayerDrawable, or when
     * layer 0 is not a GradientDrawable.
     */
    private fun applyStatusBackgroundColor() {
        statusBackgroundColor?.let { color ->
            // Layer 0 of the status drawable is its background ring
            (binding.ivStatus.background as? LayerDrawable)
                ?.getDrawable(0)
                ?.let { it as? GradientDrawable }
                ?.setColor(color)
        }
    }

    /**
     * An extension on this view, so avatarBorderMargin is this instance's field. toInt truncates,
     * so a 2.6 px border gives a 2 px margin on every side. Views whose params are not
     * MarginLayoutParams are skipped, and reassigning layoutParams requests a new layout.
     */
    private fun CustomAvatarView.setAllMargins(view: View) {
        (view.layoutParams as? ViewGroup.MarginLayoutParams)
            ?.apply {
                val marginSize = avatarBorderMargin.toInt()
                setMargins(marginSize, marginSize, marginSize, marginSize)
                view.layoutParams = this
            }
    }

    private fun handleAvatarBorderMargin() {
        // Both branches return Unit. INVISIBLE rather than GONE keeps the border view's space in
        // the constraint layout.
        return if (avatarBorderMargin > 0f) {
            binding.run {
                setAllMargins(binding.avatarStub)
                setAllMargins(binding.ivAvatar)
                binding.avatarBorderBackground.visibility = View.VISIBLE
            }
        } else {
            binding.avatarBorderBackground.visibility = View.INVISIBLE
        }
    }

    private fun applyStatusOffset() {
        binding.ivStatus.apply {
            // Unlike setAllMargins, this cast is unchecked. The status view's params must be
            // MarginLayoutParams, or construction throws.
            val layoutParams = (this.layoutParams as ViewGroup.MarginLayoutParams)
            layoutParams.marginEnd = statusOffset.toInt()
            layoutParams.bottomMargin = statusOffset.toInt()
            this.layoutParams = layoutParams
        }
    }

    fun loadAvatarFromFile(file: File, isReadOnly: Boolean) {
        // Read-only files get 10 dp rounded corners and editable ones a circle crop. The initials
        // stub visibility is left as it was, and the status indicator is hidden.
        if (isReadOnly) {
            Glide
                .with(this)
                .load(file)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .apply(RequestOptions.bitmapTransform(RoundedCorners(Utils.dpToPx(10))))
                .into(binding.ivAvatar)
        } else {
            Glide
                .with(this)
                .load(file)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .apply(RequestOptions.circleCropTransform())
                .into(binding.ivAvatar)
        }

        binding.ivStatus.visibility = View.GONE
        binding.ivAvatar.visibility = View.VISIBLE
    }

    fun loadPureAvatar() {
        // A local drawable run through Glide only to get the same circle crop as the remote
        // avatars. The text, stub and status are all hidden.
        val data = AppCompatResources.getDrawable(context, R.drawable.purple_background)
        Glide
            .with(this)
            .load(data)
            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
            .apply(RequestOptions.circleCropTransform())
            .into(binding.ivAvatar)
        binding.tvAvatar.visibility = View.GONE
        binding.avatarStub.visibility = View.GONE
        binding.ivStatus.visibility = View.GONE
        binding.ivAvatar.visibility = View.VISIBLE
    }

    fun loadAppIcon() {
        // No crop transform is applied here. Only the status indicator is hidden, and the initials
        // views keep their state.
        Glide
            .with(this)
            .load(R.mipmap.ic_launcher_round)
            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
            .into(binding.ivAvatar)
        binding.ivStatus.visibility = View.GONE
        binding.ivAvatar.visibility = View.VISIBLE
    }

    fun loadAvatarForFavorites() {
        Glide
            .with(this)
            .load(R.drawable.iv_saved_messages)
            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
            .into(binding.ivAvatar)
        binding.tvAvatar.visibility = View.GONE
        binding.avatarStub.visibility = View.GONE
        binding.ivStatus.visibility = View.GONE
        binding.ivAvatar.visibility = View.VISIBLE
    }

    fun loadAvatarForNotifications() {
        Glide
            .with(this)
            .load(R.drawable.iv_notifications)
            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
            .into(binding.ivAvatar)
        binding.tvAvatar.visibility = View.GONE
        binding.avatarStub.visibility = View.GONE
        binding.ivStatus.visibility = View.GONE
        binding.ivAvatar.visibility = View.VISIBLE
    }

    fun loadAvatarForArchive() {
        // Unlike its siblings, this sets the resource directly on the ImageView without going
        // through Glide.
        binding.ivAvatar.setImageResource(R.drawable.iv_archive)
        binding.tvAvatar.visibility = View.GONE
        binding.avatarStub.visibility = View.GONE
        binding.ivStatus.visibility = View.GONE
        binding.ivAvatar.visibility = View.VISIBLE
    }

    // In the "0xRRGGBB" form that ColorHelper.toHexFormat reads.
    private fun defaultStubHex(): String =
        String.format("0x%06X", 0xFFFFFF and ContextCompat.getColor(context, R.color.blue_favorite_color))

    fun loadAvatarFrom(userAvatarState: UserAvatarState) {
        // A colour from the state wins. Otherwise the favourite blue is masked to RGB and
        // formatted, for example 0xFF1E88E5 becomes "0x1E88E5".
        val defaultBackgroundColor = defaultStubHex()
        val colorStub = userAvatarState.color ?: defaultBackgroundColor
        // The mood is applied only when both mood and doNotDisturb are non-null. Otherwise the
        // status indicator keeps whatever a previous call set.
        userAvatarState.mood?.let { mood ->
            userAvatarState.doNotDisturb?.let { doNotDisturb ->
                setMood(
                    MoodState(
                        userAvatarState.onlineStatus,
                        mood,
                        doNotDisturb,
                        userAvatarState.showCallStatus,
                        userAvatarState.inCall
                    )
                )
            }
        }

        binding.tvAvatar.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        binding.avatarStub.setBackgroundResource(R.drawable.circle_grey)

        // The ready callback returns false, so Glide still places the loaded drawable into
        // ivAvatar after the stub is hidden.
        loadAvatar(
            context = context,
            avatarView = binding.ivAvatar,
            avatarStubView = binding.avatarStub,
            nameStub = binding.tvAvatar,
            url = userAvatarState.avatarUrl,
            nameInitials = Helper.nameInitials(userAvatarState.name),
            backgroundHex = colorStub,
            requestOption = RequestOptions.circleCropTransform(),
            multipleRequestOptions = emptyList(),
            onResourceReadyEvent = { binding.ivAvatar.isVisible = true; false }
        )
    }

    /**
     * Same flow as loadAvatarFrom, but the status indicator is never touched, so it stays as a
     * previous load left it.
     */
    fun loadAvatarForUserWithOutStatus(avatar: String, name: String?, colorStub: String?) {
        val colorStubHex = colorStub ?: defaultStubHex()

        binding.tvAvatar.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        binding.avatarStub.setBackgroundResource(R.drawable.circle_grey)


        loadAvatar(
            context = context,
            avatarView = binding.ivAvatar,
            avatarStubView = binding.avatarStub,
            nameStub = binding.tvAvatar,
            url = avatar,
            nameInitials = Helper.nameInitials(name),
            backgroundHex = colorStubHex,
            requestOption = RequestOptions.circleCropTransform(),
            multipleRequestOptions = emptyList(),
            onResourceReadyEvent = { binding.ivAvatar.isVisible = true; false }
        )
    }

    fun moodUpdate(newMood: MoodState) {
        setMood(newMood)
    }

    /**
     * The indicator is shown first and switched to GONE below when the use case yields no mood. A
     * null doNotDisturb is passed as false.
     */
    private fun setMood(moodState: MoodState) {
        binding.ivStatus.visibility = View.VISIBLE
        val mood = GetMoodFromDtoUseCase(context = context).execute(
            moodDto = moodState.mood,
            onlineStatus = moodState.onlineStatus,
            doNotDisturb = moodState.doNotDisturb ?: false,
            showCallStatus = moodState.showCallStatus,
            inCallStatus = moodState.inCallStatus
        )

        // Only the indicator colour layer is changed. Layer 0, the ring, keeps the colour from the
        // styled attribute.
        mood?.let { status ->
            binding.ivStatus.visibility = View.VISIBLE

            // Layer 1 of the status drawable is the coloured indicator
            (binding.ivStatus.background as? LayerDrawable)
                ?.getDrawable(1)
                ?.let { it as? GradientDrawable }
                ?.setColor(status.indicatorColor)
        } ?: run {
            binding.ivStatus.visibility = View.GONE
        }
    }

    fun loadAvatarForRoom(
        avatar: String?,
        name: String,
        colorStub: String?,
        isChannel: Boolean,
        diskCacheStrategy: DiskCacheStrategy = DiskCacheStrategy.ALL
    ) {
        // Rooms never show a presence status, so the indicator is always hidden.
        binding.ivStatus.visibility = View.GONE

        val colorStubHex = colorStub ?: defaultStubHex()

        val avatarStubRequestOption: RequestOptions?
        val avatarRequestOptions: List<RequestOptions>


        // Channels get a square grey stub, and the image is centre-cropped and then given 10 dp
        // rounded corners, applied in that order. Other rooms get a circular stub and a circle
        // crop. Both branches set the same text size.
        if (isChannel) {
            binding.tvAvatar.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            binding.avatarStub.setBackgroundResource(R.drawable.rect_grey)

            avatarStubRequestOption = null
            avatarRequestOptions =
                listOf(
                    RequestOptions.centerCropTransform(),
                    RequestOptions.bitmapTransform(RoundedCorners(Utils.dpToPx(10)))
                )
        } else {
            binding.tvAvatar.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            binding.avatarStub.setBackgroundResource(R.drawable.circle_grey)

            avatarStubRequestOption = RequestOptions.circleCropTransform()
            avatarRequestOptions = emptyList()
        }


        loadAvatar(
            context = context,
            avatarView = binding.ivAvatar,
            avatarStubView = binding.avatarStub,
            nameStub = binding.tvAvatar,
            url = avatar,
            nameInitials = Helper.nameInitials(name),
            backgroundHex = colorStubHex,
            requestOption = avatarStubRequestOption,
            multipleRequestOptions = avatarRequestOptions,
            onResourceReadyEvent = { binding.ivAvatar.isVisible = true; false },
            diskCacheStrategy = diskCacheStrategy
        )
    }

    fun loadAvatarForNumber(initials: String, photoUri: String?) {
        // When there is no photo, the drawable's numeric id as text becomes the URL. The URL is
        // therefore never empty, and loadAvatar always takes the Glide branch. Text size and stub
        // background are not reset here.
        val avatarUri = photoUri ?: R.drawable.circle_blue.toString()
        loadAvatar(
            context = context,
            avatarView = binding.ivAvatar,
            avatarStubView = binding.avatarStub,
            nameStub = binding.tvAvatar,
            url = avatarUri,
            nameInitials = Helper.nameInitials(initials),
            backgroundHex = defaultStubHex(),
            requestOption = RequestOptions.circleCropTransform(),
            multipleRequestOptions = emptyList(),
            onResourceReadyEvent = { binding.ivAvatar.isVisible = true; false }
        )
    }

    /**
     * A shared loader. It sets the initials, tints the stub from backgroundHex, shows the stub as
     * a placeholder, and then either starts a Glide request or clears the image. The context
     * parameter shadows the view's own context.
     */
    private fun loadAvatar(
        context: Context,
        avatarView: ImageView,
        avatarStubView: View,
        nameStub: TextView,
        url: String? = "",
        nameInitials: String? = "",
        backgroundHex: String = "",
        requestOption: RequestOptions? = RequestOptions().circleCrop(),
        multipleRequestOptions: List<RequestOptions> = emptyList(),
        onResourceReadyEvent: (() -> Boolean)? = null,
        onLoadFailed: (() -> Boolean)? = null,
        diskCacheStrategy: DiskCacheStrategy = DiskCacheStrategy.ALL
    ) {
        // A null value from Helper.nameInitials shows as empty text rather than "null".
        nameStub.text = nameInitials ?: ""

        // Color.parseColor throws on text it cannot read, which lands in the catch. In that branch
        // both stubs get the fallback tint.
        try {
            // A null result from toHexFormat falls back to the default stub colour without
            // reaching the catch block.
            val backgroundColor = ColorHelper.toHexFormat(backgroundHex)
            val color = backgroundColor?.let { Color.parseColor(it) }
                ?: ContextCompat.getColor(context, R.color.default_avatar_stub_bg)
            val colorStateList =
                ColorStateList.valueOf(color)
            avatarStubView.backgroundTintList = colorStateList
            nameStub.backgroundTintList = colorStateList
        } catch (e: Exception) {
            val fallbackColor = ContextCompat.getColor(context, R.color.default_avatar_stub_bg)
            val fallbackColorStateList = ColorStateList.valueOf(fallbackColor)
            avatarStubView.backgroundTintList = fallbackColorStateList
            nameStub.backgroundTintList = fallbackColorStateList
        }

        // The stub is shown before every load. If the load fails, only onLoadFailed runs and the
        // stub stays visible, so the initials remain as the final display.
        avatarStubView.isVisible = true
        nameStub.isVisible = true

        // For a null or empty URL, no request is made. The image is cleared and hidden, and the
        // initials stub stands alone.
        if (!url.isNullOrEmpty()) {
            val glideRequestBuilder = Glide
                .with(context)
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(diskCacheStrategy)
                .override(Target.SIZE_ORIGINAL)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Without a callback this returns false, which lets Glide continue its
                        // default failure handling on the target.
                        return onLoadFailed?.invoke() ?: false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The loaded picture replaces the initials placeholder
                        avatarStubView.isVisible = false
                        nameStub.isVisible = false
                        return onResourceReadyEvent?.invoke() ?: false
                    }
                })

            // The single option is applied first, then the list in order. For channels that is
            // centreCrop followed by RoundedCorners.
            requestOption?.let { glideRequestBuilder.apply(it) }
            for (requestOptions in multipleRequestOptions) {
                glideRequestBuilder.apply(requestOptions)
            }

            // Starting a request on ivAvatar replaces any earlier Glide request still pending on
            // the same view.
            glideRequestBuilder.into(avatarView)
        } else {
            // Clearing cancels any pending request, so a late response cannot show an old image
            // over the stub.
            Glide.with(context).clear(avatarView)
            avatarView.isVisible = false
        }
    }

    /**
     * Takes a raw View visibility constant such as View.VISIBLE or View.GONE.
     */
    fun setBorderSelectVisible(nVisibility: Int) {
        binding.avatarBorderSelect.visibility = nVisibility
    }
}
