/*
 * Declares the call-history and conference-statistics endpoints for Retrofit. Most methods take
 * the access token explicitly as a header and return RxJava types; the suspend variants are for
 * coroutines. Paths starting with "/" resolve from the host root, while "api/v2/..." paths are
 * relative to the base URL's path.
 */
package com.r7.ucall.api.retrofit

import com.r7.ucall.models.BaseResponse
import com.r7.ucall.models.calls_history_models.CallsHistory
import com.r7.ucall.models.calls_history_models.CallsHistoryDetail
import com.r7.ucall.models.calls_history_models.call_statistic.ConferenceStatisticModel
import com.r7.ucall.models.calls_history_models.call_statistic.ConferenceStatisticUserList
import com.r7.ucall.models.response_models.DeleteHistoryItemResponse
import com.r7.ucall.utils.ProxyRetrofitQueryMap
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface CallsHistoryApiInterface {
    /**
     * Wrapping the result in Response lets callers read the status and headers on error codes
     * instead of receiving an error signal; page goes in the path and size in the query.
     */
    @GET("api/v2/user/callHistory/{page}")
    fun getCallsHistory(
        @Header("access-token") token: String,
        @Path("page") page: Int,
        @Query("size") size: Int
    ): Observable<Response<CallsHistory>>

    /**
     * Pages by the last conference id already loaded plus an order string, not by a page number.
     */
    @GET("/api/v2/user/conference/list/{roomId}/{lastConferenceId}/{order}")
    fun getCallsHistoryDetail(
        @Header("access-token") token: String,
        @Path("roomId") roomID: String,
        @Path("lastConferenceId") lastConferenceId: String,
        @Path("order") order: String
    ): Observable<Response<CallsHistoryDetail>>

    /**
     * Same request as getCallsHistoryDetail, but returns only the body and throws HttpException on
     * a non-2xx status.
     */
    @GET("/api/v2/user/conference/list/{roomId}/{lastConferenceId}/{order}")
    suspend fun getCallsHistoryDetailSuspend(
            @Header("access-token") token: String,
            @Path("roomId") roomID: String,
            @Path("lastConferenceId") lastConferenceId: String,
            @Path("order") order: String,
    ): CallsHistoryDetail

    @DELETE("/api/v2/user/callHistory")
    fun deleteAllCallsHistory(
        @Header("access-token") token: String
    ): Single<DeleteHistoryItemResponse>

    /**
     * Same URL as deleteAllCallsHistory; the two differ only by the query parameters taken from
     * callHistoryItemParam.
     */
    @DELETE("/api/v2/user/callHistory")
    fun deleteCallHistoryItem(
        @Header("access-token") token: String,
        @QueryMap callHistoryItemParam: ProxyRetrofitQueryMap
    ): Single<DeleteHistoryItemResponse>

    /**
     * All ids travel in one id query string, so how they are joined is left to the caller.
     */
    @DELETE("api/v2/conference")
    fun deleteCallsHistoryDetail(
        @Header("access-token") token: String,
        @Query("id") ids: String
    ): Single<DeleteHistoryItemResponse>

    /**************************************************************/
    /******** Conference statistics [v2] **********/
    /**
     *  Get list of users which participated in conference.
     * */
    @GET("/api/v2/conference/{conferenceId}/participants/statistics")
    suspend fun getConferenceStatisticUsers(
            @Header("access-token") xAccessToken: String,
            @Path("conferenceId") conferenceId: String,
            @Query("size") pageSize: String,
            @Query("page") page: Int,
    ): BaseResponse<ConferenceStatisticUserList>

    /**
     * Get some info about conf like ID, connectionStartTime and other.
     * */
    @GET("/api/v2/conference/{conferenceId}/statistics")
    fun getConferenceStatistic(
        @Header("access-token") xAccessToken: String,
        @Path("conferenceId") conferenceId: String
    ): Single<BaseResponse<ConferenceStatisticModel>>
}
