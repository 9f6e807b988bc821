/*
 * Navigation directions from the saved-places list to the naming screen, carrying the chosen
 * address, locality and map position as bundle entries.
 */
package app.savedplaces.internal

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ecabsmobileapplication.R
import com.google.android.gms.maps.model.LatLng
import java.io.Serializable

data class ActionSavedPlacesFragmentToSavedPlacesNameFragment(
    val address: String?,
    val locality: String?,
    val latLng: LatLng?
) : NavDirections {
    override val actionId: Int
        get() = R.id.action_savedPlacesFragment_to_savedPlacesNameFragment

    override val arguments: Bundle
        get() {
            val result = Bundle()
            result.putString("address", this.address)
            result.putString("locality", this.locality)
            // LatLng is checked by class, so the branch never changes between calls; a null latLng
            // is stored as a null entry, and if neither interface matched, the key would be left
            // out without any error.
            if (Parcelable::class.java.isAssignableFrom(LatLng::class.java)) {
                result.putParcelable("latLng", this.latLng as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(LatLng::class.java)) {
                result.putSerializable("latLng", this.latLng as Serializable?)
            }
            return result
        }
}
