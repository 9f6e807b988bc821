package mapmarker

import android.animation.ValueAnimator
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

/** Glides the marker from where it is to [target] over one second. */
fun Marker.moveMarker(target: LatLng) {
    val start = position
    if (start == target) return
    val animator = ValueAnimator.ofFloat(0f, 1f)
    animator.duration = 1000L
    animator.addUpdateListener {
        val fraction = it.animatedFraction.toDouble()
        position = LatLng(
            start.latitude + (target.latitude - start.latitude) * fraction,
            start.longitude + (target.longitude - start.longitude) * fraction
        )
    }
    animator.start()
}

/** Turns the marker to [bearing] degrees the short way round, over one second. */
fun Marker.rotateMarker(bearing: Float) {
    val start = rotation
    // The turn is kept within -180..180 degrees, so 350 to 10 turns 20 degrees, not 340.
    val delta = ((bearing - start) % 360f + 540f) % 360f - 180f
    if (delta == 0f) return
    val animator = ValueAnimator.ofFloat(0f, 1f)
    animator.duration = 1000L
    animator.addUpdateListener {
        rotation = (start + delta * it.animatedFraction + 360f) % 360f
    }
    animator.start()
}
