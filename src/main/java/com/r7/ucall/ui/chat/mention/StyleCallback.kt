/*
 * Drives the text-selection action mode of a message EditText, offering bold, italic, underline,
 * strikethrough, clear-formatting and smart-link actions. onCreateActionMode inflates the menu.
 * onPrepareActionMode shows or hides the link items based on whether the selection overlaps a
 * URLSpan and on the SUPPORT_SMART_LINKS enterprise flag. onActionItemClicked routes each item to
 * a private helper. The style helpers report the entity type and selection range through
 * onActionClickedListener. The link actions go through AddSmartLinkDialog or a confirmation
 * dialog, and both need the EditText's context to be an AppCompatActivity.
 */
package com.r7.ucall.ui.chat.mention

import android.content.Context
import android.content.DialogInterface
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.style.CharacterStyle
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.view.ActionMode
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.models.EntityModel
import com.r7.ucall.ui.chat.smart_links.AddSmartLinkDialog

/**
 * The listener receives an EntityModel.Type value, a start and end offset, and a URL: null for
 * plain styles, the literal string "null" when formatting is cleared, and the dialog's URL for
 * smart links.
 */
class StyleCallback(
    et: EditText,
    var onActionClickedListener: (
        entityType: Int,
        start: Int,
        end: Int,
        url: String?
    ) -> Unit
) : ActionMode.Callback {

    /**
     * The helpers read selectionStart and selectionEnd from this view when they run, so every
     * range reflects the selection at click time, not at menu preparation.
     */
    private val bodyView = et

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        val inflater: MenuInflater = mode.menuInflater
        inflater.inflate(R.menu.text_editing_menu, menu)
        // Returning true lets the action mode start; returning false here would cancel it.
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        val context: Context = bodyView.context
        val start = bodyView.selectionStart
        val end = bodyView.selectionEnd
        val text = bodyView.editableText

        // getSpans matches spans overlapping the range, so a selection touching any part of a link
        // counts as a selection on a link.
        val urlSpans = text.getSpans(start, end, URLSpan::class.java)
        val isUrlSpansEmpty = urlSpans.isEmpty()
        val isEnterpriseSupportSmartsLink = MainApp.enterpriseSharedPreferences.getCustomBoolean(
            "SUPPORT_SMART_LINKS"
        )

        // With the flag on, either the add item or the delete and edit pair is visible, never
        // both. For example, a selection inside a link shows delete and edit. With the flag off,
        // all three items are hidden.
        menu.findItem(R.id.smart_link).isVisible = isUrlSpansEmpty && isEnterpriseSupportSmartsLink
        menu.findItem(R.id.delete_link).isVisible = !isUrlSpansEmpty && isEnterpriseSupportSmartsLink
        menu.findItem(R.id.edit_links).isVisible = !isUrlSpansEmpty && isEnterpriseSupportSmartsLink

        // Each style item's title is rendered in the style it applies, so the Bold entry itself
        // appears bold.
        var title = context.getString(R.string.bold)
        menu.findItem(R.id.bold).title = getSpannableText(
            title,
            StyleSpan(android.graphics.Typeface.BOLD)
        )

        title = context.getString(R.string.italic)
        menu.findItem(R.id.italic).title = getSpannableText(
            title,
            StyleSpan(android.graphics.Typeface.ITALIC)
        )

        title = context.getString(R.string.underline)
        menu.findItem(R.id.underline).title = getSpannableText(
            title,
            UnderlineSpan()
        )

        title = context.getString(R.string.strikethrough)
        menu.findItem(R.id.strikethrough).title = getSpannableText(
            title,
            StrikethroughSpan()
        )

        return false
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {

        // Handled ids return true to consume the click, and unknown ids return false. The action
        // mode is not finished here.
        return when (item.itemId) {
            R.id.bold -> {
                updateText(StyleSpan(android.graphics.Typeface.BOLD), EntityModel.Type.BOLD_TEXT.value)
                true
            }
            R.id.italic -> {
                updateText(StyleSpan(android.graphics.Typeface.ITALIC), EntityModel.Type.ITALIC_TEXT.value)
                true
            }
            R.id.underline -> {
                updateText(UnderlineSpan(), EntityModel.Type.UNDERLINED_TEXT.value)
                true
            }
            R.id.strikethrough -> {
                updateText(StrikethroughSpan(), EntityModel.Type.STRIKETHROUGH_TEXT.value)
                true
            }
            R.id.no_formatting -> {
                removeSpans()
                true
            }
            R.id.smart_link -> {
                showAddLinkDialog(EntityModel.Type.SMART_LINK.value)
                true
            }
            R.id.delete_link -> {
                deleteLink()
                true
            }
            R.id.edit_links -> {
                showEditLinkDialog(EntityModel.Type.SMART_LINK.value)
                true
            }
            else -> {
                false
            }
        }
    }

    override fun onDestroyActionMode(mode: ActionMode) {

    }

    /**
     * The start and end are read before setSelection(end) collapses the selection, so the listener
     * gets the range as it was when the item was clicked.
     */
    private fun updateText(cs: CharacterStyle, entityType: Int) {
        val start = bodyView.selectionStart
        val end = bodyView.selectionEnd

        bodyView.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        bodyView.setSelection(end)

        onActionClickedListener(entityType, start, end, null)
    }

    /**
     * Removes every CharacterStyle span overlapping the selection. This includes URLSpans, because
     * URLSpan is a CharacterStyle, which is why deleting and editing a link go through here. A
     * span that extends past the selection is removed whole, not trimmed.
     */
    private fun removeSpans() {
        val start = bodyView.selectionStart
        val end = bodyView.selectionEnd
        val text = bodyView.editableText
        val toDelete = text.getSpans(start, end, CharacterStyle::class.java)

        if (toDelete.isNotEmpty()) {
            for (span in toDelete) {
                text?.removeSpan(span)
            }
        }
        bodyView.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        bodyView.setSelection(end)

        // The url argument is the literal string "null", not a null reference.
        onActionClickedListener(EntityModel.Type.NO.value, start, end, "null")
    }

    /**
     * The range is captured when the dialog opens and used when its callback fires, so later
     * selection changes do not change which text gets replaced.
     */
    private fun showAddLinkDialog(entityType: Int) {
        val start = bodyView.selectionStart
        val end = bodyView.selectionEnd

        val contextThemeWrapper = bodyView.context
        // The cast throws ClassCastException if the view's context is not an AppCompatActivity,
        // for example a ContextThemeWrapper around one.
        val activity = contextThemeWrapper as AppCompatActivity

        val fragmentManager = activity.supportFragmentManager
        // The selected text seeds the dialog together with an empty URL; on confirm, the url and
        // title go to addlinkText.
        val alertDialog = AddSmartLinkDialog.newInstance(
            bodyView.text.subSequence(bodyView.selectionStart, bodyView.selectionEnd).toString(),
            "",
            true
        ) { url, title ->
            addlinkText(url, title, entityType, start, end)
        }

        alertDialog.show(fragmentManager, "AddLinkDialog")
    }

    /**
     * Opens the dialog prefilled with the selected text and the first link found. If no URLSpan is
     * found, url.toString() yields the string "null".
     */
    private fun showEditLinkDialog(entityType: Int) {
        val start = bodyView.selectionStart
        val end = bodyView.selectionEnd

        val url = getLinkFromText(start, end)

        val contextThemeWrapper = bodyView.context
        val activity = contextThemeWrapper as AppCompatActivity

        val fragmentManager = activity.supportFragmentManager
        val alertDialog = AddSmartLinkDialog.newInstance(
            bodyView.text.subSequence(bodyView.selectionStart, bodyView.selectionEnd).toString(),
            url.toString(),
            false
        ) { url, title ->
            removeSpans()
            // removeSpans works on the view's selection at callback time, while addlinkText uses
            // the start and end captured when the dialog opened.
            addlinkText(url, title, entityType, start, end)
        }

        alertDialog.show(fragmentManager, "AddLinkDialog")
    }

    /**
     * Returns the URL of the first URLSpan in the array that getSpans returns for the range, or
     * null if there is none.
     */
    private fun getLinkFromText(start: Int, end: Int): String? {
        val spannable = bodyView.editableText
        val spans = spannable.getSpans(start, end, URLSpan::class.java)
        return if (spans.isNotEmpty()) spans[0].url else null
    }

    /**
     * Hides the soft keyboard, then asks for confirmation. Confirming calls removeSpans, which
     * clears every style span in the selection, not only the link.
     */
    private fun deleteLink() {
        val imm =
            (bodyView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        // When no view has focus, a new View built from the same context supplies the window
        // token.
        imm.hideSoftInputFromWindow(
            ((bodyView.context as AppCompatActivity).currentFocus ?: View(bodyView.context)).windowToken,
            0
        )

        val message = bodyView.context.getString(R.string.dialog_delete_link_text)
        val spanned = SpannableString(message)
        // The whole confirmation message is drawn in bold.
        spanned.setSpan(
            StyleSpan(android.graphics.Typeface.BOLD),
            0,
            spanned.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val dialogDelete = MaterialAlertDialogBuilder(bodyView.context)
            .setMessage(spanned)
            .setPositiveButton(R.string.del) { dialog, _ ->
                removeSpans()
                dialog.dismiss()
            }
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .create()

        // The button colours are set in the show listener because getButton returns the buttons
        // only once the dialog is showing.
        dialogDelete.setOnShowListener {
            val positiveButton = dialogDelete.getButton(DialogInterface.BUTTON_POSITIVE)
            positiveButton?.setTextColor(positiveButton.resources.getColor(R.color.dark_purple))

            val negativeButton = dialogDelete.getButton(DialogInterface.BUTTON_NEGATIVE)
            negativeButton?.setTextColor(negativeButton.resources.getColor(R.color.dark_purple))
        }
        dialogDelete.show()
    }

    private fun getSpannableText(title: String, cs: CharacterStyle): SpannableString {
        val spannable = SpannableString(title)
        spannable.setSpan(cs, 0, spannable.length, 0)
        return spannable
    }

    /**
     * Replaces the captured range with the title and reports the link over the new range. For
     * example, start 4, end 10 and title "docs" give newEnd 8.
     */
    private fun addlinkText(url: String, title: String, entityType: Int, start: Int, end: Int) {
        // check throws IllegalStateException for a negative or reversed range.
        check(start >= 0 && end >= 0 && start <= end) { "Invalid selection start or end positions." }

        // Replace the selected text with the provided title
        bodyView.editableText.replace(start, end, title)

        // Calculate the new end index after replacing the text
        val newEnd = start + title.length

        onActionClickedListener(entityType, start, newEnd, url)
    }
}
