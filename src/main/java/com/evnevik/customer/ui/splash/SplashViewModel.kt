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
import tenant.TenantRepository
import app.api.routing.TenantInfoListener

/**
 * All three OTA outcomes set isTranslationsLoaded, so a failed or skipped update never holds the
 * splash open.
 */
class SplashViewModel(
    private val tokenRepository: AuthSession,
    private val customerRepository: CustomerRepository,
    private val savedPlacesRepository: SavedPlacesRepository,
    private val tenantRepository: TenantRepository,
    private val tenantInfoListener: TenantInfoListener
) : ViewModel(), LokaliseOtaUpdateCallback {

    private val mutableUiState: MutableStateFlow<SplashUiState> = MutableStateFlow(
        SplashUiState(isInitialised = false, isTranslationsLoaded = false, res = null)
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
     * Only sets isInitialised. A null position has the same effect as a real one.
     */
    fun resolveLocation(position: LatLng?) {
        viewModelScope.launch {
            mutableUiState.update {
                it.copy(isInitialised = true)
            }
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
