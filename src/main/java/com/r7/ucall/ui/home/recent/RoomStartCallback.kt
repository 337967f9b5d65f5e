/*
 * Opens the chat screen for a room once the recent view model calls back: it looks the room up on
 * an IO thread, starts the chat activity for the first match on the main thread, and if nothing is
 * found asks the view model to refresh that chat and looks once more.
 */
package com.r7.ucall.ui.home.recent

import com.r7.ucall.models.room_models.RecentModel
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.utils.LogCS
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

private const val TAG = "[RecentFragment]"

 internal class RoomStartCallback(
     private val szRoomId: String,
     private val szMessageId: String?,
     private val fragment: RecentFragment,
     private val isStartByNotify: Boolean,
 ): RecentViewModel.RecentCallback {
     override fun onCallback() = openChat(true)

     /**
      * fetchIfMissing limits the retry to one: the repeat call passes false, so a second empty
      * result just stops.
      */
     private fun openChat(fetchIfMissing: Boolean) {
         LogCS.d(TAG, "startChatActivityByRoomId(${szRoomId}, ${szMessageId}) --> findRoom")
         val single: Single<List<RecentModel>> = fragment.recentViewModel.findRoom(szRoomId)
             .subscribeOn(Schedulers.io())
             .observeOn(AndroidSchedulers.mainThread())
         // Lookup errors are only printed, and nothing is opened.
         val onError: (Throwable) -> Unit = { it.printStackTrace() }
         val onSuccess: (List<RecentModel>) -> Unit = { recentList ->
             LogCS.d(TAG, "startChatActivityByRoomId(${szRoomId}, ${szMessageId}) --> ${recentList}")
             if (recentList.isNotEmpty()) {
                 // Only the first match is opened.
                 val model: RecentModel = recentList[0]
                 LogCS.d(TAG, "startChatActivityByRoomId(${szRoomId}, ${szMessageId}) --> ${model}")
                 // With the fragment detached there is no activity, so the match is dropped
                 // without opening anything.
                 fragment.activity?.let { activity ->
                     fragment.startActivity(ChatActivity.newIntentWithRecentModel(activity, model, szMessageId, isStartByNotify = isStartByNotify))
                 }
             } else if (fetchIfMissing) {
                 // A chat not stored yet (just joined, or the list still loading) is fetched from
                 // the server and looked up once more.
                 fragment.recentViewModel.updateChatInfo(szRoomId) { openChat(false) }
             }
         }
         single.subscribeBy(onError = onError, onSuccess = onSuccess)
    }
 }
