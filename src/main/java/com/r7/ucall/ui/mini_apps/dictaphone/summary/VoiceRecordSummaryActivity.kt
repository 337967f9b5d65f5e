/*
 * Shows the summary of one voice record passed in through the intent: its date, title, summary
 * character count and the summary text rendered from Markdown. The record travels as a Parcelable
 * extra written by newIntent and read back in onCreate, and the activity closes at once if the
 * extra is missing. The share button opens ShareVoiceRecordDialog and first fetches the
 * diarization content from the view model when the user asks for it. The overflow menu deletes the
 * summary after a confirmation dialog.
 */
package com.r7.ucall.ui.mini_apps.dictaphone.summary

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.widget.PopupMenu
import android.widget.Toast
import androidx.activity.viewModels
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityVoiceRecordSummaryBinding
import com.r7.ucall.models.dictaphone.VoiceRecordUi
import com.r7.ucall.ui.mini_apps.dictaphone.ShareVoiceRecordDialog
import com.r7.ucall.ui.mini_apps.dictaphone.base.DictaphoneThemedActivity
import com.r7.ucall.utils.extensions.getColorAttribute
import com.r7.ucall.utils.isoToReadableDate
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.core.spans.LastLineSpacingSpan
import org.commonmark.node.ListItem

class VoiceRecordSummaryActivity : DictaphoneThemedActivity() {
    private val viewModel: VoiceRecordSummaryViewModel by viewModels()
    private lateinit var binding: ActivityVoiceRecordSummaryBinding

    companion object {
        /**
         * The "VOICE_RECORD" key must match the one read in onCreate, or the activity finishes
         * right after it starts.
         */
        fun newIntent(context: Context, item: VoiceRecordUi): Intent {
            return Intent(context, VoiceRecordSummaryActivity::class.java).apply {
                putExtra("VOICE_RECORD", item)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityVoiceRecordSummaryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // On API 33 and later the typed overload is used. Older versions read the extra untyped
        // and use a safe cast, so a value of another type becomes null instead of throwing.
        val item = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("VOICE_RECORD", VoiceRecordUi::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>("VOICE_RECORD") as? VoiceRecordUi
        }
        if (item == null) {
            // The return is needed because finish() does not stop this method, and the code below
            // dereferences item.
            finish()
            return
        }

        // Runs before any listener can call getDiarizationContent or deleteSummary on the view
        // model.
        viewModel.init(kodein)

        // If the record has no diarization or no summarization, the text is empty, so the counter
        // shows 0 and nothing is rendered.
        val content = item.diarization?.summarization?.content ?: ""

        binding.tvDate.text = item.createdDate.isoToReadableDate()
        // Counts the characters of the raw Markdown, markup symbols included, not the rendered
        // text.
        binding.tvSummarySymbolCount.text = content.length.toString()
        binding.tvTitle.text = item.title
        // Markwon renders the Markdown into tvSummary. The plugin gives every list item a
        // LastLineSpacingSpan of 16, which adds space below its last line. The theme is left at
        // its defaults.
        Markwon.builder(this)
            .usePlugin(object : AbstractMarkwonPlugin() {
                override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
                    val COLOR_LAST_LINE_SPACING = 16

                    builder.appendFactory(ListItem::class.java) { configuration, props ->
                        LastLineSpacingSpan(COLOR_LAST_LINE_SPACING)
                    }
                }

                override fun configureTheme(builder: MarkwonTheme.Builder) {}
            })
            .build()
            .setMarkdown(binding.tvSummary, content)

        binding.ibBack.setOnClickListener {
            finish()
        }
        binding.ivShare.setOnClickListener {
            ShareVoiceRecordDialog(
                this,
                item
            ) { includeTranscription, includeSummary, includeDiarization ->
                if (includeDiarization) {
                    // When the record has no diarization, -1L is passed as the id.
                    val diarizationContent = viewModel.getDiarizationContent(item.diarization?.id ?: -1L)
                    // The observer is bound to the activity lifecycle and ignores null values, so
                    // sharing waits until non-null content arrives.
                    diarizationContent.observe(this) { diarizationContent ->
                        if (diarizationContent != null) {
                            ShareVoiceRecordDialog.shareVoiceRecord(
                                this,
                                item,
                                includeTranscription,
                                includeSummary,
                                includeDiarization,
                                diarizationContent
                            ) {
                                // This callback is handed to shareVoiceRecord, which decides when
                                // to call it. It only shows a long toast asking the user to
                                // download the file.
                                Toast.makeText(this, getString(R.string.need_to_download_file), Toast.LENGTH_LONG).show()
                            }
                        }
                    }
                } else {
                    // Without diarization, an empty string is passed as the diarization content
                    // and no fetch is made.
                    ShareVoiceRecordDialog.shareVoiceRecord(
                        this,
                        item,
                        includeTranscription,
                        includeSummary,
                        includeDiarization,
                        ""
                    ) {
                        Toast.makeText(this, getString(R.string.need_to_download_file), Toast.LENGTH_LONG).show()
                    }
                }
            }.createBuilder().show()
        }
        binding.ivMore.setOnClickListener {
            // Wrapping the activity context in the Dictaphone_PopupMenu style applies that style
            // to the popup.
            val wrappedContext = ContextThemeWrapper(this, R.style.Dictaphone_PopupMenu)
            val popupMenu = PopupMenu(wrappedContext, binding.ivMore).apply {
                gravity = Gravity.END
                menuInflater.inflate(R.menu.popup_voice_record_summary, menu)

                val menuItem = menu.findItem(R.id.action_delete)
                // Spans the whole delete title with the dictaphoneAccent colour. A null title
                // becomes an empty span, so the call does not fail.
                val redTitle = SpannableString(menuItem.title ?: "").apply {
                    setSpan(ForegroundColorSpan(this@VoiceRecordSummaryActivity.getColorAttribute(R.attr.dictaphoneAccent)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                menuItem.title = redTitle

                setOnMenuItemClickListener { menuItem ->
                    when (menuItem.itemId) {
                        R.id.action_delete -> {
                            MaterialAlertDialogBuilder(this@VoiceRecordSummaryActivity)
                                .setTitle(R.string.dictaphone_delete_voice_record_summary_title)
                                .setMessage(getString(R.string.dictaphone_delete_voice_record_summary_desc, item.title))
                                .setPositiveButton(R.string.delete) { _, _ ->
                                    val result = viewModel.deleteSummary(item)
                                    // Null results are skipped. A true or false result shows a
                                    // success or error toast, and only success closes the
                                    // activity, so the user can try again after an error.
                                    result.observe(this@VoiceRecordSummaryActivity) { result ->
                                        if (result != null) {
                                            Toast.makeText(this@VoiceRecordSummaryActivity, if (result) R.string.successfully else R.string.error, Toast.LENGTH_SHORT).show()
                                            if (result) {
                                                finish()
                                            }
                                        }
                                    }
                                }
                                .setNegativeButton(R.string.cancel, null)
                                .show()
                            // Returning true marks the delete click as handled. Any other item
                            // returns false.
                            true
                        }
                        else -> false
                    }
                }
            }
            popupMenu.show()
        }
    }
}
