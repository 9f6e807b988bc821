// Stand-in for Firebase Remote Config (not served by the registry): no server; every key answers the
// value a test set with setValue, else the system property "remoteconfig.<key>" (the setting the start
// command passes), else the stand-in's console values below (the app sets no defaults of its own), else the
// SDK's static defaults ("", 0, false).
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.ConcurrentHashMap

class FirebaseRemoteConfig private constructor() {

    private val values = ConcurrentHashMap<String, String>()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> = Tasks.forResult(null)

    /** Nothing to fetch: reports that no newer values were activated. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    /** Nothing to fetch, whatever the minimum interval since the last fetch. */
    fun fetch(minimumFetchIntervalInSeconds: Long): Task<Void?> = Tasks.forResult(null)

    /** Nothing was fetched, so there is nothing to activate. */
    fun activate(): Task<Boolean> = Tasks.forResult(false)

    fun getString(key: String): String = values[key] ?: System.getProperty("remoteconfig.$key") ?: console[key] ?: ""

    fun getLong(key: String): Long = getString(key).toLongOrNull() ?: 0L

    fun getBoolean(key: String): Boolean = getString(key).toBoolean()

    /** For tests: the value [key] answers from now on (null takes it back). */
    fun setValue(key: String, value: Any?) {
        if (value == null) values.remove(key) else values[key] = value.toString()
    }

    companion object {
        private val instance = FirebaseRemoteConfig()

        /** What the project's console would serve: refresh and poll periods, switches and contacts. */
        private val console = mapOf(
            "waiting_time_refresh_seconds" to "60",
            "waiting_time_fully_booked" to "60",
            "waiting_time_prebook_minimum" to "30",
            "time_to_poll_tracked_booking" to "10",
            "time_to_poll_eta" to "30",
            "delay_to_poll_payment" to "5",
            "enable_eta_api" to "true",
            "eta_to_pickup_show" to "true",
            "payments_google_pay_enabled" to "true",
            "edit_payment_method_enabled" to "true",
            "edit_pickup_location_enabled" to "true",
            "edit_prebook_date_enabled" to "true",
            "region0_get_bookings_enabled" to "true",
            "map_initial_zoom" to "15",
            "reverse_geocoding_street_number_enabled" to "true",
            "cab_on_map_enabled" to "true",
            "loyalty_banner_enabled" to "true",
            "cab_on_map_refresh_seconds" to "15",
            "cab_on_map_tracking_seconds" to "10",
            "cab_on_map_max_update_mins" to "5",
            "cab_on_map_max_dropoff_mins" to "10",
            "cab_on_map_max_shown" to "10",
            "call_centre_menu_enabled" to "true",
            "call_centre_tel_number" to "+35621000000",
            "contact_us_email" to "support@rideapp.example",
        )

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
