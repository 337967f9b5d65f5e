/*
 * Calls the generate endpoint and reports the outcome as one integer on a LiveData: 0 for success,
 * the server's error code for an error body, and a fixed number for other errors.
 */
package com.r7.ucall.ui.login

import androidx.lifecycle.MutableLiveData
import com.r7.ucall.api.retrofit.LoginRetroApiInterface
import com.r7.ucall.models.post_models.PostGenerateModel
import com.r7.ucall.utils.NetworkResponse
import com.r7.ucall.utils.mappers.toNetworkResponseNoBody

internal fun generateCode(
    loginApi: LoginRetroApiInterface,
    postModel: PostGenerateModel,
    result: MutableLiveData<Int>
) {
    // postValue can be called from a background thread, and the value reaches observers later on
    // the main thread.
    when (val response = loginApi.generate(postModel).toNetworkResponseNoBody()) {
        is NetworkResponse.Success -> {
            result.postValue(0)
        }

        is NetworkResponse.ErrorResponse -> {
            result.postValue(response.errorResponse!!.errCode)
        }

        is NetworkResponse.Error -> {
            when (response.error!!.message) {
                "HTTP 500 Internal Server Error" -> {
                    result.postValue(500)
                }

                "HTTP 400 Bad Request" -> {
                    result.postValue(400)
                }

                else -> {
                    result.postValue(4000096)
                }
            }
        }
    }
}
