/*
 * Schedules an exact wake-up alarm and forwards alarm broadcasts to background work. setAlarm
 * cancels the pending alarm, then sets a new one for now or for five minutes ahead. cancelAlarm
 * and setAlarm build the same PendingIntent, aimed at TestReceiver with CUSTOM_INTENT. onReceive
 * hands the intent to AlarmJobIntentService, which calls setAlarm(false).
 */
package com.r7.ucall.utils

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.r7.ucall.MainApp

class AlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        AlarmJobIntentService.enqueueWork(context, intent)
    }

    companion object {

        /**
         * Read once, on first use.
         */
        val ctx by lazy { MainApp.appContext }
        val CUSTOM_INTENT = "com.test.intent.action.ALARM"

        fun cancelAlarm() {
            val alarmManager = ctx?.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(getPendingIntent())
        }

        fun setAlarm(force: Boolean) {
            // Cancelling first leaves at most one pending alarm for this intent.
            cancelAlarm()
            val alarmManager = ctx?.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val time: Long
            if (!force) {
                // 1000 * 60 * 5 = 300000 ms, which is five minutes from now.
                time = System.currentTimeMillis() + 1000 * 60 * 5
            } else {
                time = System.currentTimeMillis()
            }
            // RTC_WAKEUP with setExactAndAllowWhileIdle fires at the wall-clock time even when the
            // device is idle.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, getPendingIntent())
        }

        private fun getPendingIntent(): PendingIntent {
            val intent = Intent(ctx, TestReceiver::class.java)
            intent.action = CUSTOM_INTENT
            // The same component, action and request code 0 make each PendingIntent match the last
            // one, so AlarmManager.cancel removes the earlier alarm. FLAG_CANCEL_CURRENT drops the
            // old PendingIntent before a new one is made.
            return PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }
    }
}
