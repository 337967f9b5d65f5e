/*
 * Builds a dialog title view from DialogTitleBinding with the given text and an optional icon,
 * installs it with setCustomTitle and returns the builder for chaining. The string-resource
 * overload resolves the text and shows no icon.
 */
package com.r7.ucall.utils.extensions

import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.r7.ucall.databinding.DialogTitleBinding

fun MaterialAlertDialogBuilder.setCustomDialogTitle(
    title: String,
    @DrawableRes icon: Int? = null,
): MaterialAlertDialogBuilder {
    val customTitleBinding = DialogTitleBinding.inflate(LayoutInflater.from(context))

    customTitleBinding.tvTitle.text = title

    // A null icon hides the image view rather than leaving the layout's default visibility.
    icon?.let {
        customTitleBinding.ivIcon.setImageResource(it)
        customTitleBinding.ivIcon.isVisible = true
    } ?: run {
        customTitleBinding.ivIcon.isVisible = false
    }

    setCustomTitle(customTitleBinding.root)

    return this
}

fun MaterialAlertDialogBuilder.setCustomDialogTitle(@StringRes stringRes: Int): MaterialAlertDialogBuilder {
    val title = context.getString(stringRes)
    return setCustomDialogTitle(title)
}
