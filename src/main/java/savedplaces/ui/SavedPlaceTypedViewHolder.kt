/*
 * Binds one row of the saved places list whose icon, text and click action are chosen by an
 * integer type. Types 0 and 1 show the place name and address, type 2 shows the name and full
 * address, and any other type shows a fixed add-custom entry. The first constructor sets type to 3
 * and stores a no-argument callback. The second stores a callback that takes a SavedPlace, along
 * with the given type. onClick casts the stored callback back to the shape that fits the type, so
 * the caller's choice of constructor and type must agree.
 */
package savedplaces.ui

import android.view.View
import androidx.lifecycle.t1_2
import app.fenvirio.PlaceItemView
import app.savedplaces.SavedPlaceHolder
import app.savedplaces.SavedPlaceViewHolder
import com.evnevik.customer.data.model.table.SavedPlace
import com.ecabsmobileapplication.R

internal class SavedPlaceTypedViewHolder : SavedPlaceViewHolder {
    // 0 = airport, 1 = ferry terminal, 2 = common custom place, anything else = "add custom place" entry
    private val type: Int
    private val view: PlaceItemView
    /**
     * Holds either callback shape as Function<Unit>; only type tells which parameter list it
     * really has.
     */
    private val onItemClick: Function<Unit>

    constructor(
        view: PlaceItemView,
        onAddCustomClick: () -> Unit
    ) : super(view) {
        // Type 3 falls into the else branches of bind and onClick, so a holder built this way
        // always acts as the add-custom entry.
        type = 3
        this.view = view
        onItemClick = onAddCustomClick
    }

    constructor(
        view: PlaceItemView,
        onPlaceClick: (SavedPlace) -> Unit,
        type: Int
    ) : super(view) {
        this.type = type
        this.view = view
        onItemClick = onPlaceClick
    }

    override fun bind(item: SavedPlaceHolder) {
        when (type) {
            0 -> {
                super.bind(item)
                view.setImageResource(R.drawable.ic_airport_mono900_24dp)
                val place = place!!
                view.setTitle(place.name)
                view.setSubtitle(place.address)
            }

            1 -> {
                super.bind(item)
                view.setImageResource(R.drawable.ic_outline_boat_mono900_24dp)
                val place = place!!
                view.setTitle(place.name)
                view.setSubtitle(place.address)
            }

            2 -> {
                super.bind(item)
                view.setImageResource(R.drawable.ic_direction_mono900_32dp)
                val place = place!!
                view.setTitle(place.name)
                view.setSubtitle(place.getFullAddress())
            }

            else -> {
                super.bind(item)
                view.setImageResource(R.drawable.ic_add_location_mono900_24dp)
                view.setTitle(context.getString(R.string.saved_places_add_custom_title))
                view.setSubtitle(context.getString(R.string.saved_places_add_custom_subtitle))
            }
        }
    }

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                (onItemClick as (SavedPlace) -> Unit).invoke(place!!)
                t1_2.D0(context, "saved_places_select_airport", null)
            }

            1 -> {
                (onItemClick as (SavedPlace) -> Unit).invoke(place!!)
                t1_2.D0(context, "saved_places_select_gozo_terminal", null)
            }

            // Type 2 only passes the place to the callback, with no further call.
            2 -> {
                (onItemClick as (SavedPlace) -> Unit).invoke(place!!)
            }

            else -> {
                (onItemClick as () -> Unit).invoke()
                t1_2.D0(context, "saved_places_add_custom", null)
            }
        }
    }
}
