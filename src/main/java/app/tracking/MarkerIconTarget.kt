/*
 * Receives the loaded vehicle image and places it on the tracking map. The bitmap is scaled from a
 * size given for 480 dpi to the device density and stored as the fragment's vehicleIcon. The
 * marker is created on the first load and moved and rotated on later ones. The zIndex value is
 * used as the marker's rotation, while the marker's own z-index is fixed at 4.
 */
package app.tracking

import mapmarker.moveMarker
import mapmarker.rotateMarker

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.evnevik.customer.data.model.vehicle.VehicleLocation
import com.google.android.gms.maps.model.MarkerOptions
import image.ImageTarget

internal class MarkerIconTarget(
    val fragment: BaseTrackingFragment,
    val vehicleLocation: VehicleLocation,
    val zIndex: Float
) : ImageTarget {

    override fun onResourceReady(placeholder: Drawable?) {

        // The drawable must be a BitmapDrawable, because the cast throws otherwise.
        val bitmap = (placeholder as BitmapDrawable).bitmap
        fragment.run {
            // The icon size is given for a 480 dpi screen and scaled to the device density
            val density = 480
            // At 320 dpi the multiplier is 1.5, which gives a 34×70 px icon. At 480 dpi the icon
            // stays 52×105.
            val multiplier = density.toDouble() / requireContext().resources.displayMetrics.densityDpi

            vehicleIcon = Bitmap.createScaledBitmap(
                bitmap,
                (52 / multiplier).toInt(),
                (105 / multiplier).toInt(),
                false
            )

            if (vehicleMarker == null)
                vehicleMarker = mapActivity()
                    .addMarker(
                        MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromBitmap(vehicleIcon!!))
                            .position(vehicleLocation.getLatLng())
                            .rotation(zIndex)
                            .anchor(0.5f, 0.5f)
                            .zIndex(4f)
                    )
            // A marker already on the map glides to the vehicle's new position and bearing
            else vehicleMarker!!.run { moveMarker(vehicleLocation.getLatLng()); rotateMarker(zIndex) }
        }
    }

    /**
     * A failed load leaves any existing marker and icon unchanged.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {

    }

    override fun onLoadCleared(placeholder: Drawable?) {}
}
