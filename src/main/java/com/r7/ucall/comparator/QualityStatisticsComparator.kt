package com.r7.ucall.comparator

import androidx.recyclerview.widget.DiffUtil
import com.r7.ucall.models.meeting_quality_statistics.QualityStatistics

/**
 * A statistics row is identified by its title; a new value redraws it.
 */
class QualityStatisticsComparator : DiffUtil.ItemCallback<QualityStatistics>() {
    override fun areItemsTheSame(oldItem: QualityStatistics, newItem: QualityStatistics): Boolean {
        return oldItem.title == newItem.title
    }

    override fun areContentsTheSame(oldItem: QualityStatistics, newItem: QualityStatistics): Boolean {
        return oldItem == newItem
    }
}
