/*
 * Lets OkHttp retry a rejected request with a refreshed bearer token, giving up after too many
 * chained attempts and running refreshes on one dedicated thread.
 */
package legal

import app.di.ServiceProvider
import auth.AuthSession
import com.evnevik.customer.data.model.response.ResponseRefreshToken
import java.util.concurrent.Executors
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

private const val MAX_REQUEST_COUNT = 3

internal class TokenRefreshAuthenticator(val tokenRepositoryProvider: ServiceProvider) : Authenticator {

    @JvmField
    val executor = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    var cachedRefreshToken: ResponseRefreshToken? = null

    override fun authenticate(route: Route?, response: Response): Request? {
        var responseCount = 1
        var priorResponse: Response? = response
        // Walking priorResponse counts attempts: a first rejection gives 1, and a fourth chained
        // response gives 4, which is above the limit, so null stops retrying.
        while (priorResponse!!.priorResponse != null) {
            priorResponse = priorResponse.priorResponse
            responseCount++
        }
        if (responseCount > MAX_REQUEST_COUNT) return null

        val refreshToken = (tokenRepositoryProvider.get() as AuthSession).refreshToken
        // A blank refresh token resends the request unchanged, still bounded by the count above.
        if (refreshToken.isBlank()) return response.request

        var isRefreshed = false
        // Requests to the token endpoint itself are not refreshed
        if (!response.request.url.toString().contains("token")) {
            // authenticate is synchronous, so it blocks on the refresh; the single-thread executor
            // runs concurrent refreshes one at a time.
            runBlocking(EmptyCoroutineContext) {
                withContext(executor) { isRefreshed = this@TokenRefreshAuthenticator.refreshToken() }
            }
        }

        if (!isRefreshed) {
            return null
        }

        // Read again after refreshing, so the header uses whatever access token the session holds
        // once the refresh has run.
        val token = (tokenRepositoryProvider.get() as AuthSession).accessToken
        return response.request.newBuilder().header("Authorization", "Bearer $token")
            .build()
    }
}
