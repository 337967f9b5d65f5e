/*
 * Turns ISO timestamps, epoch times and durations into display text, exposed to Java as the class
 * DateUtilsKt. Millisecond and second overloads split the value into hours, minutes and seconds
 * and pass them to the fixed-width formatDuration or formatDurationWithMillis. The Resources-based
 * variants instead build text from localized unit labels. The ISO parsers return their input
 * unchanged on any failure.
 */
@file:JvmName("DateUtilsKt")

package com.r7.ucall.utils

import android.content.res.Resources
import android.text.format.DateUtils
import com.r7.ucall.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * The input carries no zone, so it is read as Moscow time, while the output formatter uses the
 * device's default zone, shifting the shown clock time by the difference.
 */
fun isoToReadableDate(isoString: String, outputPattern: String = "dd.MM.yyyy HH:mm"): String {
    return try {
        val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault())
        inputFormat.timeZone = TimeZone.getTimeZone("Europe/Moscow")
        val date = inputFormat.parse(isoString) // парсим ISO в Date

        val outputFormat = SimpleDateFormat(outputPattern, Locale.getDefault())
        outputFormat.format(date) // форматируем Date
    } catch (e: Exception) {
        isoString // возвращаем оригинальную строку в случае ошибки
    }
}

fun formatDuration(hours: Int, minutes: Int, seconds: Int, useLongFormat: Boolean = false): String {
    // Hours are dropped only when zero and the long format is off: (0,5,7) gives 05:07, while
    // (1,5,7) or useLongFormat gives 01:05:07.
    return if (hours == 0 && !useLongFormat) {
        // Формат MM:SS
        String.format(Locale.US, "%02d:%02d", minutes, seconds)
    } else {
        // Формат HH:MM:SS
        String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
    }
}

fun formatDurationWithMillis(hours: Int, minutes: Int, seconds: Int, millis: Int, useLongFormat: Boolean = false): String {
    // The last field is zero-padded after a comma; formatDurationWithMs passes hundredths, so
    // (0,1,2,34) gives 01:02,34.
    return if (hours == 0 && !useLongFormat) {
        // Формат MM:SS,ms
        String.format(Locale.US, "%02d:%02d,%02d", minutes, seconds, millis)
    } else {
        // Формат HH:MM:SS,ms
        String.format(Locale.US, "%02d:%02d:%02d,%02d", hours, minutes, seconds, millis)
    }
}

fun formatCurrentTimeDictaphone(): String {
    // Uses the device clock and default zone.
    val dateFormat = SimpleDateFormat("yyyyMMdd HH:mm", Locale.getDefault())
    return dateFormat.format(Date())
}

fun formatDuration(milliseconds: Long, useLongFormat: Boolean = false): String {
    // Hours are not wrapped at 24, so 90061000 ms gives 25:01:01.
    val hours = TimeUnit.MILLISECONDS.toHours(milliseconds)
    val minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds) % 60
    val seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds) % 60

    return formatDuration(hours.toInt(), minutes.toInt(), seconds.toInt(), useLongFormat)
}

fun formatDurationWithMs(milliseconds: Long, useLongFormat: Boolean = false): String {
    // Keeps hundredths of the leftover second: 1234 ms gives 23, and the result is 00:01,23.
    val millis = (milliseconds % 1000) / 10

    val hours = TimeUnit.MILLISECONDS.toHours(milliseconds)
    val minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds) % 60
    val seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds) % 60

    return formatDurationWithMillis(hours.toInt(), minutes.toInt(), seconds.toInt(), millis.toInt(), useLongFormat)
}

fun formatDurationFull(milliseconds: Long): String {
    // Always shows hours, matching formatDuration with useLongFormat true.
    val hours = TimeUnit.MILLISECONDS.toHours(milliseconds)
    val minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds) % 60
    val seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds) % 60
    return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
}

fun formatDuration(totalSeconds: Int): String {
    // 3725 seconds splits into 1 h, 2 min, 5 s and prints 01:02:05.
    val hours = totalSeconds / 3600
    val minutes = (totalSeconds % 3600) / 60
    val seconds = totalSeconds % 60

    return formatDuration(hours, minutes, seconds, false)
}

fun formatMonthYear(timeInMillis: Long): String {
    val calendar = Calendar.getInstance().apply {
        this.timeInMillis = timeInMillis
    }
    // LLLL is the standalone month name; capitalize uppercases its first letter when the locale
    // returns it lowercase.
    val formatter = SimpleDateFormat("LLLL yyyy", Locale.getDefault())
    return formatter.format(calendar.time).capitalize()
}

fun getFormattedDate(totalSeconds: Int, res: Resources): String {
    // Zero parts are skipped, so 0 returns an empty string; 3725 gives " 1 " + hr label + " 2 " +
    // min label + " 5 " + sec label.
    val value = StringBuilder("")
    val h = totalSeconds / 3600
    val m = totalSeconds % 3600 / 60
    val s = totalSeconds % 60

    if (h > 0) {
        val hours: String = String.format(
            Locale.getDefault(),
            if (h in 1..9) " %d " else " %02d ",
            h,
        )
        value.append(hours + res.getString(R.string.hr))
    }

    if (m > 0) {
        val mins: String = String.format(
            Locale.getDefault(),
            if (m in 1..9) " %d " else " %02d ",
            m,
        )
        value.append(mins + res.getString(R.string.min))
    }

    if (s > 0) {
        val secs: String = String.format(
            Locale.getDefault(),
            if (s in 1..9) " %d " else " %02d ",
            s,
        )
        value.append(secs + res.getString(R.string.sec))
    }

    return value.toString()
}

fun getFormattedTimeForRate(totalSeconds: Int, res: Resources): String {
    val value = StringBuilder("")
    val h = totalSeconds / 3600
    val m = totalSeconds % 3600 / 60
    val s = totalSeconds % 60

    if (h > 0) {
        // Unlike getFormattedDate, the hours part has no leading space.
        val hours: String = String.format(
            Locale.getDefault(),
            if (h in 1..9) "%d " else "%02d ",
            h,
        )
        value.append(hours + res.getString(R.string.hours_abbreviation))
    }

    // Minutes also print when hours and seconds are both non-zero, so 3605 gives "1 " + hours
    // label + " 00 " + minutes label + " 5 " + seconds label.
    if (m > 0 || (h > 0 && s > 0)) {
        val mins: String = String.format(
            Locale.getDefault(),
            if (m in 1..9) " %d " else " %02d ",
            m,
        )
        value.append(mins + res.getString(R.string.minutes_abbreviation))
    }

    if (s > 0) {
        val secs: String = String.format(
            Locale.getDefault(),
            if (s in 1..9) " %d " else " %02d ",
            s,
        )
        value.append(secs + res.getString(R.string.seconds_abbreviation))
    }

    return value.toString()
}

fun formatIsoDate(date: String): String {
    return try {
        // Parses as UTC and formats in the device zone; times from today show only HH:mm, others
        // the full date.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault())
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        val date = sdf.parse(date)

        val pattern = when {
            DateUtils.isToday(date.time) -> "HH:mm"
            else -> "dd.MM.yyyy HH:mm"
        }

        SimpleDateFormat(pattern, Locale.getDefault()).format(date)
    } catch (e: Exception) {
        date // В случае ошибки возвращаем исходную строку
    }
}
