/*
 * The constructor stacks the inflated icon and label vertically, centred across, then fills them
 * from the layout attributes.
 */
package com.r7.ucall.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.r7.ucall.R
import com.r7.ucall.databinding.ItemAttachButtonBinding

/**
 * One button of the attachments menu: an icon above its label, both given in the layout through
 * attachIcon and attachLabel.
 */
class AttachButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: ItemAttachButtonBinding

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        // Inflated straight into this LinearLayout, so the orientation and gravity above arrange
        // the icon and label.
        binding = ItemAttachButtonBinding.inflate(LayoutInflater.from(context), this)

        val a = context.obtainStyledAttributes(attrs, R.styleable.AttachButtonView, defStyleAttr, 0)
        try {
            val icon = a.getResourceId(R.styleable.AttachButtonView_attachIcon, 0)
            // 0 means no icon attribute was given, so the layout's own image stays.
            if (icon != 0) {
                binding.ivButtonIcon.setImageResource(icon)
            }
            // A missing label becomes empty text rather than null.
            binding.tvButtonLabel.text = a.getText(R.styleable.AttachButtonView_attachLabel) ?: ""
        } finally {
            a.recycle()
        }
    }

}
