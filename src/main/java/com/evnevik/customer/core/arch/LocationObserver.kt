package com.evnevik.customer.core.arch

import android.annotation.SuppressLint
import android.app.Activity
import android.location.Location
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority

/**
 * Delivers fused location updates to [callback] while [lifecycleOwner] is started. start() ties the
 * updates to the owner: they are requested on start and removed on stop. dispose() ends them for
 * good. Callers check the location permission before asking.
 */
@SuppressLint("MissingPermission")
class LocationObserver(
    val activity: Activity,
    val lifecycleOwner: LifecycleOwner,
    val callback: LocationCallback,
) : DefaultLifecycleObserver {

    private val client = LocationServices.getFusedLocationProviderClient(activity)

    private val request = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, UPDATE_INTERVAL_MS).build()

    fun start() {
        // An owner that is already started gets onStart at once.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Sends the last known location first, then asks for updates. A later request with the same
     * callback replaces the earlier one.
     */
    fun requestLocation() {
        client.lastLocation.addOnSuccessListener { location: Location? ->
            // Nulls and locations that arrive in the background are dropped, never queued.
            if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) && location != null) {
                callback.onLocationResult(LocationResult.create(listOf(location)))
            }
        }
        client.requestLocationUpdates(request, callback, Looper.getMainLooper())
    }

    fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(this)
        client.removeLocationUpdates(callback)
    }

    override fun onStart(owner: LifecycleOwner) {
        requestLocation()
    }

    override fun onStop(owner: LifecycleOwner) {
        client.removeLocationUpdates(callback)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        dispose()
    }

    private companion object {
        const val UPDATE_INTERVAL_MS = 5000L
    }
}
