/*
 * Shows voice records in a RecyclerView list. Each row shows processing progress, the title and
 * summary with the search query highlighted, and a selection checkbox. Rows are diffed by record
 * id. The selection flag, search flag and query belong to the whole adapter, so setInSelectionMode
 * and changeQuery rebind every row. Click handlers check at click time whether the record's file
 * is in storage: a missing file goes to onNotFound instead of the normal callback. The summary
 * snippet is trimmed by extractSubstringWithPrefix before it is highlighted.
 */
package com.r7.ucall.ui.mini_apps.dictaphone.record_list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.R as MaterialR
import com.r7.ucall.R
import com.r7.ucall.databinding.ItemVoiceRecordBinding
import com.r7.ucall.models.SelectableItem
import com.r7.ucall.models.dictaphone.VoiceRecordUi
import com.r7.ucall.utils.ColorUtils
import com.r7.ucall.utils.findQueryInString
import com.r7.ucall.utils.formatDuration
import com.r7.ucall.utils.isoToReadableDate
import com.r7.ucall.utils.extensions.getColorAttribute
import com.r7.ucall.utils.storage.StorageManager

/**
 * inSearchingMode is set directly at construction, but after any changeQuery call it simply
 * reflects whether the query is non-empty.
 */
class VoiceRecordsAdapter(
    private val onClick: (SelectableItem<VoiceRecordUi>) -> Unit,
    private val onPlayPauseClick: (SelectableItem<VoiceRecordUi>) -> Unit,
    private val onCancelClick: (SelectableItem<VoiceRecordUi>) -> Unit,
    private val onSummaryClick: (SelectableItem<VoiceRecordUi>) -> Unit,
    private val onCheckedChanged: (SelectableItem<VoiceRecordUi>, Boolean) -> Unit,
    private val onRetryClick: (SelectableItem<VoiceRecordUi>) -> Unit,
    private val onNotFound: (SelectableItem<VoiceRecordUi>) -> Unit,
    private var inSelectionMode: Boolean,
    private var inSearchingMode: Boolean,
    private var query: String = ""
) : ListAdapter<SelectableItem<VoiceRecordUi>, VoiceRecordsAdapter.VoiceRecordViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * Identity uses the record id, so an edited record is shown as an update in place.
         * Contents compare the whole SelectableItem with equals.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<SelectableItem<VoiceRecordUi>>() {
            override fun areItemsTheSame(
                oldItem: SelectableItem<VoiceRecordUi>,
                newItem: SelectableItem<VoiceRecordUi>
            ): Boolean = oldItem.item.id == newItem.item.id

            override fun areContentsTheSame(
                oldItem: SelectableItem<VoiceRecordUi>,
                newItem: SelectableItem<VoiceRecordUi>
            ): Boolean = oldItem == newItem
        }
    }

    fun setInSelectionMode(inSelectionMode: Boolean) {
        this.inSelectionMode = inSelectionMode
        // The mode flag lives outside the list items, so DiffUtil would see no change; a full
        // rebind is needed to show or hide checkboxes.
        notifyDataSetChanged()
    }

    fun changeQuery(query: String) {
        this.query = query
        // An empty query turns search mode off, which hides the summary block in every row on the
        // rebind below.
        this.inSearchingMode = query.isNotEmpty()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoiceRecordViewHolder {
        val binding = ItemVoiceRecordBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return VoiceRecordViewHolder(binding)
    }

    override fun onBindViewHolder(holder: VoiceRecordViewHolder, position: Int) =
        holder.bind(getItem(position))

    /**
     * Keeps the text from the first match of query onward and drops what comes before it, adding
     * prefix when text was dropped. For example, "plan and budget" with query "budget" gives
     * "...budget". The match is case-sensitive. No match returns source unchanged, and so does an
     * empty query, because indexOf finds it at 0.
     */
    fun extractSubstringWithPrefix(source: String, query: String, prefix: String = "..."): String {
        val index = source.indexOf(query)
        return when {
            index == -1 -> source
            index == 0 -> {
                source.substring(index)
            }

            else -> {
                prefix + source.substring(index)
            }
        }
    }

    inner class VoiceRecordViewHolder(
        private val binding: ItemVoiceRecordBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: SelectableItem<VoiceRecordUi>) {
            val context = itemView.context

            // The file is looked up once per bind, but each listener below calls exists() when
            // clicked, so a file that appears later is found.
            val file = StorageManager.getSavedVoiceRecordFile(
                context = context,
                voiceRecord = item.item
            )

            binding.root.clipToOutline = true
            binding.root.setOnClickListener {
                // While a download is running, a click on a row whose file is missing does
                // nothing. In any other state a missing file is reported through onNotFound.
                if (file.exists()) {
                    onClick.invoke(item)
                } else if (!item.item.isDownloading) {
                    onNotFound.invoke(item)
                }
            }

            binding.ibPlayPause.setOnClickListener {
                if (file.exists()) {
                    onPlayPauseClick.invoke(item)
                } else if (!item.item.isDownloading || item.item.isDownloadingError) {
                    onNotFound.invoke(item)
                }
            }

            binding.ibCancel.setOnClickListener {
                onCancelClick.invoke(item)
            }

            binding.ibRetry.setOnClickListener {
                // A download error is treated as a missing file rather than retried. Other errors
                // and paused states go to onRetryClick.
                if (item.item.isDownloadingError) {
                    onNotFound.invoke(item)
                } else {
                    onRetryClick.invoke(item)
                }
            }

            binding.ibSummary.setOnClickListener {
                onSummaryClick.invoke(item)
            }

            // These flags decide both whether the loading panel replaces the metadata and which
            // action buttons appear further down.
            val isProcessing = item.item.isUploading
                    || item.item.isDownloading
                    || item.item.isConverting
            val isError = item.item.isError
            val isPaused = item.item.isUploadingPaused
                    || item.item.isConvertingPaused

            if (isProcessing || isPaused || isError) {
                binding.apply {
                    clLoadingMetadata.visibility = View.VISIBLE
                    clRecordMetadata.visibility = View.GONE
                    pbProcessing.visibility = View.VISIBLE
                    pbProcessing.progress = item.item.progress
                    // The branches are checked in order: upload, then conversion, then error. For
                    // example, isConverting with isError shows the to-device upload label, not the
                    // error label. A plain download falls to the last branch.
                    tvLoading.text = if (item.item.isUploading || item.item.isUploadingPaused) {
                        itemView.context.getString(R.string.dictaphone_uploading_to_server)
                    } else if (item.item.isConverting || item.item.isConvertingPaused) {
                        itemView.context.getString(R.string.dictaphone_uploading_to_device)
                    } else if (isError) {
                        itemView.context.getString(R.string.error)
                    } else itemView.context.getString(R.string.dictaphone_downloading_to_device)
                    tvProgressPercentage.apply {
                        // On error the percentage is hidden, but its text is still set.
                        visibility = if (isError) {
                            View.GONE
                        } else View.VISIBLE
                        text = itemView.context.getString(R.string.percent_template, item.item.progress)
                    }
                }
            } else {
                binding.apply {
                    clLoadingMetadata.visibility = View.GONE
                    clRecordMetadata.visibility = View.VISIBLE
                    pbProcessing.visibility = View.GONE
                }
            }

            val highlightColor = itemView.context.getColorAttribute(R.attr.dictaphoneAccent)

            // formatDuration receives the duration multiplied by 1000 as a Long, for example 90
            // becomes 90000L.
            binding.tvDuration.text = formatDuration(item.item.duration * 1000L, true)

            // The title is parsed as HTML, and the accent colour is passed to findQueryInString as
            // a hex string.
            binding.tvTitle.text = HtmlCompat.fromHtml(
                findQueryInString(
                    query,
                    item.item.title,
                    ColorUtils.colorIntToHex(highlightColor)
                ),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )

            binding.tvDate.text = item.item.createdDate.isoToReadableDate()

            if (inSelectionMode) {
                binding.apply {
                    cbSelected.visibility = View.VISIBLE
                    ibSummary.visibility = View.GONE
                    ibCancel.visibility = View.GONE
                    ibPlayPause.visibility = View.GONE
                    ibRetry.visibility = View.GONE

                    // The old listener is detached first, so setting isChecked on a recycled row
                    // does not fire onCheckedChanged for this item.
                    cbSelected.setOnCheckedChangeListener(null)
                    cbSelected.isChecked = item.isSelected
                    cbSelected.setOnCheckedChangeListener { _, isChecked ->
                        onCheckedChanged.invoke(item, isChecked)
                    }
                }
            } else {
                binding.apply {
                    // The checkbox is reset here so that a row reused after selection mode does
                    // not keep a tick or report changes.
                    cbSelected.setOnCheckedChangeListener(null)
                    cbSelected.isChecked = false
                    cbSelected.visibility = View.GONE

                    ibSummary.visibility = if (item.item.isSummarizationFinished) {
                        View.VISIBLE
                    } else View.GONE

                    ibCancel.visibility = if (isProcessing) {
                        View.VISIBLE
                    } else View.GONE

                    ibRetry.visibility = if (isError || isPaused) {
                        View.VISIBLE
                    } else View.GONE

                    // Play/pause stays visible even for missing files, because its click handler
                    // routes those to onNotFound.
                    ibPlayPause.visibility = View.VISIBLE
                }
            }

            // The summary preview appears only while searching and only for records whose
            // summarization has finished.
            binding.clSummary.visibility = if (inSearchingMode && item.item.isSummarizationFinished) {
                View.VISIBLE
            } else View.GONE

            val secondaryTextColor = itemView.context.getColorAttribute(MaterialR.attr.colorOnSurface)

            // The "summary:" label is wrapped in a font tag using colorOnSurface so that it stands
            // apart from the highlighted summary text after it.
            val prefix = "<font color='${ColorUtils.colorIntToHex(secondaryTextColor)}'>${itemView.context.getString(R.string.dictaphone_summary_colon)} </font>"
            val summary = extractSubstringWithPrefix(
                source = item.item.diarization?.summarization?.content ?: "",
                query = query
            )

            val finalHtml = prefix + findQueryInString(
                query,
                summary,
                ColorUtils.colorIntToHex(highlightColor)
            )

            binding.tvSummary.text = HtmlCompat.fromHtml(finalHtml, HtmlCompat.FROM_HTML_MODE_LEGACY)


            // The arrow triggers the same callback as the summary button.
            binding.ivArrowRight.setOnClickListener {
                onSummaryClick.invoke(item)
            }
        }
    }
}
