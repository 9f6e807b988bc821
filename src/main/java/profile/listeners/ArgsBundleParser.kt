/*
 * Turns a raw Bundle into SavedPlacesNameFragmentArgs by reading three keys one by one, so a
 * caller gets the same object whichever keys the bundle holds.
 */
package profile.listeners

import android.os.Bundle
import android.os.Parcelable
import app.savedplaces.internal.SavedPlacesNameFragmentArgs
import com.google.android.gms.maps.model.LatLng
import java.io.Serializable

/**
 * Reads the saved-place name screen's arguments; every key is optional and defaults to null, as
 * the navigation graph declares them.
 */
object ArgsBundleParser {

  @JvmStatic
  fun parseSavedPlacesNameFragmentArgs(bundle: Bundle): SavedPlacesNameFragmentArgs {
    // Parcelable values such as LatLng are unmarshalled with this class loader, so it is set
    // before any key is read.
    bundle.classLoader = SavedPlacesNameFragmentArgs::class.java.classLoader
    // A missing key and a key stored as null both give null, and so does a value that is not a
    // String.
    val __address : String? = if (bundle.containsKey("address")) bundle.getString("address") else null
    val __locality : String? = if (bundle.containsKey("locality")) bundle.getString("locality") else null
    val __latLng : LatLng?
    if (bundle.containsKey("latLng")) {
      // LatLng is Parcelable, so the value is cast from the bundle; a stored value of another type
      // fails at that cast.
      if (Parcelable::class.java.isAssignableFrom(LatLng::class.java) ||
          Serializable::class.java.isAssignableFrom(LatLng::class.java)) {
        __latLng = bundle.get("latLng") as LatLng?
      } else {
        throw UnsupportedOperationException(LatLng::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
    } else {
      __latLng = null
    }
    return SavedPlacesNameFragmentArgs(__address, __locality, __latLng)
  }
}
