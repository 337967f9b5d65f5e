/*
 * Declares the Retrofit endpoints for user data: profile and detail lookups, online status, mute
 * lists, paged user lists and search, do-not-disturb and favorites. Each method maps to one HTTP
 * request, and its return type decides how it runs. A Call is executed or enqueued by the caller,
 * an Observable or Single runs when subscribed, and a suspend function runs inside a coroutine.
 * Most calls take the session token in the access-token header and many also need a UUID header,
 * so callers must have both ready.
 */
package com.r7.ucall.api.retrofit

import com.r7.ucall.models.BaseModel
import com.r7.ucall.models.ListUserModels
import com.r7.ucall.models.MutedListModel
import com.r7.ucall.models.NewMutedListResponse
import com.r7.ucall.models.NewUserListModel
import com.r7.ucall.models.UserDataModel
import com.r7.ucall.models.UserDetailDataModel
import com.r7.ucall.models.UserDetailsDto
import com.r7.ucall.models.UserListDataModel
import com.r7.ucall.models.UserListModel
import com.r7.ucall.models.UsersCount
import com.r7.ucall.models.post_models.AddUsersToFavorite
import com.r7.ucall.models.post_models.MuteAndBlockUserPostModel
import com.r7.ucall.models.post_models.UserOnlineStatusModel
import com.r7.ucall.models.request_body.UserDoNotDisturbRequestBody
import com.r7.ucall.models.response_models.SearchAllResponse
import com.r7.ucall.models.room_models.UsersDataModel

import io.reactivex.Observable
import io.reactivex.Single

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

// Define the UsersRetroApiInterface interface that defines the methods to interact with user-related API endpoints using Retrofit.
interface UsersRetroApiInterface {

    /**
     * The Observable starts the request only on subscription and emits the parsed UserDetailsDto
     * once.
     */
    @GET("api/v2/user/info")
    fun getUserInfo(
        @Header("access-token") accessToken: String,
    ): Observable<UserDetailsDto>

    /**
     * Same endpoint as getUserDetailsData, but returned as a Call that the caller must execute or
     * enqueue; userId fills the {id} path segment.
     */
    @GET("api/v2/user/detail/{id}")
    fun getUserDetail(
        @Path("id") userId: String, @Header("access-token") token: String, @Header("UUID") uuid: String
    ): Call<UserDataModel>


    /**
     * Hits the same path as getUserDetail but parses the reply into UserDetailDataModel as a cold
     * Single.
     */
    @GET("api/v2/user/detail/{id}")
    fun getUserDetailsData(
        @Path("id") userId: String, @Header("access-token") token: String, @Header("UUID") uuid: String
    ): Single<UserDetailDataModel>


    /**
     * Retrofit sends a List query as one userIds parameter per element, so [a, b] becomes
     * userIds=a&userIds=b; with the null default the parameter is left out entirely.
     */
    @GET("api/v2/user/detail")
    fun getUsersDetail(@Query("userIds") userIds: List<String>? = null, @Header("access-token") token: String): Single<UsersDataModel>

    /**
     * The ids list follows the same rule: it is repeated per element, or omitted when null.
     */
    @GET("api/v2/user/status")
    suspend fun getUserStatus(@Query("ids") userIds: List<String>? = null, @Header("access-token") token: String): UsersDataModel

    /**
     * Unlike the other user/detail calls, userIds is non-null here, so the query is always sent,
     * and the body is parsed as ListUserModels.
     */
    @GET("api/v2/user/detail")
    suspend fun getUsersDetails(@Query("userIds") userIds: List<String>, @Header("access-token") token: String): ListUserModels

    /**
     * Takes no parameters, so this signature sets no access-token or UUID header.
     */
    @POST("api/v2/user/signout")
    suspend fun signOut(): BaseModel

    /**
     * Suspending counterpart of getUsersDetail, with the same UsersDataModel result.
     */
    @GET("api/v2/user/detail")
    suspend fun getUsersDetailSuspend(@Query("userIds") userIds: List<String>? = null, @Header("access-token") token: String): UsersDataModel

    /**
     * The mute setting is posted to the room's notification history path, keyed by longRoomId,
     * with MuteAndBlockUserPostModel as the request body.
     */
    @POST("api/v2/history/{LongRoomId}/notification")
    fun muteUser(
        @Path("LongRoomId") longRoomId: String, @Body postModel: MuteAndBlockUserPostModel, @Header("access-token") token: String, @Header("UUID") uuid: String
    ): Call<BaseModel>

    // Fetches a list of mute users using the given tokens and UUID.
    @GET("api/v2/user/mutelist")
    fun getMutedList(
        @Header("access-token") token: String, @Header("UUID") uuid: String
    ): Call<MutedListModel>

    /**
     * Same path as getMutedList, but it adds an accept-version header and parses the reply as
     * NewMutedListResponse.
     */
    @GET("api/v2/user/mutelist")
    fun getMutedListNew(
        @Header("access-token") token: String, @Header("UUID") uuid: String, @Header("accept-version") acceptVersion: String
    ): Single<NewMutedListResponse>

    /**
     * Posts to the same path that getUserStatus reads with GET.
     */
    @POST("api/v2/user/status")
    fun userOnlineStatus(
        @Body postModel: UserOnlineStatusModel, @Header("access-token") token: String, @Header("UUID") uuid: String
    ): Call<BaseModel>

    /**
     * The leading slash makes Retrofit resolve this path from the host root rather than under the
     * base URL's path; size is sent as a String, and tags repeat as tags[] entries.
     */
    @GET("/api/v2/search")
    suspend fun searchUsersWithoutMeV2(
        @Query("page") page: Int, @Query("keyword") search: String, @Query("size") size: String, @Query("type") type: String, @Header("access-token") token: String, @Header("UUID") uuid: String, @Query("excludeIds") excludeIds: String,
        @Query("tags[]") tags: List<String>? = null,
    ): SearchAllResponse

    /**
     * Page goes in the path here, whereas getNewUsersListWithoutMe sends page and size as query
     * parameters; a null excludesRoomIds drops that parameter.
     */
    @GET("api/v2/user/list/{page}")
    suspend fun getUsersListAsyncWithoutMe(
        @Path("page") page: Int,
        @Header("access-token") token: String,
        @Header("UUID") uuid: String,
        @Query("excludeIds") excludeIds: String,
        @Query("excludeRoomIds") excludesRoomIds: String? = null,
        @Query("keyword") keyword: String,
        @Query("tags[]") tags: List<String>? = null,
    ): UserListDataModel<UserListModel>

    @GET("api/v2/user/list")
    suspend fun getNewUsersListWithoutMe(
        @Header("access-token") token: String,
        @Header("UUID") uuid: String,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("excludeIds") excludeIds: String,
        @Query("excludeRoomIds") excludesRoomIds: String? = null,
        @Query("keyword") keyword: String,
        @Query("tags[]") tags: List<String>? = null,
    ): UserListDataModel<NewUserListModel>

    @POST("api/v2/user/dnd")
    suspend fun changeDoNotDisturb(
        @Body model: UserDoNotDisturbRequestBody,
        @Header("access-token") token: String,
    ): UserDetailsDto

    /**
     * Every filter is optional and null ones are omitted, so a call with no filters sends only the
     * two headers.
     */
    @GET("api/v2/user/list/count")
    suspend fun getUsersCount(
        @Header("access-token") token: String,
        @Header("UUID") uuid: String,
        @Query("excludeIds") excludeIds: String? = null,
        @Query("keyword") keyword: String? = null,
        @Query("tags[]") tags: List<String>? = null,
    ): UsersCount

    /**
     * With no return type the call completes with Unit and the body is discarded; a non-2xx status
     * is thrown as an exception.
     */
    @POST("api/v2/user/favorites")
    suspend fun addUsersToFavorite(
        @Header("access-token") accessToken: String,
        @Body postModel: AddUsersToFavorite,
    )

    /**
     * The ids are sent as repeated userIds[] query parameters, because this DELETE carries no
     * body.
     */
    @DELETE("api/v2/user/favorites")
    suspend fun deleteUsersFromFavorites(
        @Header("access-token") accessToken: String,
        @Query("userIds[]") userIds: List<String>,
    )
}
