/*
 * Declares the Retrofit endpoints for search, rooms, messages, stickers, conferences, application
 * and security info, system features, user actions and conference rating. Retrofit builds the
 * implementation from these annotations, and each method maps its arguments onto the URL path,
 * query string, headers or body. The return type decides how a request runs: a Call runs only when
 * the caller executes or enqueues it, a Single or Observable sends nothing until subscribed, and a
 * suspend function runs inside a coroutine. All methods but one pass the session token as an
 * access-token header, so callers need it first.
 */
package com.r7.ucall.api.retrofit

import com.r7.ucall.models.BaseModel
import com.r7.ucall.models.BaseResponse
import com.r7.ucall.models.GetStickersData
import com.r7.ucall.models.MainApplicationInfo
import com.r7.ucall.models.RoomDataModel
import com.r7.ucall.models.SecurityModel
import com.r7.ucall.models.SystemFeatureEntry
import com.r7.ucall.models.UserActionData
import com.r7.ucall.models.call_models.CallActiveModel
import com.r7.ucall.models.call_models.ConferenceActiveModel
import com.r7.ucall.models.call_models.ConferenceCallResponseModel
import com.r7.ucall.models.conference.ConferenceCallParticipants
import com.r7.ucall.models.conference.ConferenceCreateData
import com.r7.ucall.models.conference.ConferenceRateModel
import com.r7.ucall.models.post_models.DeleteMessageModel
import com.r7.ucall.models.post_models.DeleteMessagesModel
import com.r7.ucall.models.post_models.ForwardMessageModel
import com.r7.ucall.models.post_models.JustMessageModel
import com.r7.ucall.models.response_models.CreateConferenceResponse
import com.r7.ucall.models.response_models.SearchAllCallsResponse
import com.r7.ucall.models.response_models.SearchAllResponse
import com.r7.ucall.models.response_models.UpdateMessageModel
import com.r7.ucall.models.room_models.DiffMessagesData
import com.r7.ucall.models.room_models.GetMessagesListResponse
import com.r7.ucall.models.room_models.GetMessagesModel
import com.r7.ucall.models.room_models.UnreadMentionsResponse
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface MainOSRetroApiInterface {
    /**
     * A path with a leading slash, like this one, is resolved from the host root and drops any
     * path the base URL carries, while one without it, such as api/v2/room, is appended to that
     * path. With a base URL ending in /x/, this goes to /api/v2/search but createRoom goes to
     * /x/api/v2/room. This variant returns a Call, so it blocks the calling thread when executed.
     */
    @GET("/api/v2/search")
    fun searchAllSync(
        @Query("keyword") keyword: String,
        @Query("size") size: String,
        @Query("type") type: String,
        @Header("access-token") myToken: String
    ): Call<SearchAllResponse>

    /**
     * Takes type before size, whereas searchAll and searchAllSync take size before type, so
     * positional arguments must follow each method's own order; a null page is left out of the
     * query string.
     */
    @GET("/api/v2/search")
    fun search(
        @Query("keyword") query: String,
        @Query("type") type: String,
        @Query("size") size: String,
        @Query("page") page: Int?,
        @Header("access-token") myToken: String
    ): Single<SearchAllResponse>

    @GET("/api/v2/search")
    fun searchAll(
        @Query("keyword") keyword: String,
        @Query("size") size: String,
        @Query("type") type: String,
        @Header("access-token") myToken: String
    ): Single<SearchAllResponse>

    @GET("/api/v2/search/callhistory")
    fun searchAllCalls(
        @Query("keyword") keyword: String,
        @Query("size") size: String,
        @Query("type") type: String,
        @Header("access-token") myToken: String
    ): Single<SearchAllCallsResponse>

    /**
     * Coroutine twin of search with a required page: it returns the decoded body directly and
     * throws on a failed request instead of emitting an error.
     */
    @GET("/api/v2/search")
    suspend fun search2(
        @Query("keyword") query: String,
        @Query("type") type: String,
        @Query("size") size: String,
        @Query("page") page: Int,
        @Header("access-token") myToken: String
    ): SearchAllResponse

    @GET("/api/v2/search/callhistory")
    suspend fun searchCalls2(
        @Query("keyword") query: String,
        @Query("type") type: String,
        @Query("size") size: String,
        @Query("page") page: Int,
        @Header("access-token") myToken: String
    ): SearchAllCallsResponse


    /**
     * The multipart body goes out as the caller built it, with its own content type and boundary,
     * because the method has no multipart annotation and adds no parts.
     */
    @POST("api/v2/room")
    fun createRoom(
        @Body body: MultipartBody,
        @Header("access-token") myToken: String
    ): Call<RoomDataModel>


    /**
     * Posts to the same endpoint as forwardMessages and MessageRetroApiInterface.forwardMessage,
     * but each decodes the reply into its own model, so a change in the reply's shape touches all
     * three.
     */
    @POST("api/v2/message/forward")
    fun forwardMessage(
        @Header("access-token") token: String,
        @Body forwardMessageModel: ForwardMessageModel
    ): Call<BaseModel>

    @POST("api/v2/message/forward")
    fun forwardMessages(
        @Header("access-token") token: String,
        @Body forwardMessageModel: ForwardMessageModel
    ): Single<BaseModel>

    /**
     * Retrofit URL-encodes messageId into the path; the Observable emits one update model and then
     * completes.
     */
    @POST("api/v2/message/update/{messageId}")
    fun editMessage(
        @Path("messageId") messageId: String,
        @Body messageModel: JustMessageModel,
        @Header("access-token") token: String,
        @Header("UUID") uuid: String
    ): Observable<UpdateMessageModel>


    @GET("api/v2/stickers")
    fun getStickers(
        @Header("access-token") token: String,
        @Header("UUID") uuid: String
    ): Call<GetStickersData>

    @GET("api/v2/stickers")
    fun getStickersAsync(
        @Header("access-token") token: String,
        @Header("UUID") uuid: String
    ): Observable<GetStickersData>

    /**
     * getMessagesAsyncObservable and getMessages build exactly this request and differ only in how
     * it is run.
     */
    @GET("api/v2/message/list/{roomId}/{lastMessageId}/{direction}")
    fun getMessagesAsync(
        @Path("roomId") roomId: String,
        @Path("lastMessageId") lastMessageId: String,
        @Path("direction") direction: String,
        @Header("access-token") token: String,
        @Header("UUID") uuid: String
    ): Single<GetMessagesModel>

    @GET("api/v2/message/list/{roomId}/{lastMessageId}/{direction}")
    fun getMessagesAsyncObservable(
        @Path("roomId") roomId: String,
        @Path("lastMessageId") lastMessageId: String,
        @Path("direction") direction: String,
        @Header("access-token") token: String,
        @Header("UUID") uuid: String
    ): Observable<GetMessagesModel>

    /**
     * Retrofit rejects null path values, so although page is typed Int? callers must pass one;
     * lastUpdate is written into the path as a decimal Long.
     */
    @GET("api/v2/message/list/diff/{roomId}/{lastUpdate}/{page}")
    fun getMessagesDiff(
        @Path("roomId") roomId: String,
        @Path("lastUpdate") lastUpdate: Long,
        @Path("page") page: Int?,
        @Header("access-token") token: String
    ): Single<DiffMessagesData>

    /**
     * Overload chosen by its parameter list: it uses query parameters instead of path segments and
     * is the only method here with an Authorization header, sent exactly as given. A null minDate
     * or maxDate is dropped from the query.
     */
    @GET("api/v2/message/list/{roomID}/diff")
    fun getMessagesDiff(
        @Path("roomID") roomID: String,
        @Query("minMessageId") minMessageId: String,
        @Query("maxMessageId") maxMessageId: String,
        @Query("minDate") minDate: Long?,
        @Query("maxDate") maxDate: Long?,
        @Query("size") size: Int,
        @Query("page") page: Int,
        @Header("Authorization") bearerToken: String
    ): Single<GetMessagesListResponse>

    @GET("api/v2/message/list/{roomId}/{lastMessageId}/{direction}")
    fun getMessages(
        @Path("roomId") roomId: String,
        @Path("lastMessageId") lastMessageId: String,
        @Path("direction") direction: String,
        @Header("access-token") token: String,
        @Header("UUID") uuid: String
    ): Call<GetMessagesModel>

    @GET("api/v2/message/{roomId}/unreadmentions")
    suspend fun getUnreadMentions(
        @Path("roomId") roomId: String,
        @Header("access-token") token: String
    ): UnreadMentionsResponse

    /**
     * Both deleteMessage overloads share this endpoint and are picked at compile time by the
     * body's type, DeleteMessageModel or DeleteMessagesModel.
     */
    @POST("api/v2/message/remove")
    fun deleteMessage(
        @Body deleteMessageModel: DeleteMessageModel,
        @Header("access-token") myToken: String
    ): Single<BaseModel>

    @POST("api/v2/message/remove")
    fun deleteMessage(
        @Body deleteMessageModel: DeleteMessagesModel,
        @Header("access-token") myToken: String
    ): Single<BaseModel>

    /**
     * conferenceActive and conferenceActiveOld call one endpoint but decode the wrapped data
     * differently, as a single model or as a list.
     */
    @GET("/api/v2/conference/active")
    fun conferenceActive(
        @Header("access-token") header: String
    ): Single<BaseResponse<ConferenceActiveModel>>

    @GET("/api/v2/conference/active")
    fun conferenceActiveOld(
        @Header("access-token") header: String
    ): Single<BaseResponse<List<CallActiveModel>>>

    @GET("/api/v2/conference/{confId}")
    fun conferenceInfo(
        @Header("access-token") header: String,
        @Path("confId") confId: String
    ): Single<BaseResponse<ConferenceCallResponseModel>>

    @POST("/api/v2/conference")
    fun createConference(
        @Header("access-token") header: String,
        @Body confInfo: ConferenceCreateData
    ): Single<CreateConferenceResponse>

    /**
     * Three methods share this endpoint: this one sends only the token,
     * getConferenceCallParticipantsByMindId adds an accept header and an ids query sent as one
     * string, and conferenceCallParticipantsNew adds the accept header alone.
     */
    @GET("/api/v2/conference/{confId}/participants")
    fun conferenceCallParticipants(
        @Header("access-token") header: String,
        @Path("confId") confId: String
    ): Single<BaseResponse<ConferenceCallParticipants>>

    @GET("/api/v2/conference/{confId}/participants")
    fun getConferenceCallParticipantsByMindId(
        @Header("access-token") header: String,
        @Header("accept") accept: String,
        @Path("confId") confId: String,
        @Query("ids") ids: String
    ): Single<BaseResponse<ConferenceCallParticipants>>

    @GET("/api/v2/conference/{confId}/participants")
    fun conferenceCallParticipantsNew(
        @Header("access-token") header: String,
        @Header("accept") accept: String,
        @Path("confId") confId: String
    ): Single<BaseResponse<ConferenceCallParticipants>>

    @GET("/api/v2/mind/info")
    fun getApplicationInfo(
        @Header("access-token") myToken: String
    ): Single<BaseResponse<MainApplicationInfo>>

    @GET("config/security")
    fun getSecurity(
        @Header("access-token") token: String
    ): Observable<SecurityModel>

    @GET("api/system/feature")
    fun getSystemFeature(@Header("access-token") header: String): Single<List<SystemFeatureEntry>>

    /**
     * Requests the same list as getSystemFeature, but a null token makes Retrofit omit the
     * access-token header entirely.
     */
    @GET("api/system/feature")
    fun getSystemFeatureV2(@Header("access-token") header: String?): Observable<List<SystemFeatureEntry>>

    @POST("api/v2/history/{roomId}/action")
    fun postUserAction(
        @Header("access-token") token: String,
        @Path("roomId") roomId: String,
        @Body userActionData: UserActionData
    ): Single<BaseResponse<UserActionData>>

    /**
     * No leading slash here, unlike the other conference paths, so it is resolved relative to the
     * base URL's path.
     */
    @GET("api/v2/conference/rate")
    fun getConferenceRate(
        @Header("access-token") header: String
    ): Single<BaseResponse<ConferenceRateModel>>

}
