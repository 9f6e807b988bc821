/*
 * Implements one interceptor step in a REST request chain, running in one of two modes chosen by
 * the constructor's type. In mode 0 it reads the request from the chain's holder, rebuilds it with
 * auth headers when required, and passes it on through proceed. In any other mode it first lets
 * the rest of the chain run, then looks at the result. On a 401 it asks the controller to
 * re-authorize and replays the request once with the new bearer token.
 */
package app.rest.auth

import authorization.AddressSearchController
import com.moengage.core.internal.rest.RequestType
import com.moengage.core.internal.rest.exceptions.InvalidRequestException
import app.config.ConfigHolder
import app.database.FeatureFlags
import gl.PackedHolder
import java.security.InvalidKeyException
import request.ErrorResponse
import request.Request
import request.RequestBuilder

/**
 * Type 0 adds the authorization headers to a request; any other type retries
 * a request that was answered with 401 after re-authorizing the device.
 */
internal class AuthorizationInterceptor(
    private val authorizationHandler: AddressSearchController,
    private val type: Int
) : RequestInterceptor {

    /**
     * Only type 1 gets the retry tag; 0 and any other value log under the plain tag, though values
     * other than 0 still take the retry branch.
     */
    private val tag =
        if (type != 1) "Core_RestClient_AuthorizationInterceptor"
        else "Core_RestClient_AuthorizationRetryInterceptor"

    override fun intercept(chain: AddWorkClickListener): ConfigHolder {
        return when (type) {
            0 -> {
                chain.info(tag, "intercept(): Will try to authorize request ")
                // This check comes before the request is touched, so an unauthorized device gets a
                // 401 ErrorResponse and proceed is never called.
                if (!authorizationHandler.isDeviceAuthorized()) {
                    chain.warn(tag, "intercept(): Device authorization failed in current session ", null)
                    return ConfigHolder(
                        ErrorResponse(
                            statusCode = 401,
                            message = "Device authorization failed in current session"
                        )
                    )
                }

                val inputRequest = chain.holder
                val request = inputRequest.first
                val requestBuilder = RequestBuilder(request)

                chain.info(tag, "intercept(): authentication required? = ${request.authenticationRequired}")
                if (request.authenticationRequired) {
                    // A missing token also ends the chain here with a 401, without calling
                    // proceed.
                    val authToken = authorizationHandler.authToken() ?: return ConfigHolder(
                        ErrorResponse(
                            statusCode = 401,
                            message = "Authorization Token can't be null"
                        )
                    )
                    // The headers are added only when the request asks for authentication;
                    // otherwise the request is rebuilt and forwarded unchanged.
                    requestBuilder.addHeader("MOENGAGE-AUTH-VERSION", "v1")
                    requestBuilder.addHeader(
                        "Authorization",
                        "Bearer $authToken"
                    )
                }

                val newRequest = requestBuilder.build()
                chain.proceed(
                    PackedHolder(newRequest)
                )
            }

            else -> {
                chain.info(tag, "intercept(): Will Retry to authorize request if required ")
                val requestHolder = chain.holder
                val response = chain.proceed(requestHolder).data
                // This is the token the request was sent with, set by a type 0 interceptor; it is
                // null if the header is absent.
                val authToken: String? = requestHolder.first.headers["Authorization"]?.removePrefix("Bearer ")
                // Any success, or any error other than 401, is returned as is, with no
                // re-authorization.
                if (response !is ErrorResponse || response.statusCode != 401) {
                    return ConfigHolder(response)
                }

                chain.info(
                    tag,
                    "intercept(): API Unauthorised response, try to authorize device"
                )

                val authTokenResponse =
                    authorizationHandler.reauthorize(
                        authToken
                    )
                if (authTokenResponse != null) {
                    val originalRequest = requestHolder.first
                    val method = originalRequest.requestType
                    val uri = originalRequest.uri
                    // The flag comes from the original request's authenticationRequired.
                    val enableAuthentication = originalRequest.authenticationRequired
                    // toMutableMap and toMutableList copy the originals, so replacing the
                    // Authorization header below leaves the first request unchanged.
                    val headers = originalRequest.headers.toMutableMap()
                    val body = originalRequest.body
                    // This local tag is the request's own tag and shadows the logging tag for the
                    // rest of the block.
                    val tag = originalRequest.tag
                    val timeOutInMills = originalRequest.timeoutMillis
                    val needsCompressing = originalRequest.shouldCompress
                    val queryParams = originalRequest.queryParams.toMutableList()
                    val encryptionConfig = originalRequest.encryption
                    val requestEncrypted = originalRequest.isEncrypted
                    headers.set("Authorization", "Bearer $authTokenResponse")
                    // A bad rebuilt request is reported by throwing, not by returning an
                    // ErrorResponse.
                    if (method == RequestType.GET && body != null) {
                        throw InvalidRequestException("GET request cannot have a body.")
                    }
                    if (encryptionConfig.enabled &&
                        (encryptionConfig.encryptionKey.isEmpty() || encryptionConfig.keyVersion.isEmpty())
                    ) {
                        throw InvalidKeyException("Encryption key & version cannot be null.")
                    }
                    val request = Request(
                        method,
                        headers,
                        body,
                        tag,
                        uri,
                        timeOutInMills,
                        needsCompressing,
                        queryParams,
                        encryptionConfig,
                        requestEncrypted,
                        enableAuthentication
                    )
                    // There is only one replay: the new request goes down the chain together with
                    // the 401 response, and its result is returned as is.
                    return chain.proceed(
                        PackedHolder(request, response)
                    )
                }
                // If reauthorize returns null, the original 401 is passed back to the caller.
                return ConfigHolder(response)
            }
        }
    }
}
