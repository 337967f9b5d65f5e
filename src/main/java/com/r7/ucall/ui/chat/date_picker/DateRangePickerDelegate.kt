package com.r7.ucall.ui.chat.date_picker

import androidx.core.util.Pair
import androidx.fragment.app.FragmentManager
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker
import com.r7.ucall.R
import java.util.Calendar
import java.util.TimeZone

/**
 * Универсальный обёртчик над MaterialDatePicker.dateRangePicker().
 * Возвращает границы выбранного диапазона как дату начала и конца дня
 * (в миллисекундах от epoch, в локальной таймзоне телефона).
 */
class DateRangePickerDelegate(
    private val fragmentManager: FragmentManager,
    private val tag: String = "DATE_RANGE_PICKER"
) {

    /**
     * Открыть пикер диапазона.
     *  - @param initialStartUtc  — начало ранее выбранного диапазона (по умолчанию — сегодня)
     *  - @param initialEndUtc    — конец ранее выбранного диапазона (по умолчанию — сегодня)
     *  - @param onRangeSelected  — вызывается с (startUtc, endUtc) при подтверждении
     */
    fun show(
        initialStartUtc: Long = MaterialDatePicker.todayInUtcMilliseconds(),
        initialEndUtc: Long = MaterialDatePicker.todayInUtcMilliseconds(),
        onRangeSelected: (startUtc: Long, endUtc: Long) -> Unit
    ) {
        // Даты в будущем запрещены, календарь заканчивается на сегодняшнем дне
        val constraints = CalendarConstraints.Builder()
            .setEnd(MaterialDatePicker.todayInUtcMilliseconds())
            .setValidator(DateValidatorPointBackward.now())
            .build()

        val picker = MaterialDatePicker.Builder.dateRangePicker()
            .setTheme(R.style.ThemeOverlay_App_DatePicker)
            .setSelection(Pair(initialStartUtc, initialEndUtc))
            .setCalendarConstraints(constraints)
            .build()

        picker.addOnPositiveButtonClickListener { selection ->
            val startUtc = selection.first
            val endUtc = selection.second
            // Нормализуем: начало диапазона → 00:00:00, конец → 23:59:59.999 (в локальной таймзоне)
            val startLocal = startOfDay(startUtc)
            val endLocal = endOfDay(endUtc)
            // The callback gets these local day bounds, not the raw values the picker returned.
            onRangeSelected(startLocal, endLocal)
        }

        // Each call builds a new dialog and shows it under the same tag.
        picker.show(fragmentManager, tag)
    }

    /**
     * Calendar.getInstance() uses the device's default time zone, so this clears the time of day
     * on the local calendar.
     */
    private fun startOfDay(utcMillisFromPicker: Long): Long {
        val cal = localCalendarFor(utcMillisFromPicker)
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        return cal.timeInMillis
    }

    /**
     * The last millisecond of that local day, so a timestamp up to and including this value still
     * falls within the final selected day.
     */
    private fun endOfDay(utcMillisFromPicker: Long): Long {
        val cal = localCalendarFor(utcMillisFromPicker)
        cal.set(Calendar.HOUR_OF_DAY, 23)
        cal.set(Calendar.MINUTE, 59)
        cal.set(Calendar.SECOND, 59)
        cal.set(Calendar.MILLISECOND, 999)
        return cal.timeInMillis
    }

    private fun localCalendarFor(utcMillisFromPicker: Long): Calendar {
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        utc.timeInMillis = utcMillisFromPicker
        val cal = Calendar.getInstance()
        cal.clear()
        cal.set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH))
        return cal
    }
}
