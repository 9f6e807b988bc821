/*
 * Navigation directions carrying a saved-place type from the list screen to the map screen; the
 * navigation component reads actionId and takes its argument bundle from arguments.
 */
package app.savedplaces.internal

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.evnevik.customer.data.model.table.SavedPlace
import com.ecabsmobileapplication.R
import java.io.Serializable

data class ActionSavedPlacesFragmentToSavedPlacesMapFragment(val type: SavedPlace.TYPE) :
    NavDirections {
    override val actionId: Int
        get() = R.id.action_savedPlacesFragment_to_savedPlacesMapFragment

    override val arguments: Bundle
        get() {
            val result = Bundle()
            // Each access builds a new Bundle, and the checks test the TYPE class rather than the
            // value, so the same branch runs every time; the exception is reached only if that
            // class is neither Parcelable nor Serializable.
            if (Parcelable::class.java.isAssignableFrom(SavedPlace.TYPE::class.java)) {
                result.putParcelable("type", this.type as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(SavedPlace.TYPE::class.java)) {
                result.putSerializable("type", this.type as Serializable)
            } else {
                throw UnsupportedOperationException(SavedPlace.TYPE::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
}
