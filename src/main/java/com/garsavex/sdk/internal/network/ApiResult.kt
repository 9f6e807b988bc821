/*
 * Models an API call's outcome as one of four cases: a success body, an HTTP failure with code,
 * headers and parsed error, an IOException, or any other throwable.
 */
package com.garsavex.sdk.internal.network

import androidx.annotation.Keep
import com.garsavex.sdk.internal.ApiErrorBody
import http.ResponseHeaders
import java.io.IOException

@Keep
sealed class ApiResult<out T> {
    data class Success(val body: Any?) : ApiResult<Nothing>()
    data class RequestFailure(
        val code: Int,
        val headers: ResponseHeaders,
        val errorBody: ApiErrorBody?,
    ) : ApiResult<Nothing>()

    data class NetworkFailure(val throwable: IOException) : ApiResult<Nothing>()
    data class UnknownFailure(val throwable: Throwable) : ApiResult<Nothing>()
}
