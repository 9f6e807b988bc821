/*
 * Builds the launch Intent for SavedPlacesActivity. The activity must read the place type and the
 * editing flag back under these same two extra keys.
 */
package app.savedplaces.internal

import android.content.Context
import android.content.Intent
import com.evnevik.customer.data.model.table.SavedPlace
import com.evnevik.customer.feature.savedplaces.ui.SavedPlacesActivity

object SavedPlacesIntents {
  @JvmStatic
  fun createIntent(
    context: Context,
    type: SavedPlace.TYPE,
    isEditing: Boolean
  ): Intent =
    Intent(
      context,
      SavedPlacesActivity::class.java
    ).putExtra(
      "extra_place_type",
      type
    ).putExtra(
      "extra_is_editing",
      isEditing
    )
}
