/*
 * Turns Retrofit calls and responses into NetworkResponse values, so callers get a result instead
 * of a thrown exception. The two Call extensions block the calling thread through execute(). The
 * Response extension serves calls that have already run. Non-success replies are parsed from the
 * error body as BaseErrorResponseDto, and getCode reads a status back out of any result.
 */
package com.r7.ucall.utils.mappers

import com.google.gson.GsonBuilder
import com.r7.ucall.exceptions.UnauthorizedException
import com.r7.ucall.models.BaseErrorResponseDto
import com.r7.ucall.utils.NetworkResponse
import retrofit2.Call
import retrofit2.Response

fun <T : Any> Call<T>.toNetworkResponse(): NetworkResponse<T> = try {
    val response = this.execute()
    // Success needs both a 2xx status and a non-null body, so a 2xx reply with no body falls into
    // the error branch below.
    if (response.isSuccessful and (response.body() != null))
        NetworkResponse.Success(response.body()!!)
    else {
        try {
            val errorResponse: BaseErrorResponseDto =
                GsonBuilder().create().fromJson(
                    response.errorBody()?.string(),
                    BaseErrorResponseDto::class.java
                )
            NetworkResponse.ErrorResponse<T>(errorResponse)
        } catch (ex: Exception) {
            val e: Exception = Exception("Response error code: ${response.code()}")
            when {
                response.code() == 401 -> {
                    NetworkResponse.Error(UnauthorizedException(e))
                }

                else -> {
                    NetworkResponse.Error(e)
                }
            }
        }
    }
} catch (e: Exception) {
    NetworkResponse.Error(e)
}

fun <T : Any> Call<T>.toNetworkResponseNoBody(): NetworkResponse<T> = try {
    val response = this.execute()
    // Any 2xx counts as success and the body is dropped, so this suits calls whose reply carries
    // nothing needed.
    if (response.isSuccessful)
        NetworkResponse.Success<T>(null)
    else {
        try {
            val errorResponse: BaseErrorResponseDto =
                GsonBuilder().create().fromJson(
                    response.errorBody()?.string(),
                    BaseErrorResponseDto::class.java
                )
            NetworkResponse.ErrorResponse<T>(errorResponse)
        } catch (ex: Exception) {
            val e: Exception = Exception("Response error code: ${response.code()}")
            when {
                response.code() == 401 -> {
                    NetworkResponse.Error(UnauthorizedException(e))
                }

                else -> {
                    NetworkResponse.Error(e)
                }
            }
        }
    }
} catch (e: Exception) {
    NetworkResponse.Error(e)
}

fun <T : Any> Response<T>.toNetworkResponseSuspend(): NetworkResponse<T> = try {
    val response = this

    if (response.isSuccessful) {
        val body = response.body()
        NetworkResponse.Success<T>(body, code())
    } else {
        val errorResponse: BaseErrorResponseDto = GsonBuilder().create().fromJson(
            response.errorBody()?.string(),
            BaseErrorResponseDto::class.java
        )
        NetworkResponse.ErrorResponse<T>(errorResponse)
    }
} catch (e: Exception) {
    val errorResponse = BaseErrorResponseDto(-1, 0L, errMsg = e.message)
    NetworkResponse.ErrorResponse<T>(errorResponse)
}

/**
 * Only Success and ErrorResponse carry a code; any other result, or a missing code, yields -1.
 */
fun <T> NetworkResponse<T>.getCode(): Int {
    when (this) {
        is NetworkResponse.Success -> {
            return code ?: -1
        }
        is NetworkResponse.ErrorResponse -> {
            return errorResponse?.errCode ?: -1
        }
        else -> {
            return -1
        }
    }
}
