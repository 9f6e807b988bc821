// Stand-in for Google Play services' fused location and location settings (play-services-location needs Google
// Play services, which Robolectric lacks). The device's position is a setting: the system property
// `location.position` as "latitude,longitude" (none set: no fix); `location.mock=true` marks the fixes as mock
// fixes. As the library does, asking without the location permission throws SecurityException.
package com.google.android.gms.location

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object LocationServices {
    @JvmStatic
    fun getFusedLocationProviderClient(context: Context) = FusedLocationProviderClient(context.applicationContext)

    @JvmStatic
    fun getFusedLocationProviderClient(activity: Activity) = FusedLocationProviderClient(activity.applicationContext)

    @JvmStatic
    fun getSettingsClient(context: Context) = SettingsClient()

    @JvmStatic
    fun getSettingsClient(activity: Activity) = SettingsClient()
}

class FusedLocationProviderClient internal constructor(private val context: Context) {

    val lastLocation: Task<Location?>
        get() {
            checkPermission()
            return Tasks.forResult(currentFix())
        }

    /** Sends the current fix at once and again every interval, on [looper], until removed. */
    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper?): Task<Void?> {
        checkPermission()
        removeLocationUpdates(callback)
        // A null looper means the main looper here, whereas the library then calls back on the
        // calling thread's looper. Priority, the minimum update interval and the minimum distance
        // are all ignored, and every tick resends the fix.
        val handler = Handler(looper ?: Looper.getMainLooper())
        val update = object : Runnable {
            override fun run() {
                currentFix()?.let { callback.onLocationResult(LocationResult.create(listOf(it))) }
                handler.postDelayed(this, request.intervalMillis)
            }
        }
        updates[callback] = handler to update
        handler.post(update)
        return Tasks.forResult(null)
    }

    fun removeLocationUpdates(callback: LocationCallback): Task<Void?> {
        updates.remove(callback)?.let { (handler, update) -> handler.removeCallbacks(update) }
        return Tasks.forResult(null)
    }

    private fun checkPermission() {
        val granted = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .any { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
        if (!granted) throw SecurityException("Client must have ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION permission")
    }

    private fun currentFix(): Location? {
        val setting = System.getProperty("location.position")?.split(",") ?: return null
        return Location("fused").apply {
            latitude = setting[0].trim().toDouble()
            longitude = setting[1].trim().toDouble()
            accuracy = 10f
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            if (System.getProperty("location.mock") == "true" && Build.VERSION.SDK_INT >= 31) isMock = true
        }
    }

    private companion object {
        /** Requests live as long as the process, as the library's do. */
        val updates = HashMap<LocationCallback, Pair<Handler, Runnable>>()
    }
}

/** Location settings are met whenever the location permission is. */
class SettingsClient internal constructor() {
    /**
     * Always succeeds without checking anything, unlike the library, whose task fails with a
     * ResolvableApiException when the device's settings do not meet the request.
     */
    fun checkLocationSettings(request: LocationSettingsRequest): Task<LocationSettingsResponse> =
        Tasks.forResult(LocationSettingsResponse())
}

class LocationSettingsResponse internal constructor()

class LocationSettingsRequest private constructor(val requests: List<LocationRequest>) {
    class Builder {
        private val requests = mutableListOf<LocationRequest>()
        fun addLocationRequest(request: LocationRequest) = apply { requests.add(request) }
        fun build() = LocationSettingsRequest(requests.toList())
    }
}

object Priority {
    const val PRIORITY_HIGH_ACCURACY = 100
    const val PRIORITY_BALANCED_POWER_ACCURACY = 102
    const val PRIORITY_LOW_POWER = 104
    const val PRIORITY_PASSIVE = 105
}

class LocationRequest private constructor(
    val priority: Int,
    val intervalMillis: Long,
    val minUpdateIntervalMillis: Long,
    val minUpdateDistanceMeters: Float,
) {
    class Builder(private var intervalMillis: Long) {
        private var priority = Priority.PRIORITY_BALANCED_POWER_ACCURACY
        private var minUpdateIntervalMillis = -1L
        private var minUpdateDistanceMeters = 0f

        constructor(priority: Int, intervalMillis: Long) : this(intervalMillis) {
            this.priority = priority
        }

        fun setPriority(priority: Int) = apply { this.priority = priority }
        fun setMinUpdateIntervalMillis(millis: Long) = apply { minUpdateIntervalMillis = millis }
        fun setMinUpdateDistanceMeters(meters: Float) = apply { minUpdateDistanceMeters = meters }
        fun build() = LocationRequest(priority, intervalMillis,
            if (minUpdateIntervalMillis < 0) intervalMillis else minUpdateIntervalMillis, minUpdateDistanceMeters)
    }
}

abstract class LocationCallback {
    open fun onLocationResult(result: LocationResult) {}
    /**
     * Never called by this stub, whereas the library reports changes in availability through it.
     */
    open fun onLocationAvailability(availability: LocationAvailability) {}
}

class LocationResult private constructor(val locations: List<Location>) {
    val lastLocation: Location? get() = locations.lastOrNull()

    companion object {
        @JvmStatic
        fun create(locations: List<Location>) = LocationResult(locations)
    }
}

class LocationAvailability internal constructor(val isLocationAvailable: Boolean)
