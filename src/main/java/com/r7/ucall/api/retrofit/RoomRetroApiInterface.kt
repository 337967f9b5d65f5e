/*
 * Declares the Retrofit endpoints for rooms, chat history, messages, members, join requests,
 * muting, archiving, reactions, streamings and hand raising; Retrofit builds the HTTP calls from
 * these annotations at runtime. Each method binds its path segments, query parameters, headers and
 * body to one request. It also fixes how the caller gets the result: a suspend return, an
 * unstarted Call, or an RxJava Single, Maybe or Observable. Most methods send an access-token
 * header and some add UUID. Paths with no leading slash resolve against the configured base URL,
 * while those starting with a slash resolve from the host root.
 */
package com.r7.ucall.api.retrofit

import com.r7.ucall.models.AttachmentsCountModel
import com.r7.ucall.models.BaseModel
import com.r7.ucall.models.BaseResponse
import com.r7.ucall.models.ChangeRoomMembersModel
import com.r7.ucall.models.ChatModelList
import com.r7.ucall.models.DeleteRoomResponse
import com.r7.ucall.models.DeleteSavedMessagesResponse
import com.r7.ucall.models.GroupMembersModel
import com.r7.ucall.models.MediaImageDetails
import com.r7.ucall.models.MuteAllRecentModel
import com.r7.ucall.models.MuteRecentModel
import com.r7.ucall.models.MutedCount
import com.r7.ucall.models.MutedListModel
import com.r7.ucall.models.PagedListResponse
import com.r7.ucall.models.PagedResponse
import com.r7.ucall.models.RequestCountToJoinRoomResponse
import com.r7.ucall.models.RequestToJoinRoomResponse
import com.r7.ucall.models.ResponseStatusModel
import com.r7.ucall.models.RoomDataModel
import com.r7.ucall.models.archive.ArchiveDto
import com.r7.ucall.models.archive.ArchiveRequest
import com.r7.ucall.models.events.AcceptRejectAllRequestsBody
import com.r7.ucall.models.events.JoinToRoomAcceptRejectBody
import com.r7.ucall.models.link.JoinRoomByLinkDto
import com.r7.ucall.models.link.RoomDetailsByLinkDto
import com.r7.ucall.models.paging.PagedList
import com.r7.ucall.models.post_models.AddRoomMembersModel
import com.r7.ucall.models.post_models.ChangeExtensionNumberModel
import com.r7.ucall.models.post_models.ChangeRoomRolesModel
import com.r7.ucall.models.post_models.DeleteRoomLink
import com.r7.ucall.models.raised_hand.CountToHandRaisingResponse
import com.r7.ucall.models.raised_hand.HandsRaisingResponse
import com.r7.ucall.models.reactions.ReactionDto
import com.r7.ucall.models.reactions.UserReactionDto
import com.r7.ucall.models.response_models.RecentDataModel
import com.r7.ucall.models.room_models.GetMessagesData
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.models.room_models.RecentModel
import com.r7.ucall.models.room_models.RoomUserInfoModel
import com.r7.ucall.models.socket_models.ChangeRoomInfoModel
import com.r7.ucall.models.stream.StreamingConfigDto
import com.r7.ucall.models.stream.StreamingConfigRequest

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface RoomRetroApiInterface {

    /**
     * One of three methods on this history path. As a suspend function with an unwrapped return
     * type, it hands back the decoded body directly and throws on a non-2xx status.
     */
    @GET("api/v2/user/history/chat/{roomId}")
    suspend fun getChatInfoSuspend(
        @Path("roomId") chatId: String,
        @Header("access-token") token: String,
        @Header("UUID") uuid: String
    ): RecentDataModel

    /**
     * Returns an unstarted Call, so nothing is sent until the caller runs execute, which blocks
     * the current thread, or enqueue. A Call instance can run only once.
     */
    @GET("api/v2/user/history/chat/{roomId}")
    fun getChatInfoSync(
        @Path("roomId") chatId: String,
        @Header("access-token") token: String,
        @Header("UUID") uuid: String
    ): Call<RecentDataModel>

    /**
     * The body arrives as a prebuilt RequestBody, so its content type comes from the caller and no
     * converter is applied.
     */
    @PUT("api/v2/room/{roomId}/avatar")
    fun updateRoomAvatar(
        @Path("roomId") roomId: String,
        @Body requestBody: RequestBody,
        @Header("access-token") token: String
    ):Single<RoomDataModel>

    /**
     * Uses the same PUT path as updateRoomAvatar but has no body parameter, so Retrofit sends the
     * PUT with an empty body. That empty payload is the only difference between the two requests.
     */
    @PUT("api/v2/room/{roomId}/avatar")
    fun deleteRoomAvatar(
        @Path("roomId") roomId: String,
        @Header("access-token") token: String
    ): Single<RoomDataModel>

    /**
     * Shares this PUT path with changeExtensionNumber and deleteRoomLink. Only the type of the
     * serialized body differs among the three.
     */
    @PUT("api/v2/room/{roomId}")
    fun updateRoomInfo(
        @Path("roomId") roomId: String,
        @Body requestBody: ChangeRoomInfoModel,
        @Header("access-token") token: String
    ): Single<RoomDataModel>

    /**
     * Each path placeholder is filled from its own parameter. A non-2xx status reaches the
     * subscriber as onError, not as a BaseResponse.
     */
    @PUT("api/v2/room/{roomId}/streamings/{streamingId}")
    fun updateStreaming(
        @Path("roomId") roomId: String,
        @Path("streamingId") streamingId: String,
        @Body body: StreamingConfigRequest,
        @Header("access-token") token: String
    ): Single<BaseResponse<StreamingConfigDto>>

    /**
     * Because the Single carries the plain model, an HTTP error status is delivered as an error
     * rather than as a DeleteRoomResponse.
     */
    @DELETE("api/v2/room/{roomId}")
    fun deleteRoom(
        @Path("roomId") roomId: String,
        @Header("access-token") myToken: String
    ): Single<DeleteRoomResponse>

    /**
     * Targets api/v2/history rather than the api/v2/room path used by deleteRoom, and decodes a
     * different response type.
     */
    @DELETE("api/v2/history/{roomId}")
    fun deletePrivateChatOrFavorites(
        @Path("roomId") roomId: String,
        @Header("access-token") myToken: String
    ): Single<DeleteSavedMessagesResponse>

    /**
     * The Rx form of getChatInfoSuspend and getChatInfoSync, with the same path and headers; it
     * emits the model once or an error.
     */
    @GET("api/v2/user/history/chat/{roomId}")
    fun getChatInfo(
        @Path("roomId") chatId: String,
        @Header("access-token") token: String,
        @Header("UUID") uuid: String
    ): Single<RecentDataModel>

    /**
     * POSTs to the bare room path that updateRoomInfo PUTs to. Because the result is wrapped in
     * Response, a non-2xx status does not throw; callers check isSuccessful, since body is null on
     * failure.
     */
    @POST("api/v2/room/{roomId}")
    suspend fun updateRoomMembersSuspend(
        @Path("roomId") roomId: String,
        @Body changeRoomMembersModel: ChangeRoomMembersModel,
        @Header("access-token") token: String
    ): Response<RoomDataModel>

    /**
     * With Response<ResponseBody>, every HTTP status arrives as a success emission, and the raw
     * body is left undecoded.
     */
    @DELETE("api/v2/room/{roomId}/streamings/{streamingId}")
    fun deleteStreaming(
        @Path("roomId") roomId: String,
        @Path("streamingId") streamingId: String,
        @Header("access-token") token: String
    ): Single<Response<ResponseBody>>

    /**
     * A null text adds no text parameter. For example, roomId "r1", page 2 and size 30 give
     * api/v2/room/r1/users?page=2&size=30, with query order following parameter order.
     */
    @GET("api/v2/room/{roomId}/users")
    fun getRoomMembers(
        @Path("roomId") roomId: String,
        @Query("page") page: Int,
        @Header("access-token") token: String,
        @Header("UUID") uuid: String,
        @Query("size") size: Int,
        @Query("text") text: String? = null
    ): Single<GroupMembersModel>

    /**
     * The suspend twin of getRoomMembers with the same parameters; it returns the model directly
     * and throws on a non-2xx status.
     */
    @GET("api/v2/room/{roomId}/users")
    suspend fun getRoomMembersSuspend(
        @Path("roomId") roomId: String,
        @Query("page") page: Int,
        @Header("access-token") token: String,
        @Header("UUID") uuid: String,
        @Query("size") size: Int,
        @Query("text") text: String? = null
    ): GroupMembersModel

    /**
     * The leading slash resolves from the host root and drops any path in the base URL. For
     * example, chatId "c", lastMessageId "m", direction "d" and type "t" with the default size
     * give /api/v2/message/list/c/m/d?type=t&size=50.
     */
    @GET("/api/v2/message/list/{chatId}/{lastMessageId}/{direction}")
    fun getMessagesByType(
        @Header("access-token") myToken: String,
        @Path("chatId") chatId: String,
        @Path("lastMessageId") lastMessageId: String,
        @Path("direction") direction: String,
        @Query("type") type: String,
        @Query("size") size: Int = 50,
    ): Single<BaseResponse<GetMessagesData>>

    /**
     * Pages by page number rather than by a message-id segment, and its size defaults to 20
     * instead of 50.
     */
    @GET("/api/v2/message/list/{chatId}/media")
    fun getMessagesByTypeNew(
        @Header("access-token") myToken: String,
        @Path("chatId") chatId: String,
        @Query("mediaType") type: String,
        @Query("page") page: Int,
        @Query("size") size: Int = 20
    ): Single<BaseResponse<PagedList<Message>>>

    /**
     * The suspend form of getMessagesByType, with the same URL template and size default of 50; a
     * non-2xx status throws instead of reaching onError.
     */
    @GET("/api/v2/message/list/{chatId}/{lastMessageId}/{direction}")
    suspend fun getMessagesByTypeV2(
        @Header("access-token") myToken: String,
        @Path("chatId") chatId: String,
        @Path("lastMessageId") lastMessageId: String,
        @Path("direction") direction: String,
        @Query("type") type: String,
        @Query("size") size: Int = 50
    ): BaseResponse<GetMessagesData>

    /**
     * An absolute path under the same sharedMedia prefix that getCommonChats uses, keyed here by
     * room id.
     */
    @GET("/api/v2/user/sharedMedia/{roomId}")
    fun getAttachementsCount(
        @Header("access-token") myToken: String,
        @Path("roomId") roomId: String
    ): Single<BaseResponse<AttachmentsCountModel>>

    /**
     * The third PUT on the bare room path; only the ChangeExtensionNumberModel body separates it
     * from updateRoomInfo.
     */
    @PUT("api/v2/room/{roomId}")
    fun changeExtensionNumber(
        @Path("roomId") roomId: String,
        @Body requestBody: ChangeExtensionNumberModel,
        @Header("access-token") token: String
    ): Single<RoomDataModel>

    /**
     * The same request path takes DELETE here and POST in submitRequestToJoinGroup. Every HTTP
     * status arrives as a Response, so callers inspect the code themselves.
     */
    @DELETE("api/v2/room/{roomId}/request")
    fun cancelRequestToJoinGroup(
        @Path("roomId") roomId: String,
        @Header("access-token") myToken: String
    ): Single<Response<ResponseBody>>

    /**
     * Another PUT on the bare room path, sending a DeleteRoomLink body and decoding the updated
     * room.
     */
    @PUT("api/v2/room/{roomId}")
    fun deleteRoomLink(
        @Path("roomId") roomId: String,
        @Body requestBody: DeleteRoomLink,
        @Header("access-token") token: String,
    ): Single<RoomDataModel>

    /**
     * FormUrlEncoded sends the fields as a form body; chatId "c" with chatType 1 becomes
     * chatId=c&chatType=1. An HTTP error reaches the Maybe as onError.
     */
    @FormUrlEncoded
    @POST("api/v2/user/history/markchat")
    fun markChatAsRead(
        @Header("access-token") myToken: String,
        @Field("chatId") chatId: String,
        @Field("chatType") chatType: Int,
    ): Maybe<BaseModel>

    /**
     * The plain model type means a failed status arrives as onError instead of as a
     * ResponseStatusModel.
     */
    @POST("api/v2/room/{roomId}/leave")
    fun leaveRoom(
        @Path("roomId") roomId: String,
        @Header("access-token") myToken: String,
    ): Single<ResponseStatusModel>

    /**
     * A DELETE carries no body here, so ids travel in the query: each element becomes its own
     * ids[] parameter, as in ["a","b"] giving two entries. An empty list adds none.
     */
    @DELETE("api/v2/room/{roomId}/users")
    suspend fun deleteRoomMembers(
        @Path("roomId") roomId: String,
        @Query("ids[]") ids: List<String>,
        @Header("access-token") token: String,
    ): retrofit2.Response<Unit>

    /**
     * Uses the same body type as addPhoneMembersInRoom but the bare users sub-path. Response<Unit>
     * lets callers read the status without decoding a body.
     */
    @POST("api/v2/room/{roomId}/users")
    suspend fun addMembersInRoom(
        @Path("roomId") roomId: String,
        @Body addRoomMembersModel: AddRoomMembersModel,
        @Header("access-token") token: String
    ): Response<Unit>

    /**
     * Role changes go to their own setRoles sub-path; as with the other member calls, failures
     * come back as a Response instead of throwing.
     */
    @POST("api/v2/room/{roomId}/users/setRoles")
    suspend fun updateRolesRoomMembers(
        @Path("roomId") roomId: String,
        @Body changeRoomRolesModel: ChangeRoomRolesModel,
        @Header("access-token") token: String
    ): Response<Unit>

    /**
     * The byPhone sub-path takes the same AddRoomMembersModel as addMembersInRoom.
     */
    @POST("api/v2/room/{roomId}/users/byPhone")
    suspend fun addPhoneMembersInRoom(
        @Path("roomId") roomId: String,
        @Body addRoomMembersModel: AddRoomMembersModel,
        @Header("access-token") token: String
    ): Response<Unit>

    /**
     * A null minDate or maxDate leaves that bound out of the query. The bearerToken string is sent
     * unchanged as the Authorization header, not as access-token.
     */
    @GET("api/v2/history/diff")
    fun getHistoryDiff(
        @Query("minDate") minDate: Long?,
        @Query("maxDate") maxDate: Long?,
        @Query("size") size: Int,
        @Query("page") page: Int,
        @Header("Authorization") bearerToken: String
    ): Single<PagedResponse<RecentModel>>

    /**
     * userId defaults to null and is then left out of the query. Because this defaulted parameter
     * comes before token, callers who skip it must pass token by name.
     */
    @GET("api/v2/room/{roomId}/user")
    suspend fun getRoomUserInfo(
        @Path("roomId") roomId: String,
        @Query("userId") userId: String? = null,
        @Header("access-token") token: String
    ): BaseResponse<RoomUserInfoModel>

    //link details
    @GET("api/v2/room/info/{linkUrl}")
    fun getRoomDetailsByLink(
        @Path("linkUrl") linkUrl: String,
        @Header("access-token") token: String
    ): Call<RoomDetailsByLinkDto>

    /**
     * A body-less POST returned as an unstarted Call, like getRoomDetailsByLink, so the caller
     * chooses execute or enqueue.
     */
    @POST("api/v2/room/join/{linkUrl}")
    fun joinRoomByLink(
        @Path("linkUrl") linkUrl: String,
        @Header("access-token") token: String
    ): Call<JoinRoomByLinkDto>

    // mute
    @GET("api/v2/user/mutelist")
    fun getMutedList(
        @Header("access-token") token: String,
        @Header("UUID") uuid: String
    ): Single<MutedListModel>

    /**
     * Without a room segment in the path, this call is told apart from muteRecent only by its path
     * and its MuteAllRecentModel body.
     */
    @POST("api/v2/history/notification")
    fun muteAll(
        @Body muteAllRecentModel: MuteAllRecentModel,
        @Header("access-token") myToken: String,
    ): Single<BaseModel>

    /**
     * The LongRoomId placeholder is filled from the roomId parameter.
     */
    @POST("api/v2/history/{LongRoomId}/notification")
    fun muteRecent(
        @Path("LongRoomId") roomId: String,
        @Body muteRecentModel: MuteRecentModel,
        @Header("access-token") myToken: String,
    ): Single<BaseModel>

    /**
     * As a suspend function it throws on a non-2xx status and otherwise returns the decoded
     * BaseResponse.
     */
    @GET("api/v2/user/mutelist/count")
    suspend fun getMutedCount(
        @Header("access-token") token: String,
        @Header("UUID") uuid: String
    ): BaseResponse<MutedCount>

    //archive
    @GET("api/v2/user/history/{page}")
    fun getUserHistory(
        @Path("page") page: Int,
        @Header("access-token") token: String,
        @Header("UUID") uuid: String
    ): Call<RecentDataModel>

    /**
     * Here page is a path segment, not a query parameter. A null isArchive is omitted, and since
     * it precedes the headers, callers skipping it name the later arguments. For a single HTTP
     * call the Observable emits once and then completes.
     */
    @GET("api/v2/user/history/{page}")
    fun getUserHistoryAsync(
        @Path("page") page: Int,
        @Query("isArchive") isArchive:Int? = null,
        @Header("access-token") token: String,
        @Header("UUID") uuid: String
    ): Observable<RecentDataModel>

    /**
     * A non-2xx status is still emitted as a Response, so callers check the code rather than rely
     * on onError.
     */
    @POST("api/v2/history/archive")
    fun addToArchive(
        @Body roomIds: ArchiveRequest,
        @Header("access-token") token: String
    ): Single<Response<ResponseBody>>

    /**
     * Takes the same ArchiveRequest body as addToArchive; only the path differs.
     */
    @POST("api/v2/history/unarchive")
    fun unarchive(
        @Body roomIds: ArchiveRequest,
        @Header("access-token") token: String
    ): Single<Response<ResponseBody>>

    /**
     * Returns the archive wrapped in BaseResponse, with HTTP errors delivered through onError.
     */
    @GET("api/v2/user/archive")
    fun getArchive(
        @Header("access-token") token: String
    ): Single<BaseResponse<ArchiveDto>>

    //common chats
    @GET("/api/v2/user/sharedMedia/{userId}/chatlist")
    fun getCommonChats(
        @Path("userId") userId: String,
        @Header("access-token") myToken: String
    ): Single<BaseResponse<ChatModelList>>

    //request to join
    @GET("api/v2/request/list/room/{roomId}")
    fun requestsToJoinRoom(
        @Path("roomId") roomId: String,
        @Query("keyword") keyword: String,
        @Query("page") page: Int,
        @Query("size") pageSize: Int,
        @Header("access-token") myToken: String,
    ): Single<RequestToJoinRoomResponse>

    /**
     * Only a room path segment and the token; an HTTP error arrives as onError.
     */
    @GET("api/v2/request/room/{roomId}/count")
    fun requestCountToJoinRoom(
        @Path("roomId") roomId: String,
        @Header("access-token") myToken: String,
    ): Single<RequestCountToJoinRoomResponse>

    //submit join request
    @POST("api/v2/room/{roomId}/request")
    fun submitRequestToJoinGroup(
        @Path("roomId") roomId: String,
        @Header("access-token") myToken: String
    ): Single<Response<ResponseBody>>

    // accept or rejects requests
    @POST("api/v2/request/{roomId}/acceptAll")
    fun acceptAllRequests(
        @Path("roomId") roomId: String,
        @Body body: AcceptRejectAllRequestsBody,
        @Header("access-token") myToken: String
    ): Single<Response<ResponseBody>>

    /**
     * Shares its body type with acceptAllRequests and differs only in the final path segment.
     */
    @POST("api/v2/request/{roomId}/clear")
    fun rejectAllRequests(
        @Path("roomId") roomId: String,
        @Body body: AcceptRejectAllRequestsBody,
        @Header("access-token") myToken: String
    ): Single<Response<ResponseBody>>

    /**
     * acceptRequests and rejectRequests send the same JoinToRoomAcceptRejectBody and differ only
     * in the path.
     */
    @POST("api/v2/request/accept")
    fun acceptRequests(
        @Body body: JoinToRoomAcceptRejectBody,
        @Header("access-token") myToken: String
    ): Single<Response<ResponseBody>>

    /**
     * As with acceptRequests, every HTTP status is emitted as a Response for the caller to check.
     */
    @POST("api/v2/request/reject")
    fun rejectRequests(
        @Body body: JoinToRoomAcceptRejectBody,
        @Header("access-token") myToken: String
    ): Single<Response<ResponseBody>>

    /**
     * A null tags omits the parameter, and each element otherwise becomes a repeated tags[] entry.
     * Because tags is defaulted before accessToken, callers skipping it name accessToken.
     */
    @GET("api/v2/reactions")
    fun availableReactions(
        @Query("page") page: Int,
        @Query("size") pageSize: Int,
        @Query("tags[]") tags: List<String>? = null,
        @Header("access-token") accessToken: String,
    ): Single<PagedResponse<ReactionDto>>

    /**
     * The suspend variant has no tags filter at all and throws on a non-2xx status.
     */
    @GET("api/v2/reactions")
    suspend fun availableReactionsV2(
        @Query("page") page: Int,
        @Query("size") pageSize: Int,
        @Header("access-token") accessToken: String,
    ): PagedResponse<ReactionDto>

    /**
     * reactionId is nullable but has no default, so callers pass null explicitly to leave it out
     * of the query.
     */
    @GET("api/v2/message/{messageId}/reaction")
    suspend fun getUsersByReactionId(
        @Path("messageId") messageId: String,
        @Query("reactionId") reactionId: String?,
        @Query("page") page: Int,
        @Query("size") pageSize: Int,
        @Header("access-token") accessToken: String,
    ):  PagedResponse<UserReactionDto>

    // photo
    @GET("api/v2/user/media/image/{messageId}")
    suspend fun getMediaDetails(
        @Header("access-token") myToken: String,
        @Path("messageId") messageId: String,
    ):  BaseResponse<MediaImageDetails>

    //streams
    @POST("api/v2/room/{roomId}/streamings")
    fun createStreaming(
        @Path("roomId") roomId: String,
        @Body body: StreamingConfigRequest,
        @Header("access-token") token: String,
    ):  Single<BaseResponse<StreamingConfigDto>>

    /**
     * The list comes wrapped in both BaseResponse and PagedListResponse, so callers unwrap two
     * levels to reach the items.
     */
    @GET("api/v2/room/{roomId}/streamings")
    fun getStreamings(
        @Path("roomId") roomId: String,
        @Header("access-token") token: String,
    ):  Single<BaseResponse<PagedListResponse<StreamingConfigDto>>>

    /**
     * ids is one String sent as a single ids parameter, unlike the repeated list parameters
     * elsewhere. The bearerToken is sent unchanged as Authorization.
     */
    @GET("api/v2/conference/{confId}/handRaising")
    fun getHandRaisingList(
        @Path("confId") confId: String,
        @Query("keyword") keyword: String,
        @Query("ids") ids: String,
        @Query("page") page: Int,
        @Query("size") pageSize: Int,
        @Header("Authorization") bearerToken: String,
    ):  Single<HandsRaisingResponse>

    /**
     * Unlike getHandRaisingList, this count call authenticates with the access-token header.
     */
    @GET("api/v2/conference/{confId}/handRaising/count")
    fun getHandRaisingCount(
        @Header("access-token") myToken: String,
        @Path("confId") confId: String
    ): Single<CountToHandRaisingResponse>
}
