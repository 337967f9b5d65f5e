package com.r7.ucall.widget.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import com.r7.ucall.ui.base.BaseDialogFragment

/**
 * Dialog fragment whose layout draws its own card: the window behind it is made transparent and
 * has no title.
 */
open class BaseDialog : BaseDialogFragment() {

    /**
     * Call from onCreateView: requestFeature only works before the window content is set, which
     * happens after onCreateView returns.
     */
    protected fun makeWindowTransparent() {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
    }
}
