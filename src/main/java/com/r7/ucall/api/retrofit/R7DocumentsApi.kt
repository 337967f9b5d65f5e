/*
 * Declares Retrofit endpoints for viewing, converting, uploading, creating and checking documents
 * and for reading disk settings. Every method authenticates with an Authorization header whose
 * value is sent exactly as given, and each returns a Single that sends nothing until subscribed.
 */
package com.r7.ucall.api.retrofit

import com.r7.ucall.models.r7_document.R7DocumentUrlResponse
import com.r7.ucall.models.request_body.CreateR7DocumentRequestBody
import com.r7.ucall.models.response_models.R7DiskSettings
import com.r7.ucall.models.response_models.R7DocumentCreatedResponse
import io.reactivex.Single
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface R7DocumentsApi {

    /**
     * id defaults to null, which Retrofit leaves out of the query, so a call can name the document
     * by uid alone.
     */
    @GET("api/document/view/url")
    fun getR7DocumentUrl(
        @Header("Authorization") bearerToken: String,
        @Query("id") id: Int? = null,
        @Query("uid") uid: String
    ): Single<R7DocumentUrlResponse>

    @GET("api/document/view/location/url")
    fun getR7DocumentLocationUrl(
        @Header("Authorization") bearerToken: String,
        @Query("id") id: Int
    ): Single<R7DocumentUrlResponse>

    /**
     * All inputs travel as query parameters that Retrofit URL-encodes, and with no body parameter
     * the POST carries an empty body.
     */
    @POST("api/document/upload/convert")
    fun convertToR7Document(
        @Header("Authorization") bearerToken: String,
        @Query("file") file: String,
        @Query("chatId") chatId: String,
        @Query("fileName") fileName: String
    ): Single<R7DocumentCreatedResponse>

    /**
     * The multipart body goes out as built, with its own content type and boundary.
     */
    @POST("api/document/upload")
    fun uploadR7Document(
        @Header("Authorization") bearerToken: String,
        @Body body: MultipartBody
    ): Single<R7DocumentCreatedResponse>


    @POST("api/document/create")
    fun createR7Document(
        @Header("Authorization") bearerToken: String,
        @Body body: CreateR7DocumentRequestBody
    ): Single<R7DocumentCreatedResponse>

    /**
     * Response<Void> decodes no body, so the answer lies in the status code, and a non-2xx status
     * arrives as a value rather than an error.
     */
    @GET("api/document/exists")
    fun checkDocumentExists(
        @Header("Authorization") bearerToken: String,
        @Query("documentName") documentName: String,
        @Query("type") type: String,
    ): Single<Response<Void>>

    @GET("api/document/settings")
    fun getR7DiskSettings(
        @Header("Authorization") bearerToken: String,
    ): Single<R7DiskSettings>

}
