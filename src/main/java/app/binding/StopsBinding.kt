/*
 * Groups the stops screen's views into one object that the fragment hands to its handlers, such as
 * the collector of tenant answers. Pickup and dropoff each have an edit field, a clear button and
 * a progress bar, and the included toolbar comes as its own binding.
 */
package app.binding

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.evnevik.customer.feature.savedplaces.ui.view.PlacePredictionsView
import com.evnevik.customer.feature.savedplaces.ui.view.savedPlaces.SavedPlacesView
import com.google.android.material.card.MaterialCardView

/**
 * View binding of fragment_stops_1_main, built by Stops1MainFragment.onCreateView from the views
 * it finds.
 */
class StopsBinding(
    val rootView: ConstraintLayout,
    val btnChooseOnMap: Button,
    val btnClearDropOff: ImageButton,
    val btnClearPickUp: ImageButton,
    val btnCreateRoute: MaterialCardView,
    val editDropoff: EditText,
    val editPickUp: EditText,
    val placePredictionsView: PlacePredictionsView,
    val placesScrollView: ScrollView,
    val progressBarDropoff: ProgressBar,
    val progressBarPickup: ProgressBar,
    val savedPlacesView: SavedPlacesView,
    val toolbarLayout: ToolbarBinding,
) : ViewBinding {
    /**
     * Returns the layout's top ConstraintLayout as the plain View that the ViewBinding interface
     * requires.
     */
    override fun getRoot(): View = rootView
}
