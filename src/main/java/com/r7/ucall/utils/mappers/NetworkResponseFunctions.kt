package com.r7.ucall.utils.mappers

import com.r7.ucall.utils.NetworkResponse
import retrofit2.Response

/** The same as response.toNetworkResponseSuspend(). */
fun <T : Any> toNetworkResponseSuspend(response: Response<T>): NetworkResponse<T> =
    response.toNetworkResponseSuspend()

/** The same as response.getCode(). */
fun <T> getCode(response: NetworkResponse<T>): Int = response.getCode()
