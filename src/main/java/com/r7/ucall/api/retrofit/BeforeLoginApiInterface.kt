/*
 * Declares system endpoints usable without login: api/system/info in two forms (an RxJava Single
 * sending a given access-token, and a plain Call with no token) and the feature list as an
 * Observable.
 */
package com.r7.ucall.api.retrofit

import com.r7.ucall.models.SystemFeatureEntry
import com.r7.ucall.models.SystemInfo
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header

interface BeforeLoginApiInterface {

    @GET("api/system/info")
    fun getSystemInfo(@Header("access-token") token: String) : Single<List<SystemInfo>>

    @GET("api/system/info")
    fun getSystemInfo() : Call<List<SystemInfo>>

    @GET("api/system/feature")
    fun getSystemFeatureV2() : Observable<List<SystemFeatureEntry>>

}
