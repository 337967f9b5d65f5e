package com.r7.ucall.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.r7.ucall.utils.FontsHolder
import java.util.Locale

/**
 * The initials stub of an avatar: a centred single line in the medium typeface, upper-cased, shown
 * while no picture is loaded (see CustomAvatarView).
 */
class AvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        gravity = Gravity.CENTER
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        includeFontPadding = false
        typeface = FontsHolder.getInstance(context).typefaceMedium
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        // Initials are always shown in capitals, whatever case the name was typed in.
        super.setText(text?.toString()?.uppercase(Locale.getDefault()), type)
    }
}
