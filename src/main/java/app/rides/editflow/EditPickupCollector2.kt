/*
 * Applies values from the edit-pickup flows to the fragment's screen and state, with kind deciding
 * how each value is read. Price values are stored on the fragment, formatted into the new-price
 * label, and then enable the confirm button. Reverse-geocode map events replace the shown address
 * and are passed back to the view model as the new pickup. Null values and any other map events
 * are ignored.
 */
package app.rides.editflow

import android.widget.TextView
import androidx.lifecycle.t1_2
import com.evnevik.customer.core.ui.view.ProgressButton
import com.evnevik.customer.data.model.booking.tenant.price.Price
import com.evnevik.customer.feature.rides.ui.fragment.EditPickupFragment
import com.ecabsmobileapplication.R
import kotlinx.coroutines.flow.FlowCollector
import app.maps.state.MapEvent
import app.maps.state.ShowReverseGeocodeResult

// kind 0 collects price updates, any other kind collects map events.
class EditPickupCollector2(
    val fragment: EditPickupFragment,
    val kind: Int,
) : FlowCollector<Any?> {
    /**
     * The cast depends on kind matching the flow this collector is attached to, because a value of
     * any other type throws ClassCastException.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val price = value as Price?
                if (price != null) {
                    // The price is stored even when the binding is gone, and confirm is enabled
                    // only after a non-null price arrives.
                    fragment.price = price
                    val priceView = fragment.binding?.editPickupTxtNewPrice as TextView?
                    priceView?.let {
                        // A price range takes precedence, and only a single price of 0 shows the
                        // free label. So a range is never shown as free.
                        val formattedPrice =
                            if (price.hasPriceRange()) {
                                t1_2.c0(price.priceRange!!, fragment.tenant.value)
                            } else if (price.price == 0) {
                                fragment.getString(R.string.rides_details_price_free)
                            } else {
                                t1_2.a0(price.price, fragment.tenant.value)
                            }
                        priceView.text = fragment.getString(R.string.edit_pickup_new_price, formattedPrice)
                    }
                    (fragment.binding?.btnConfirm as ProgressButton?)?.setEnabled(true)
                }
            }
            else -> {
                val event = value as MapEvent?
                if (event is ShowReverseGeocodeResult) {
                    val resultAddress = event.result
                    // This requires at least one waypoint, because first() throws on an empty
                    // list.
                    val originalWp = fragment.booking.waypoints.first()
                    (fragment.binding?.editPickupTxtAddress as TextView?)?.apply {
                        text = resultAddress.friendlyName
                    }
                    // The original pickup's initial coordinates are copied onto the geocoded
                    // result before it is passed on, so the view model receives them instead of
                    // the result's own.
                    resultAddress.initialLatitude = originalWp.initialLatitude
                    resultAddress.initialLongitude = originalWp.initialLongitude
                    // The view model is notified before wayPoint changes, so during this call the
                    // fragment still holds the previous waypoint.
                    fragment.viewModel.onUserValuesChanged(fragment.booking, resultAddress)
                    fragment.wayPoint = resultAddress
                }
            }
        }
    }
}
