/*
 * Prepares the splash screen's data. It configures and starts a remote config fetch, then loads
 * tenant data, adding customer and saved-place syncs for returning users. It then publishes the
 * result into the view model's mutable state. It suspends until the awaited repository calls
 * finish, but the remote config work is not awaited.
 */
package splash

import bm.b_2
import com.evnevik.customer.ui.splash.SplashViewModel
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.update

suspend fun CoroutineScope.splashInitCoroutine(
    splashViewModel: SplashViewModel,
    latLng: LatLng?,
) {
    // A blank user id, meaning empty or only whitespace, marks a first launch.
    val firstLaunch = splashViewModel.tokenRepository.userId().isBlank()
    val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
    val builder = FirebaseRemoteConfigSettings.Builder()
    // Fetches are throttled to once per 60 seconds and time out after 10 seconds.
    builder.setMinimumFetchIntervalInSeconds(60L)
    builder.setFetchTimeoutInSeconds(10L)
    val settings = builder.build()
    firebaseRemoteConfig.setConfigSettingsAsync(settings)
    // Activating first applies any values fetched earlier. The later fetch runs in the background,
    // so getString below reads whatever is active at that moment.
    firebaseRemoteConfig.activate()
    firebaseRemoteConfig.fetchAndActivate().addOnSuccessListener(RemoteConfigFetchLogger::invoke).addOnFailureListener(b_2(1))
    val tenantCode = splashViewModel.tokenRepository.getTenantCode()
    if (firstLaunch) {
        // awaitAll suspends until every request finishes and rethrows the first failure.
        awaitAll(
            async {
                splashViewModel.tenantRepository.fetchTenant(
                    tenantCode,
                    latLng
                )
            },
        )
    } else {
        // Returning users also refresh their profile and saved places
        awaitAll(
            async {
                splashViewModel.tenantRepository.fetchTenant(
                    tenantCode,
                    latLng
                )
            },
            async {
                splashViewModel.customerRepository.fetchCustomer()
            },
            async {
                splashViewModel.savedPlacesRepository.syncSavedPlaces()
            },
        )
    }
    val splashState = splashViewModel.mutableUiState
    // update replaces the state atomically and keeps isTranslationsLoaded from the previous value.
    splashState.update {
        it.copy(
            isNewUser = firstLaunch,
            cache = AddCustomClickListener(
                firebaseRemoteConfig.getString("minimum_version_android")
            ),
        )
    }
}
