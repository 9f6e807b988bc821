/*
 * Shows a pickup marker on the map using one of two layouts, chosen once by bottomVariant, and
 * sends every setter to the matching binding. The anchor flags set both the horizontalAnchor given
 * to the map and the marker image's bias, so the two stay in step. The waiting-time methods switch
 * between a minutes label and a no-waiting-time image.
 */
package app.marker

import androidx.transition.TransitionManager
import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import app.database.hide
import app.database.show
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.ViewMarkerPickupBinding
import com.ecabsmobileapplication.databinding.ViewMarkerPickupBottomBinding
import com.google.android.gms.maps.model.LatLng

class PickupMarkerView @JvmOverloads constructor(
    context: Context,
    private val bottomVariant: Boolean = false
) : ConstraintLayout(context, null, 0), MapMarker {
    /**
     * Only one of the two bindings is ever initialised, so every method checks bottomVariant
     * before touching one.
     */
    private lateinit var binding: ViewMarkerPickupBinding
    private lateinit var bindingBottom: ViewMarkerPickupBottomBinding
    private var anchoredStart: Boolean = false
    private var anchoredEnd: Boolean = false

    override var location: LatLng

    override val horizontalAnchor: Float
        get() {
            // anchorStart and anchorEnd clear each other, so at most one flag is true. For
            // example, after anchorEnd the map anchor is 0.8, matching the image bias of 0.80.
            return if (anchoredStart) 0.2f else if (anchoredEnd) 0.8f else 0.5f
        }

    override val verticalAnchor: Float
        get() {
            return if (bottomVariant) 0.11f else 0.89f
        }

    init {
        if (bottomVariant) {
            inflate(context, R.layout.view_marker_pickup_bottom, this)
            bindingBottom = ViewMarkerPickupBottomBinding.bind(this)
        } else {
            inflate(context, R.layout.view_marker_pickup, this)
            binding = ViewMarkerPickupBinding.bind(this)
        }

        // The property has no initializer, so init must assign it; it stays (0, 0) until a caller
        // sets a real position.
        location = LatLng(0.0, 0.0)
    }

    /**
     * Clickability goes to the inner card, not to this view.
     */
    override fun setClickable(clickable: Boolean) {
        if (bottomVariant) {
            bindingBottom.cardMarker.isClickable = clickable
        } else {
            binding.cardMarker.isClickable = clickable
        }
    }

    /**
     * A null listener hides the chevron and a non-null one shows it, so the chevron tells whether
     * the card responds to taps.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        if (bottomVariant) {
            if (l == null) {
                bindingBottom.imgChevron.hide()
            } else {
                bindingBottom.imgChevron.show()
            }
            bindingBottom.cardMarker.setOnClickListener(l)
        } else {
            if (l == null) {
                binding.imgChevron.hide()
            } else {
                binding.imgChevron.show()
            }
            binding.cardMarker.setOnClickListener(l)
        }
    }

    fun anchorStart() {
        anchoredStart = true
        anchoredEnd = false
        setMarkerHorizontalBias(0.20f)
    }

    fun anchorEnd() {
        anchoredStart = false
        anchoredEnd = true
        setMarkerHorizontalBias(0.80f)
    }

    fun setPickupAddress(address: String) {
        if (bottomVariant) {
            bindingBottom.txtPickupAddress.text = address
        } else {
            binding.txtPickupAddress.text = address
        }
    }

    fun hideWaitingTime() {
        if (bottomVariant) {
            bindingBottom.layoutWaitingTime.hide()
        } else {
            binding.layoutWaitingTime.hide()
        }
    }

    fun showNoWaitingTime() {
        // Hiding the minutes layout first leaves only the no-waiting-time image visible.
        hideWaitingTime()

        if (bottomVariant) {
            bindingBottom.imgNoWaitingTime.show()
        } else {
            binding.imgNoWaitingTime.show()
        }
    }

    fun showWaitingTime(waitingTimeInMins: Int) {
        if (bottomVariant) {
            bindingBottom.imgNoWaitingTime.hide()
        } else {
            binding.imgNoWaitingTime.hide()
        }
        if (bottomVariant) {
            bindingBottom.txtMins.text = waitingTimeInMins.toString()
            // Starting the transition before show() makes the card animate the size change; a null
            // transition uses the default.
            TransitionManager.beginDelayedTransition(bindingBottom.cardMarker, null)
            bindingBottom.layoutWaitingTime.show()
        } else {
            binding.txtMins.text = waitingTimeInMins.toString()
            TransitionManager.beginDelayedTransition(binding.cardMarker, null)
            binding.layoutWaitingTime.show()
        }
    }

    private fun setMarkerHorizontalBias(horizontalBias: Float) {
        if (bottomVariant) {
            // The cast needs the image's params to be ConstraintLayout params. Assigning them back
            // triggers a relayout with the new bias.
            with(bindingBottom.imgMarker.layoutParams as LayoutParams) {
                this.horizontalBias = horizontalBias
                bindingBottom.imgMarker.layoutParams = this
            }
        } else {
            with(binding.imgMarker.layoutParams as LayoutParams) {
                this.horizontalBias = horizontalBias
                binding.imgMarker.layoutParams = this
            }
        }
    }
}
