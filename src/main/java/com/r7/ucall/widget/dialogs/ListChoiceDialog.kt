/*
 * Shows a titled list of strings from the arguments in single-choice or multi-choice mode. Taps
 * update selectedItems, and Select passes a copy of it as a list to onConfirmClicked. The Select
 * button is enabled only while something is chosen, checked once when the dialog shows and again
 * after every tap. The callback is set on the instance rather than in arguments, so after
 * recreation Select only closes.
 */
package com.r7.ucall.widget.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.r7.ucall.R
import java.util.ArrayList

class ListChoiceDialog : BaseDialog() {

    private var onConfirmClicked: ((List<String>) -> Unit)? = null
    /**
     * -1 means nothing is picked, and it is also passed as the checked item, so the single-choice
     * list opens with no row checked.
     */
    private var selectedIndex = -1
    /**
     * The set keeps insertion order, so the confirmed list follows the order of checking. For
     * example, checking "c" then "a" yields ["c","a"].
     */
    private val selectedItems = mutableSetOf<String>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without arguments, the list is empty and the title is blank, and Select stays disabled.
        val items = arguments?.getStringArrayList("items") ?: emptyList()
        val title = arguments?.getString("title") ?: ""
        val isPickSingle = arguments?.getBoolean(IS_PICK_SINGLE, false) ?: false


        return if (isPickSingle) {
            createSingleChoiceDialog(items, title)
        } else {
            createMultiChoiceDialog(items, title)
        }
    }

    private fun createSingleChoiceDialog(items: List<String>, title: String): Dialog {
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(title)
            .setSingleChoiceItems(
                items.toTypedArray(),
                selectedIndex
            ) { dialogInterface, which ->
                selectedIndex = which
                // Clearing first keeps at most one entry in single-choice mode.
                selectedItems.clear()
                items.getOrNull(which)?.let { selectedItems.add(it) }
                (dialogInterface as? AlertDialog)?.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled =
                    true
            }
            .setNegativeButton(R.string.cancellation, null)
            .setPositiveButton(R.string.select) { _, _ ->
                onConfirmClicked?.invoke(selectedItems.toList())
            }
            .create().apply {
                setOnShowListener {
                    // Runs when the dialog shows, because buttons cannot be fetched before that;
                    // with selectedIndex still -1, Select starts disabled.
                    getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = selectedIndex != -1
                }
            }
    }

    private fun createMultiChoiceDialog(items: List<String>, title: String): Dialog {
        // Every row starts unchecked, matching the empty selectedItems of a fresh instance.
        val checkedItems = BooleanArray(items.size)

        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(title)
            .setMultiChoiceItems(
                items.toTypedArray(),
                checkedItems
            ) { dialogInterface, which, isChecked ->
                val item = items[which]
                if (isChecked) {
                    selectedItems.add(item)
                } else {
                    selectedItems.remove(item)
                }
                (dialogInterface as? AlertDialog)?.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled =
                    selectedItems.isNotEmpty()
            }
            .setNegativeButton(R.string.cancellation, null)
            .setPositiveButton(R.string.select) { _, _ ->
                onConfirmClicked?.invoke(selectedItems.toList())
            }
            .create().apply {
                setOnShowListener {
                    getButton(AlertDialog.BUTTON_POSITIVE).isEnabled =
                        selectedItems.isNotEmpty()
                }
            }
    }

    companion object {
        private const val IS_PICK_SINGLE = "IS_PICK_SINGLE"

        fun newInstance(
            titleText: String,
            items: ArrayList<String>,
            isPickSingle: Boolean = false,
            onConfirmClicked: (List<String>) -> Unit
        ): ListChoiceDialog {
            return ListChoiceDialog().apply {
                // The mode key is a constant, but "title" and "items" are literal keys that must
                // match the reads in onCreateDialog.
                arguments = Bundle().apply {
                    putString("title", titleText)
                    putStringArrayList("items", items)
                    putBoolean(IS_PICK_SINGLE, isPickSingle)
                }
                this.onConfirmClicked = onConfirmClicked
            }
        }
    }
}
