/*
 * Click handler for the saved-places map screen, with the action fixed by index: recentre on the
 * current location, go up, pop the back stack, or confirm the place.
 */
package app.savedplaces.internal

import android.view.View
import com.evnevik.customer.data.model.table.SavedPlace
import com.evnevik.customer.feature.savedplaces.ui.SavedPlacesMapFragment
import com.ecabsmobileapplication.R
import com.google.android.gms.maps.CameraUpdateFactory
import androidx.navigation.fragment.NavHostFragment

class SavedPlacesMapClickListener(private val fragment: SavedPlacesMapFragment, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (this.index) {
            // Throws if no location fix has set currentLocation yet.
            0 -> fragment.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(fragment.currentLocation!!, 16.0f))
            1 -> NavHostFragment.findNavController(fragment).navigateUp()
            2 -> NavHostFragment.findNavController(fragment).popBackStack()
            else -> {
                val savedPlacedType: SavedPlace.TYPE = fragment.savedPlaceType
                // Custom places go to the naming screen with the camera target as their position.
                // Home and work are saved directly under a localised name, and any other type is
                // saved with an empty name.
                if (savedPlacedType == SavedPlace.TYPE.CUSTOM) {
                    NavHostFragment.findNavController(fragment).navigate(ActionSavedPlacesMapFragmentToSavedPlacesNameFragment(fragment.address, fragment.locality, fragment.cameraTarget))
                } else {
                    val place = SavedPlace("", if (savedPlacedType == SavedPlace.TYPE.HOME) fragment.getString(R.string.home) else if (savedPlacedType == SavedPlace.TYPE.WORK) fragment.getString(R.string.work) else "", fragment.address!!, fragment.locality!!, fragment.cameraTarget!!.latitude, fragment.cameraTarget!!.longitude, "", savedPlacedType)
                    // Loading starts before the save request; the event handler stops it on a
                    // duplicate, or finishes the activity on success.
                    fragment.binding?.btnSavePlace?.startLoading()
                    fragment.savedPlacesViewModel.addSavedPlace(place)
                }
            }
        }
    }
}
