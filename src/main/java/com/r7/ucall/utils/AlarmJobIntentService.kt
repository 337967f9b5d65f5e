/*
 * Moves alarm handling off the broadcast thread. AlarmReceiver enqueues the intent here, and the
 * job schedules the next alarm five minutes ahead.
 */
package com.r7.ucall.utils

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

class AlarmJobIntentService : JobIntentService() {

    companion object {

        /**
         * Every piece of work is enqueued under this one fixed id.
         */
        private const val JOB_ID = 1000

        fun enqueueWork(ctx: Context, intent: Intent) {
            enqueueWork(ctx, AlarmJobIntentService::class.java, JOB_ID, intent)
        }
    }

    override fun onHandleWork(intent: Intent) {
        AlarmReceiver.setAlarm(false)
        stopSelf()
    }
}
