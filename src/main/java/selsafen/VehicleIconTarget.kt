/*
 * Takes the loaded vehicle icon and scales it for the screen density. It stores the icon on the
 * controller, then asks the view model for cab locations around the state's point.
 */
package selsafen

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.graphics.scale
import b7.ImageLoadTarget

internal class VehicleIconTarget(private val controller: SelsaFenController, private val state: MapState) : ImageLoadTarget {

    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
    }

    override fun onBitmapLoaded(it: Drawable?) {
        // assumes reads from high density so need to scale down
        val scaleFactor = 480.0 / controller.activity.resources.displayMetrics.densityDpi
        controller.vehicleIcon = (it as BitmapDrawable).bitmap.scale(
            (52 / scaleFactor).toInt(),
            (105 / scaleFactor).toInt(),
            false
        )
        controller.iconsReady = true
        // The statuses match those VehicleFilterTask keeps, and maxUpdateMins is passed in
        // seconds.
        controller.viewModel.value.fetchLocations(
            controller.refreshSeconds,
            listOf("IDLE", "PICKED_UP"),
            state.vehicleType?.code,
            state.latLng.latitude,
            state.latLng.longitude,
            controller.maxShown,
            controller.maxUpdateMins * 60
        )
    }

    /**
     * A failed load leaves iconsReady false, so no locations are fetched and no markers are drawn.
     */
    override fun onBitmapFailed(errorDrawable: Drawable?) {
    }

}
