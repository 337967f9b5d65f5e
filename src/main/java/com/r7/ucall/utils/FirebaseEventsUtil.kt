/*
 * Sends a select-content analytics event with the given item ID and name, and a content type fixed
 * to text, through the analytics instance of the given context.
 */
package com.r7.ucall.utils

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

object FirebaseEventsUtil {
    @JvmStatic
    public fun logEvent(context: Context, id: String, name: String) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id)
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name)
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "text")
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
    }
}
