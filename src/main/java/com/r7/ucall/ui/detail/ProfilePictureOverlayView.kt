/*
 * Inflates the profile picture overlay layout into this RelativeLayout and forwards taps on its
 * back button to a callback given through setOnBackClickListener.
 */
package com.r7.ucall.ui.detail

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.r7.ucall.databinding.ProfilePictureOverlayBinding

class ProfilePictureOverlayView(context: Context) : RelativeLayout(context) {

    private val binding: ProfilePictureOverlayBinding = ProfilePictureOverlayBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    /**
     * Until a listener is set, back taps do nothing.
     */
    private var onBackClickListener: (() -> Unit)? = null

    init {
        binding.ibBack.setOnClickListener {
            onBackClickListener?.invoke()
        }
    }

    fun setOnBackClickListener(listener: () -> Unit) {
        onBackClickListener = listener
    }

}
