/*
 * Adds a bearer Authorization header to requests that lack one, taking the access token from the
 * AuthSession returned by the service provider. A request that already has a non-blank header, or
 * a session with a blank token, passes through unchanged. If proceeding with the rewritten request
 * throws, the exception becomes a synthetic response with code 600 and the exception message.
 */
package legal

import app.di.ServiceProvider
import auth.AuthSession
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

internal class AuthHeaderInterceptor(private val tokenRepositoryProvider: ServiceProvider) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val existingToken = request.header("Authorization")
        if (existingToken.isNullOrBlank().not()) {
            return chain.proceed(request)
        }

        val token = (tokenRepositoryProvider.get() as AuthSession).accessToken
        if (token.isBlank()) {
            return chain.proceed(request)
        }

        val newRequest = request.newBuilder()
            .header("Authorization", "Bearer ${(tokenRepositoryProvider.get() as AuthSession).accessToken}")
            .build()
        return try {
            chain.proceed(newRequest)
        } catch (e: Exception) {
            // The synthetic response has an empty body and points at the original request, not the
            // rewritten one.
            Response.Builder()
                .code(600)
                .protocol(Protocol.HTTP_2)
                .message(e.message.orEmpty())
                .body(ByteArray(0).toResponseBody())
                .request(request)
                .build()
        }
    }
}
