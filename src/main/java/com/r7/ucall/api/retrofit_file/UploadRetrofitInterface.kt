package com.r7.ucall.api.retrofit_file

import com.r7.ucall.models.UploadFileResult

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Streaming
import retrofit2.http.Url

// Define the UploadRetrofitInterface interface for downloading and uploading files using HTTP methods.
interface UploadRetrofitInterface { // Interface for handling file download and upload operations

    // Downloads a file from the specified URL with various headers.
    @Streaming
    @GET
    fun downloadFile(
        @Url fileUrl: String, @Header("Referer") referer: String, @Header("access-token") token: String, @Header("UUID") uuid: String
    ): Call<ResponseBody>

    /**
     * Wrapping the result in Response means a non-2xx status arrives as an emission with its code,
     * not as an error.
     */
    @Multipart
    @POST("api/v2/file/upload/")
    fun uploadFile(
        @Part file: MultipartBody.Part,
        @Header("access-token") token: String,
        @Header("UUID") uuid: String
    ): Observable<Response<UploadFileResult>>

}
