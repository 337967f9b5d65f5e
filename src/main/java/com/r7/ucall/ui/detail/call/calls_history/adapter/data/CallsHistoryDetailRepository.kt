/*
 * Fetches a room's call-history conferences from the server for paging, using the given id as the
 * last conference already loaded. Both overrides send the same request on the IO dispatcher with
 * the current user token, room id, that id and the order. Each returns the response's conferences
 * list.
 */
package com.r7.ucall.ui.detail.call.calls_history.adapter.data

import com.r7.ucall.api.retrofit.CallsHistoryApiInterface
import com.r7.ucall.models.room_models.CallsHistoryDetailDataElement
import com.r7.ucall.paging.base.LoadingPaggingSource
import com.r7.ucall.paging.repository.base.SearchDataByIdRepository
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.login.LoginSettings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CallsHistoryDetailRepository(
    private val roomID: String,
    override val loadingListener: ((LoadingPaggingSource.LoadingState) -> Unit)? = null
    ) : SearchDataByIdRepository<CallsHistoryDetailDataElement>() {

    override suspend fun getDataByQuery(
        id: String, pageSize: Int,
        order: String,
        query: String,
    ): ArrayList<CallsHistoryDetailDataElement> {
        return withContext(Dispatchers.IO) {
            // The API interface is fetched from UserSingleton on every load rather than kept in a
            // field.
            val callsHistoryApiInterface: CallsHistoryApiInterface =
                UserSingleton.GetCallsHistoryApiInterface()

            // pageSize and query are not sent, so neither one changes this request.
            val response = callsHistoryApiInterface.getCallsHistoryDetailSuspend( LoginSettings.GetUserToken(), roomID = roomID, lastConferenceId = id , order = order)

            response.data.conferences
        }
    }

    override suspend fun getData(
        id: String,
        pageSize: Int,
        order: String
    ): ArrayList<CallsHistoryDetailDataElement> {
        // This request is identical to the one in getDataByQuery, and the order argument is passed
        // on as given.
        return withContext(Dispatchers.IO) {
            val callsHistoryApiInterface: CallsHistoryApiInterface =
                UserSingleton.GetCallsHistoryApiInterface()

            val response = callsHistoryApiInterface.getCallsHistoryDetailSuspend( LoginSettings.GetUserToken(), roomID = roomID, lastConferenceId = id , order = order)

            response.data.conferences
        }
    }
}
