/*
 * Declares Retrofit endpoints for the user's notification token, avatar and profile, plus fetching
 * one message for a push. Every method returns a Single except getPushFromApi, which suspends.
 */
package com.r7.ucall.api.retrofit

import com.r7.ucall.models.BaseModel
import com.r7.ucall.models.BaseResponse
import com.r7.ucall.models.ChangeProfileInformationModel
import com.r7.ucall.models.UserDataModel
import com.r7.ucall.models.post_models.JustPushTokenModel
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.models.user_mood_status_models.MoodRequest
import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ProfileRetroApiInterface {

    /**
     * Wrapping the body in Response means a non-2xx status arrives as a value rather than an
     * error, so callers must check the status themselves.
     */
    @POST("api/v2/user/notificationToken/{UUID}")
    fun saveNotificationToken(
        @Body postModel: JustPushTokenModel,
        @Header("access-token") token: String,
        @Path("UUID") uuid: String
    ): Single<Response<BaseModel>>


    @POST("api/v2/user/avatar")
    fun uploadAvatar(
        @Body requestBody: RequestBody,
        @Header("access-token") token: String
    ): Single<UserDataModel>

    /**
     * Same path as uploadAvatar but with no body parameter, so Retrofit sends an empty POST body.
     */
    @POST("api/v2/user/avatar")
    fun deleteAvatar(
        @Header("access-token") token: String
    ): Single<UserDataModel>

    /**
     * updateProfileInfo and updateProfile share this path and differ only in the body model they
     * serialize.
     */
    @POST("api/v2/user/profile")
    fun updateProfileInfo(
        @Body requestBody: MoodRequest,
        @Header("access-token") token: String
    ): Single<UserDataModel>

    @POST("api/v2/user/profile")
    fun updateProfile(
        @Body requestBody: ChangeProfileInformationModel,
        @Header("access-token") token: String
    ): Single<UserDataModel>


    /**
     * Unlike the rest of this interface, it authenticates with an Authorization header sent
     * exactly as given; chatInfo is always sent, as true or false.
     */
    @GET("api/v2/message/{messageId}")
    suspend fun getPushFromApi(
        @Header("Authorization") bearerToken: String,
        @Path("messageId") messageId: String,
        @Query("chatInfo") chatInfo: Boolean
    ): BaseResponse<Message>

}
