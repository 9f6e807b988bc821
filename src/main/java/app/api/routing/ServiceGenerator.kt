package app.api.routing

import android.os.Handler
import android.os.Looper
import app.di.ServiceProvider
import com.evnevik.customer.data.model.promotions.PromotionCriterion
import com.evnevik.customer.data.model.promotions.PromotionCriterionDeserializer
import com.google.gson.GsonBuilder
import legal.AuthHeaderInterceptor
import legal.TokenRefreshAuthenticator
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the app's web services. [createService] takes the base URL of the service; `authenticated`
 * adds the session's bearer token and its refresh on 401, `tenantRouted` sends each call to the API
 * that its ApiRoute names (see [TenantInfoListener]).
 */
class ServiceGenerator(
    private val sessionProvider: ServiceProvider,
    private val tenantRouting: TenantInfoListener,
) {

    fun <T> createService(baseUrl: String, service: Class<T>, authenticated: Boolean, tenantRouted: Boolean): T {
        val client = OkHttpClient.Builder().apply {
            if (tenantRouted) addInterceptor(tenantRouting)
            if (authenticated) {
                addInterceptor(AuthHeaderInterceptor(sessionProvider))
                authenticator(TokenRefreshAuthenticator(sessionProvider))
            }
        }.build()
        return Retrofit.Builder()
            .baseUrl(BackendUrls.resolve(baseUrl))
            .client(client)
            // Callbacks of enqueued calls run on the main thread, as Retrofit does on Android
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            // Promotion criteria come as one JSON shape told apart by their "criterion" field
            .addConverterFactory(GsonConverterFactory.create(
                GsonBuilder().registerTypeAdapter(PromotionCriterion::class.java, PromotionCriterionDeserializer()).create()
            ))
            .build()
            .create(service)
    }
}
