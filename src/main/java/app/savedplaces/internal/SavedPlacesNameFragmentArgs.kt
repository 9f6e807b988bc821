/*
 * Navigation arguments for the saved place naming screen. All three values are nullable, and
 * ArgsBundleParser reads them from a Bundle.
 */
package app.savedplaces.internal

import android.os.Bundle
import com.google.android.gms.maps.model.LatLng
import androidx.navigation.NavArgs
import profile.listeners.ArgsBundleParser

data class SavedPlacesNameFragmentArgs (
  val address: String?,
  val locality: String?,
  val latLng: LatLng?
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SavedPlacesNameFragmentArgs =
      ArgsBundleParser.parseSavedPlacesNameFragmentArgs(
        bundle
      )
  }
}
