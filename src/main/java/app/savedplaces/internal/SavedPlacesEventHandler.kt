/*
 * Reacts to flow values for the saved-places map screen. Save outcomes either close the activity
 * or show a duplicate-name banner. Reverse-geocode results fill in the address and reveal the
 * form. Values of any other type are ignored in both branches.
 */
package app.savedplaces.internal

import androidx.lifecycle.t1_2
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.feature.savedplaces.ui.SavedPlacesMapFragment
import com.ecabsmobileapplication.R
import kotlinx.coroutines.flow.FlowCollector
import app.maps.state.ShowReverseGeocodeResult
import ui.banner.BannerError
import ui.banner.BannerPopup
import app.database.hide
import app.database.show

/**
 * Flow collector for [SavedPlacesMapFragment]: index 0 handles the results of saving a place,
 * any other index handles map events.
 */
class SavedPlacesEventHandler(private val fragment: SavedPlacesMapFragment, private val index: Int) : FlowCollector<Any?> {


    /**
     * Dispatch depends on the index fixed at construction, not on the value, so a value meant for
     * the other branch is dropped.
     */
    public override suspend fun emit(value: Any?) {
        when (this.index) {
            0    -> {
                if (value is SavedPlaceAddedEvent) {
                    val activity = fragment.requireActivity()
                    t1_2.D0(activity, "saved_places_add_successful", null)
                    fragment.requireActivity().finish()
                } else if (value is SavedPlaceDuplicateEvent) {
                    // Stops the loading state that the save click started, so the user can retry
                    // with another name.
                    fragment.binding?.btnSavePlace?.stopLoading()
                    val context = fragment.requireContext()
                    val message = fragment.getString(R.string.save_destination_duplicateNameError)
                    BannerPopup(context, BannerError(message)).show(fragment.requireView())
                }
            }

            else -> {
                if (value is ShowReverseGeocodeResult) {
                    val waypoint: WayPoint = value.result

                    // Address and locality are kept on the fragment for the save click handler,
                    // which force-unwraps both.
                    fragment.address = waypoint.address
                    fragment.locality = waypoint.locality

                    fragment.binding?.btnAddress?.setTitle(waypoint.fullAddress)
                    // Every binding access is null-safe, so a result that arrives after the view
                    // is destroyed updates only the two fields.
                    fragment.binding?.btnSavePlace?.isEnabled = true

                    fragment.binding?.txtTitle?.let { it.show() }
                    fragment.binding?.txtSubtitle?.let { it.show() }
                    fragment.binding?.btnAddress?.let { it.show() }
                    fragment.binding?.btnSavePlace?.let { it.show() }
                    fragment.binding?.loadingGroup?.let { it.hide() }
                }
                Unit
            }
        }
    }
}
