/*
 * Adds view helpers: one click action for every view a constraint Group references, RadioGroup
 * selection read and set through enum names stored in button tags, and a short vertical
 * TranslateAnimation.
 */
package com.r7.ucall.utils.extensions

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.view.animation.TranslateAnimation
import androidx.constraintlayout.widget.Group

fun Group.setOnGroupClickListener(root: View, action: () -> Unit) {
    referencedIds.forEach { id ->
        root.findViewById<View>(id)?.setOnClickListener {
            action()
        }
    }
}

// Reads the checked button's tag as an enum constant name; falls back to default when it doesn't match.
inline fun <reified E : Enum<E>> RadioGroup.getCheckedEnumOr(default: E): E {
    val selectedTag = findViewById<RadioButton?>(checkedRadioButtonId)
        ?.tag
        ?.toString()

    return selectedTag
        ?.let { runCatching { enumValueOf<E>(it) }.getOrNull() }
        ?: default
}

fun <E : Enum<E>> RadioGroup.checkByEnum(value: E) {
    for (i in 0 until childCount) {
        val child = getChildAt(i)
        // Matches on the tag's string form, the same convention getCheckedEnumOr reads, and stops
        // at the first matching button.
        if (child is RadioButton && child.tag?.toString() == value.name) {
            check(child.id)
            break
        }
    }
}

fun View.slideAnimation(
    fromY: Float,
    toY: Float,
    onEnd: (() -> Unit)? = null
): TranslateAnimation {
    return TranslateAnimation(0f, 0f, fromY, toY).apply {
        duration = 200L
        if (onEnd != null) {
            // The explicit receiver is needed because the parameter shadows that name. The
            // animation is returned unstarted, moving only on Y for 200 ms.
            this.onEnd(onEnd)
        }
    }
}
