/*
 * Receives location updates and, depending on the index given at construction, applies the last
 * fix to one of two fragments' maps. Index 0 casts the fragment to SavedPlacesMapFragment and, for
 * a non-mock fix, disposes its location observer, stores the position, jumps the camera and shows
 * the my-location button. Any other index casts it to OverlayTelreMexFragment and, for each
 * non-mock fix, shows the button and rebinds its click listener, moving the camera only while
 * cameraTarget is unset.
 */
package app.savedplaces.internal

import android.os.Build
import androidx.fragment.app.Fragment
import com.evnevik.customer.feature.savedplaces.ui.SavedPlacesMapFragment
import com.evnevik.customer.ui.main.booking.overlay.OverlayTelreMexFragment
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import app.ui.listeners.TaggedClickListener
import app.database.show

class SavedPlacesLocationCallback(
    private val fragment: Fragment,
    private val index: Int
) : LocationCallback() {

    override fun onLocationResult(locationResult: LocationResult) {
        when (index) {
            0 -> {
                // With no last location the update is ignored entirely.
                val location = locationResult.lastLocation ?: return
                // The cast throws if index 0 is paired with any other fragment type.
                val mapFragment = fragment as SavedPlacesMapFragment

                // API 31 and up expose isMock; older releases only have isFromMockProvider.
                val isRealLocation = if (Build.VERSION.SDK_INT >= 31) {
                    !location.isMock
                } else {
                    !location.isFromMockProvider
                }

                if (isRealLocation) {
                    // Disposal happens before the camera move, so it occurs even if a later step
                    // throws.
                    mapFragment.locationObserver.dispose()

                    val latLng = LatLng(location.latitude, location.longitude)
                    mapFragment.currentLocation = latLng

                    mapFragment.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f))

                    mapFragment.binding?.btnMyLocation?.let {
                        it.show()
                    }
                }
            }

            else -> {
                val overlayFragment = fragment as OverlayTelreMexFragment

                // A null context means the fragment is not attached, so the update is skipped.
                if (overlayFragment.context != null && locationResult.lastLocation != null) {
                    val mockCheck = if (Build.VERSION.SDK_INT >= 31) {
                        locationResult.lastLocation!!.isMock
                    } else {
                        locationResult.lastLocation!!.isFromMockProvider
                    }

                    if (!mockCheck) {
                        val latLng = LatLng(
                            locationResult.lastLocation!!.latitude,
                            locationResult.lastLocation!!.longitude
                        )

                        // Only the first accepted fix moves the camera; later fixes leave the
                        // current view alone.
                        if (overlayFragment.cameraTarget == null) {
                            overlayFragment.cameraTarget = latLng
                            overlayFragment.mapController.moveCamera(
                                CameraUpdateFactory.newLatLngZoom(
                                    overlayFragment.cameraTarget!!,
                                    17f
                                ), true, 600
                            )
                        }

                        overlayFragment.binding?.btnMyLocation?.let {
                            it.show()
                        }

                        // Replacing the listener on every fix keeps the button tied to the newest
                        // position.
                        overlayFragment.binding?.btnMyLocation?.setOnClickListener(
                            TaggedClickListener(
                                20,
                                overlayFragment,
                                latLng
                            )
                        )
                    }
                }
            }
        }
    }
}
