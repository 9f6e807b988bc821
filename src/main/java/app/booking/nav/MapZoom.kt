package app.booking.nav

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * The zoom the home map opens at and re-centres with, from remote config "map_initial_zoom"; like
 * the SDK's getDouble, a missing or non-numeric value reads as 0.
 */
fun FirebaseRemoteConfig.defaultZoom(): Double = getString("map_initial_zoom").toDoubleOrNull() ?: 0.0
