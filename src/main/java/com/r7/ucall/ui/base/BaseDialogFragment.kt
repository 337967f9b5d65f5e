/*
 * Base dialog fragment that gives every subclass the Dialog_App theme.
 */
package com.r7.ucall.ui.base

import androidx.fragment.app.DialogFragment
import com.r7.ucall.R

open class BaseDialogFragment: DialogFragment() {
    override fun getTheme(): Int = R.style.Dialog_App
}
