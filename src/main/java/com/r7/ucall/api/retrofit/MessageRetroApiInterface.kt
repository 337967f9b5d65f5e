/*
 * Declares Retrofit endpoints for sending messages, read receipts, forwarding, link previews,
 * pinned messages, message search and video media. Each method maps its arguments onto path,
 * query, header or body and returns a Single or Observable that sends nothing until subscribed,
 * except seenByV2, which suspends. Every method authenticates with an access-token header except
 * the link preview, which uses an application-token header.
 */
package com.r7.ucall.api.retrofit

import com.r7.ucall.models.GetLinkMetaDataModelV2
import com.r7.ucall.models.GetMessageModel
import com.r7.ucall.models.GetMessagesData
import com.r7.ucall.models.PagedResponse
import com.r7.ucall.models.SearchMessageDataModel
import com.r7.ucall.models.SeenByMessageModel
import com.r7.ucall.models.media.VideoMediaResponseDto
import com.r7.ucall.models.pin.PinnedMessageListResponse
import com.r7.ucall.models.pin.PinnedMessageShortEntry
import com.r7.ucall.models.post_models.ForwardMessageModel
import com.r7.ucall.models.post_models.SendMessageModel
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface MessageRetroApiInterface {

    /**
     * oldSendMessage and sendMessage post the same body and headers and decode the same reply
     * model; only their paths differ.
     */
    @POST("api/v2/message/send")
    fun oldSendMessage(
        @Body messageModel: SendMessageModel,
        @Header("access-token") token: String,
        @Header("UUID") uuid: String
    ): Single<GetMessageModel>

    @POST("api/v2/message")
    fun sendMessage(
        @Body messageModel: SendMessageModel,
        @Header("access-token") token: String,
        @Header("UUID") uuid: String
    ): Single<GetMessageModel>

    @GET("api/v2/message/{messageId}/seenBy")
    fun seenBy(
        @Path("messageId") messageId: String,
        @Header("access-token") token: String,
        @Header("UUID") uuid: String
    ): Single<SeenByMessageModel>

    /**
     * Paged form of seenBy: page and size are always sent, and as a suspend function it returns
     * the body or throws on failure.
     */
    @GET("api/v2/message/{messageId}/seenBy")
    suspend fun seenByV2(
        @Path("messageId") messageId: String,
        @Header("access-token") token: String,
        @Header("UUID") uuid: String,
        @Query("page") page: Int,
        @Query("size") pageSize: Int
    ): SeenByMessageModel

    /**
     * Same endpoint as MainOSRetroApiInterface.forwardMessage, but here the reply is decoded into
     * GetMessagesData.
     */
    @POST("api/v2/message/forward")
    fun forwardMessage(
        @Header("access-token") token: String,
        @Body forwardMessageModel: ForwardMessageModel
    ): Single<GetMessagesData>

    /**
     * previewUrl is a query value, so Retrofit URL-encodes it and callers pass the raw link.
     */
    @GET("/api/v2/link-preview/")
    fun getLinkPreviewDataV2(
        @Header("application-token") token: String,
        @Query("previewUrl") previewUrl: String,
    ): Single<GetLinkMetaDataModelV2>



    /**
     * The full and short pinned lists take identical arguments; size and page are always sent.
     */
    @GET("/api/v2/message/list/pinned/{chatId}")
    fun getPinnedMessageList(
        @Path("chatId") chatId: String,
        @Query("size") size: Int,
        @Query("page") page: Int,
        @Header("access-token") token: String
    ): Observable<PinnedMessageListResponse>

    @GET("/api/v2/message/list/pinned/{chatId}/short")
    fun getPinnedMessageShortList(
        @Path("chatId") chatId: String,
        @Query("size") size: Int,
        @Query("page") page: Int,
        @Header("access-token") token: String
    ): Observable<PagedResponse<PinnedMessageShortEntry>>


    /**
     * A null minDate or maxDate is dropped from the query, and roomId goes out under the key
     * roomID.
     */
    @GET("api/v2/message/search")
    fun searchMessages(
        @Query("roomID") roomId: String,
        @Query("keyword") keyword: String,
        @Query("senderId") senderId: String,
        @Query("minDate") minDate: Long?,
        @Query("maxDate") maxDate: Long?,
        @Query("size") size: Int,
        @Query("page") page: Int,
        @Header("access-token") token: String

    ): Observable<SearchMessageDataModel>


    @GET("api/v2/user/media/video/{messageId}")
    fun getVideoMessage(
        @Path("messageId") messageId: String,
        @Header("access-token") token: String
    ): Single<VideoMediaResponseDto>

}
