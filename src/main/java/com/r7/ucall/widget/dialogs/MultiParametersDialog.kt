/*
 * Shows a dialog listing choices as rows, each with an icon and text; tapping a row reports that
 * choice's return value to a callback and closes the dialog. newInstance stores the list and
 * callback in plain fields, and onCreateView then builds one row per choice. ItemDialogParameter
 * carries each choice and is parcelable, written and read in a fixed field order.
 */
package com.r7.ucall.widget.dialogs

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.r7.ucall.R
import com.r7.ucall.databinding.DialogMultiParametersBinding

class MultiParametersDialog : BaseDialog() {

    private lateinit var binding: DialogMultiParametersBinding

    private var callback: ((Int) -> Unit)? = null
    private var parameters: List<ItemDialogParameter> = listOf()


    companion object {
        // Use this instead of the constructor: these fields are set directly, not through fragment
        // arguments.
        fun newInstance(
            parameters: List<ItemDialogParameter>,
            callback: (Int) -> Unit
        ) = MultiParametersDialog().apply {
            this.parameters = parameters
            this.callback = callback
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogMultiParametersBinding.inflate(inflater, container, false)
        makeWindowTransparent()
        // A recreated dialog has neither its options nor the callback to report to, so it closes.
        if (savedInstanceState != null) dismiss()

        setParameters(parameters)

        return binding.root
    }

    /**
     * Rows are appended in list order. An empty list leaves the container empty, and calling this
     * a second time would add a second set of rows.
     */
    private fun setParameters(parameters: List<ItemDialogParameter>) {
        val mInflater = LayoutInflater.from(requireContext())
        with(binding.llInsideScrollViewChoose) {
            parameters.forEach { parameter ->
                val textView = mInflater.inflate(
                    R.layout.item_dialog_multi_parameters,
                    this,
                    false
                ) as TextView
                textView.text = parameter.text
                // Image is a drawable resource id shown at the start of the row; 0 shows no icon.
                textView.setCompoundDrawablesWithIntrinsicBounds(parameter.image, 0, 0, 0)
                textView.setOnClickListener {
                    // With no callback set, a tap only closes the dialog.
                    callback?.invoke(parameter.returnValue)
                    dismiss()
                }

                addView(textView)
            }
        }

    }

    data class ItemDialogParameter(
        val image: Int,
        val text: String,
        val returnValue: Int
    ) : Parcelable {

        /**
         * Field order here must match the reads in createFromParcel: image, text, returnValue.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(image)
            dest.writeString(text)
            dest.writeInt(returnValue)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ItemDialogParameter> {
            override fun createFromParcel(parcel: Parcel): ItemDialogParameter {
                return ItemDialogParameter(parcel.readInt(), parcel.readString()!!, parcel.readInt())
            }

            override fun newArray(size: Int): Array<ItemDialogParameter?> {
                return arrayOfNulls(size)
            }
        }
    }


}
