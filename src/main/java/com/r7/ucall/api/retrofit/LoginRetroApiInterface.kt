/*
 * Declares the login, token and session endpoints. Paired methods hit the same URL in two styles:
 * a Retrofit Call for synchronous or enqueued use, and an RxJava Observable. The test, link and
 * sign-in methods accept a nullable UUID header, which Retrofit omits when null. The uaa session
 * methods are suspend functions for coroutines.
 */
package com.r7.ucall.api.retrofit

import com.r7.ucall.models.LicenseModel
import com.r7.ucall.models.LinkTestModel
import com.r7.ucall.models.PostLinkSignInModel
import com.r7.ucall.models.PostLinkWithPasswordSignInModel
import com.r7.ucall.models.TestApiModel
import com.r7.ucall.models.link.GenerateDto
import com.r7.ucall.models.login.LoginDataModel
import com.r7.ucall.models.login.SignInDataModel
import com.r7.ucall.models.login.SignInRefreshDataModel
import com.r7.ucall.models.post_models.PostGenerateModel
import com.r7.ucall.models.post_models.PostSignInModel
import com.r7.ucall.models.post_models.PostSignInRefreshModel
import com.r7.ucall.models.session.UserSession
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface LoginRetroApiInterface {

    /**
     * uuid defaults to null, so testApi() with no argument sends no UUID header.
     */
    @GET("api/v2/test")
    fun testApi(@Header("UUID") uuid : String? = null ): Call<TestApiModel>

    @GET("api/v2/test")
    fun testApiAsync(@Header("UUID") uuid: String?
    ): Observable<TestApiModel>

    @GET("api/v2/link/{linkId}")
    fun linkTest(@Path(value = "linkId") linkId: String, @Header("UUID") uuid: String?): Observable<LinkTestModel>

    @GET("api/license")
    fun getLicense(@Header("access-token") token: String) : Observable<LicenseModel>

    @POST("api/v2/user/signin")
    fun signIn(@Body signIn : PostSignInModel, @Header("UUID") uuid: String?) : Call<SignInDataModel>

    @POST("api/v2/user/signin")
    fun signInAsync(@Body signIn : PostSignInModel, @Header("UUID") uuid: String?): Observable<SignInDataModel>

    /**
     * Link sign-in puts linkId in the path; the password variant differs only in its body type.
     */
    @POST("api/v2/signin/link/{linkId}")
    fun linkLoginV2(@Path("linkId") linkId: String, @Body linkSignIn: PostLinkSignInModel, @Header("UUID") uuid: String?): Call<SignInDataModel>

    @POST("api/v2/signin/link/{linkId}")
    fun linkLoginWithPasswordV2(
            @Path("linkId") linkId: String,
            @Body linkSignIn: PostLinkWithPasswordSignInModel,
            @Header("UUID") uuid: String?
    ): Call<SignInDataModel>

    /**
     * refresh takes no access-token header, so whatever identifies the session travels in
     * PostSignInRefreshModel.
     */
    @POST("api/v2/user/signin/refresh")
    fun refresh(@Body signInRefresh: PostSignInRefreshModel , @Header("UUID") uuid: String?) : Call<SignInRefreshDataModel>

    /**
     * Unlike the sign-in calls, login passes the token explicitly as access-token.
     */
    @POST("api/v2/user/login")
    fun login(@Header("access-token") token: String) : Call<LoginDataModel>

    @POST("api/v2/otp/generate")
    fun generate(@Body generate: PostGenerateModel) : Call<GenerateDto>

    @GET("uaa/session/my/list")
    suspend fun getUserSessions() : List<UserSession>

    /**
     * Both terminate calls return Response<Unit>, so a non-2xx status does not throw and callers
     * must check it themselves.
     */
    @DELETE("uaa/session/my/{sid}")
    suspend fun terminateSession(@Path("sid") sid: String) : Response<Unit>

    @DELETE("uaa/session/my/all")
    suspend fun terminateAllSession() : Response<Unit>
}
