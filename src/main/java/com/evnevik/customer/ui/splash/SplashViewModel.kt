package com.evnevik.customer.ui.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import auth.AuthSession
import com.google.android.gms.maps.model.LatLng
import com.lokalise.sdk.Lokalise
import com.lokalise.sdk.ota.LokaliseOtaUpdateCallback
import com.lokalise.sdk.ota.LokaliseOtaUpdateErrorType
import app.customer.CustomerRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import savedplaces.SavedPlacesRepository
import splash.SplashUiState
import splash.splashInitCoroutine
import tenant.TenantRepository
import app.api.routing.TenantInfoListener

/**
 * All three OTA outcomes set isTranslationsLoaded, so a failed or skipped update never holds the
 * splash open.
 */
class SplashViewModel(
    val tokenRepository: AuthSession,
    val customerRepository: CustomerRepository,
    val savedPlacesRepository: SavedPlacesRepository,
    val tenantRepository: TenantRepository,
    private val tenantInfoListener: TenantInfoListener
) : ViewModel(), LokaliseOtaUpdateCallback {

    val mutableUiState: MutableStateFlow<SplashUiState> = MutableStateFlow(
        SplashUiState(isNewUser = false, isTranslationsLoaded = false, cache = null)
    )
    val uiState: StateFlow<SplashUiState> = mutableUiState.asStateFlow()

    /**
     * The callback is registered before the update is requested, so a quick result is not missed.
     */
    init {
        // Listen for the result of the Lokalise OTA update
        Lokalise.addCallback(this)
        // Request the latest translations
        Lokalise.updateTranslations()
    }

    /**
     * Starts the initialisation at the device's position (null when it is not known): the tenant
     * there, and for a returning customer the profile and saved places.
     */
    fun resolveLocation(position: LatLng?) {
        viewModelScope.launch {
            splashInitCoroutine(this@SplashViewModel, position)
        }
    }

    /**
     * Failure is treated as loaded so startup can continue.
     */
    override fun onUpdateFailed(error: LokaliseOtaUpdateErrorType) {
        // Translations could not be downloaded
        mutableUiState.update {
            it.copy(isTranslationsLoaded = true)
        }
    }

    override fun onUpdateNotNeeded() {
        // Translations don't need a translation update
        mutableUiState.update {
            it.copy(isTranslationsLoaded = true)
        }
    }

    override fun onUpdated(fromVersion: Long, toVersion: Long) {
        // New translations downloaded
        mutableUiState.update {
            it.copy(isTranslationsLoaded = true)
        }
    }
}
