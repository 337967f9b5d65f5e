package com.r7.ucall.models

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The number of unread messages shown on the app's badge and tabs. Any thread may change it;
 * observers get the new value on the main thread.
 */
object BadgeStore {

    data class Badge(val unreadCount: Int) {
        val hasUnread: Boolean get() = unreadCount > 0
    }

    private var unreadCount = 0

    private val mLive = MutableLiveData(Badge(0))
    val live: LiveData<Badge> get() = mLive

    /**
     * Sets the unread count; negative values count as zero.
     */
    @Synchronized
    fun set(count: Int) {
        unreadCount = count.coerceAtLeast(0)
        publish(unreadCount)
    }

    /**
     * One more unread message.
     */
    @Synchronized
    fun add() {
        unreadCount += 1
        publish(unreadCount)
    }

    private fun publish(count: Int) {
        val badge = Badge(count)
        if (Looper.myLooper() == Looper.getMainLooper()) mLive.value = badge
        else mLive.postValue(badge)
    }
}
