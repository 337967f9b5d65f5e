/*
 * Pairs a quality statistic's title with its value, both held as strings.
 */
package com.r7.ucall.models.meeting_quality_statistics

data class QualityStatistics(
    val title: String,
    val value: String
)
