/*
 * Navigation directions from the saved-places map screen to the name screen, packing the address,
 * locality and coordinates into a Bundle under fixed string keys.
 */
package app.savedplaces.internal

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ecabsmobileapplication.R
import com.google.android.gms.maps.model.LatLng
import java.io.Serializable

data class ActionSavedPlacesMapFragmentToSavedPlacesNameFragment(
    val address: String?,
    val locality: String?,
    val latLng: LatLng?,
) : NavDirections {
    public override val actionId: Int
        get() = R.id.action_savedPlacesMapFragment_to_savedPlacesNameFragment

    public override val arguments: Bundle
        get() = Bundle().apply {
            putString("address", address)
            putString("locality", locality)
            // The runtime check picks the Bundle method LatLng supports. A Parcelable is stored as
            // Parcelable, otherwise a Serializable as Serializable, and if neither applies the
            // latLng key is simply omitted.
            if (Parcelable::class.java.isAssignableFrom(LatLng::class.java)) {
                putParcelable("latLng", latLng as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(LatLng::class.java)) {
                putSerializable("latLng", latLng as Serializable?)
            }
        }
}
