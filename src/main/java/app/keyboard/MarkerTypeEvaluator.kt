/*
 * Interpolates marker values for ObjectAnimator as start + (end − start) × fraction. Type 0 blends
 * two LatLng values component by component, and every other type blends two Float rotations.
 */
package app.keyboard

import android.animation.TypeEvaluator
import com.google.android.gms.maps.model.LatLng

class MarkerTypeEvaluator(private val evaluatorType: Int) : TypeEvaluator<Any?> {

    override fun evaluate(fraction: Float, startValue: Any?, endValue: Any?): Any {
        return when (this.evaluatorType) {
            TYPE_MARKER_POSITION -> {
                val startLatLng = startValue as LatLng
                val endLatLng = endValue as LatLng
                // The interpolation is linear in degrees; for example, from (0, 0) to (10, 20) at
                // fraction 0.5 it gives (5, 10).
                LatLng(
                    startLatLng.latitude + (endLatLng.latitude - startLatLng.latitude) * fraction.toDouble(),
                    startLatLng.longitude + (endLatLng.longitude - startLatLng.longitude) * fraction.toDouble()
                )
            }
            // Every other type interpolates a rotation
            else -> {
                val startRotation =
                    startValue as Float?
                val endRotation =
                    endValue as Float
                // A null startValue makes !! throw. As an example, going from 10 to 50 at fraction
                // 0.25 gives 20.
                startRotation!! + (endRotation - startRotation) * fraction
            }
        }
    }

    companion object {
        /**
         * Codes passed to the constructor: MapUtils uses 0 for position and 1 for rotation, though
         * evaluate tests only for 0.
         */
        const val TYPE_MARKER_POSITION = 0
        const val TYPE_MARKER_ROTATION = 1
    }
}
