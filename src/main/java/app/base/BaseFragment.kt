package app.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.main.coroutines.MainMapActivity
import com.google.android.gms.maps.model.LatLng

/**
 * Base of the booking overlays shown over the map: once the overlay is laid out the map keeps its
 * height clear and the overlay sets the map up for itself.
 */
abstract class BaseFragment : Fragment() {

    /** The map screen this overlay sits on. */
    fun mapActivity(): MainMapActivity = requireActivity() as MainMapActivity

    /** The same map screen, under the names the tracking glue reads it by. */
    fun mainMapActivity(): MainMapActivity = mapActivity()

    val mapHost: MainMapActivity
        get() = mapActivity()

    /** Height of the overlay's content over the map. */
    open fun getContentHeight(): Int = 0

    /** Gestures, location, markers and camera for this overlay. */
    open fun setupMap() {}

    /** The map camera came to rest on center. */
    open fun onMapPositionChanged(center: LatLng) {}

    /** The map started moving under the pickup marker. */
    open fun stopMarkerAnimation() {}

    /** The overlay's bottom sheet slid by offset (0..1), slideOffsetPx pixels. */
    open fun onSheetSlide(offset: Float, slideOffsetPx: Int) {}

    /** The overlay's bottom sheet changed state (BottomSheetBehavior.STATE_*). */
    open fun onSheetStateChanged(newState: Int) {}

    /** The map zoomed to zoom while the overlay's sheet is in newState; the cab icon follows the zoom. */
    open fun updateVehicleIconScale(zoom: Float, newState: Int) {}

    /** A short haptic pulse as feedback for the overlay's action. */
    open fun vibrate() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the first layout, when the content height is known.
        view.post {
            if (view.isAttachedToWindow) {
                mapActivity().setBottomMargin(getContentHeight())
                setupMap()
            }
        }
    }
}
