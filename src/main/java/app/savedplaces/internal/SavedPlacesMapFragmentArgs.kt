/*
 * Navigation arguments for the saved-places map screen, rebuilt from a Bundle through fromBundle.
 */
package app.savedplaces.internal

import android.os.Bundle
import androidx.navigation.NavArgs
import com.evnevik.customer.data.model.table.SavedPlace

data class SavedPlacesMapFragmentArgs(
    val type: SavedPlace.TYPE,
): NavArgs {

    /**
     * @suppress
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SavedPlacesMapFragmentArgs {
            // The result is non-null, so the cast throws if the type key is missing or holds a
            // value of another class.
            val __result = bundle.getSerializable("type") as SavedPlace.TYPE
            return SavedPlacesMapFragmentArgs(
                type = __result,
            )
        }
    }
}
