/*
 * Renders the rows of the quality statistics screen in a RecyclerView, with ListAdapter diffing
 * each submitted list through QualityStatisticsComparator. Position 0 gets its own view type. Its
 * holder colours the value by matching it against the four localized connection-quality labels,
 * falling back to the unknown colour, while every other row stays plain text.
 */
package com.r7.ucall.ui.call.call.meeting_quality_statistics

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.comparator.QualityStatisticsComparator
import com.r7.ucall.databinding.ItemQualityStatisticsBinding
import com.r7.ucall.models.meeting_quality_statistics.QualityStatistics
import com.r7.ucall.notification.GoogleServicesImpl

class MeetingQualityStatisticsAdapter : ListAdapter<QualityStatistics, MeetingQualityStatisticsAdapter.StatisticsItemViewHolder>(
    QualityStatisticsComparator()
) {

    companion object {
        private const val ITEM_TYPE_SIGNAL_LEVEL = 1
        private const val ITEM_TYPE_TEXT_STATISTICS = 2
    }

    class StatisticsItemViewHolder(private val binding: ItemQualityStatisticsBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: QualityStatistics) {
            binding.tvStatisticsTitle.text = item.title
            binding.tvStatisticsValue.text = item.value

            // Holders are recycled only within their own view type, so the colour and font set
            // here stay on the first row's holder and never reach plain rows.
            if (itemViewType == ITEM_TYPE_SIGNAL_LEVEL) {
                binding.tvStatisticsValue.setTextColor(getColorBySignalType(item.value))
                // The medium font is applied only when hasServices returns true for the app
                // context; otherwise the layout's default typeface stays.
                if (GoogleServicesImpl.instance.hasServices(MainApp.appContext)) {
                    binding.tvStatisticsValue.typeface = ResourcesCompat.getFont(itemView.context, R.font.roboto_medium)
                }
            }
        }

        /**
         * Compares the value against localized strings in order. Any text that matches none of
         * them, including null, gets the unknown colour.
         */
        private fun getColorBySignalType(value: String?): Int {
            if (value == itemView.context.getString(R.string.statistics_connection_quality_unknown)) {
                return itemView.context.getColor(R.color.connection_quality_unknown)
            }
            if (value == itemView.context.getString(R.string.statistics_connection_quality_bad)) {
                return itemView.context.getColor(R.color.connection_quality_bad)
            }
            if (value == itemView.context.getString(R.string.statistics_connection_quality_average)) {
                return itemView.context.getColor(R.color.connection_quality_average)
            }
            if (value == itemView.context.getString(R.string.statistics_connection_quality_good)) {
                return itemView.context.getColor(R.color.connection_quality_good)
            }

            return itemView.context.getColor(R.color.connection_quality_unknown)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatisticsItemViewHolder {
        // Both view types inflate the same layout; the view type only changes styling inside bind.
        val binding = ItemQualityStatisticsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return StatisticsItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: StatisticsItemViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    // The first row holds the overall connection quality and is styled by signal level
    override fun getItemViewType(position: Int): Int {
        if (position == 0) return ITEM_TYPE_SIGNAL_LEVEL
        else return ITEM_TYPE_TEXT_STATISTICS
    }

}
