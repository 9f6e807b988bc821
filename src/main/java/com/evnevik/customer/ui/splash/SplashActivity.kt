/*
 * Shows the system splash screen and, when Play services and location permission allow, reads the
 * last known device location to start the splash view model's initialisation. Every other outcome
 * starts it with a null position. Moving on to the next screen is left to a coroutine tied to the
 * activity's lifecycle.
 */
package com.evnevik.customer.ui.splash

import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import about.navigation.HiltActivityBase
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import splash.splashStartedCoroutine

@AndroidEntryPoint
class SplashActivity : HiltActivityBase(13) {

    val viewModel: SplashViewModel by viewModels()

    private val apiClient by lazy {
        LocationServices.getFusedLocationProviderClient(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen has to run before super.onCreate for the splash theme to be applied.
        val splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)
        logScreen("Splash Activity")
        // Returning false lets the splash screen go at the first frame instead of waiting for
        // loading.
        splashScreen.setKeepOnScreenCondition {
            return@setKeepOnScreenCondition false
        }

        if (this.isPlayServicesAvailable() && hasLocationPermission()) {

            // lastLocation gives only a cached fix, so its result can be null. A failed task, a
            // null task or a null result all resolve with null, so resolveLocation runs exactly
            // once on every path.
            apiClient.lastLocation.addOnCompleteListener { task ->
                task?.let { it ->
                    if (it.isSuccessful) {
                        it.result?.let { it ->
                            val latitude = it.latitude
                            val longitude = it.longitude
                            val position = LatLng(latitude, longitude)
                            viewModel.resolveLocation(position)
                        } ?: let {
                            viewModel.resolveLocation(null)
                        }
                    } else {
                        viewModel.resolveLocation(null)
                    }
                } ?: let {
                    viewModel.resolveLocation(null)
                }
            }
        } else {
            viewModel.resolveLocation(null)
        }

        // The next screen starts only once both initialisation and translations are done, whichever
        // arrives last; it clears the task, which finishes this activity.
        lifecycleScope.launch {
            splashStartedCoroutine(this@SplashActivity)
        }

        logScreenView("SplashScreen")
    }

    companion object { const val DEFAULT_VALUE = 0 }
}
