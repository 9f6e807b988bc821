/*
 * Reacts to focus changes on the drop-off text field of a stops screen by restyling it and
 * switching the shared search widgets over to it. On focus gain it sets the toolbar title, bolds
 * the field, binds the saved-places and predictions views to it, and asks for the soft keyboard.
 * It either shows the user's location in saved places or removes one saved-places entry, depending
 * on the fragment's pickup. On focus loss it undoes the bold style and hides the clear button.
 */
package app.stops

import android.graphics.Typeface
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.Toolbar
import app.binding.StopsBinding
import androidx.core.content.ContextCompat as ContextServices
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.ui.main.booking.fullscreen.Stops1MainFragment
import com.ecabsmobileapplication.R
import app.database.makeViewInvisible
import app.database.showView

class DropOffFocusListener(
    val bindings: StopsBinding,
    val fragment: Stops1MainFragment,
    val userLocation: WayPoint?
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            (bindings.toolbarLayout.toolbar as Toolbar)
                .setTitle(fragment.getString(R.string.booking_address_title_dropoff))
            val dropOffEdit = bindings.editDropoff
            dropOffEdit.typeface = Typeface.create(dropOffEdit.typeface, Typeface.BOLD)
            val savedPlaces = bindings.savedPlacesView
            savedPlaces.bindSearchEditText(dropOffEdit)
            val predictionsView = bindings.placePredictionsView
            predictionsView.bindEditText(dropOffEdit, null)
            // The clear button is shown only when there is text, and the cursor is then moved to
            // the end of that text.
            if (dropOffEdit.text.isEmpty()) {
                bindings.btnClearDropOff.makeViewInvisible()
            } else {
                bindings.btnClearDropOff.showView()
                dropOffEdit.setSelection(dropOffEdit.text.length)
            }

            val pickup = fragment.pickupWayPoint
            // A null pickup counts as not being the user location, so the location is offered
            // whenever it is known.
            if (pickup?.isUserLocation != true && userLocation != null) {
                savedPlaces.showUserLocation(userLocation)
                savedPlaces.scrollToPosition(0)
            } else {
                // Remove the first saved-places entry of type 6, if there is one
                val adapter = savedPlaces.adapter
                val index = adapter.items.indexOfFirst { it.type == 6 }
                // indexOfFirst returns -1 when no entry matches, and notifyItemRemoved keeps the
                // list view in step with the removal.
                if (index != -1) {
                    adapter.apply {
                        items.removeAt(index)
                        notifyItemRemoved(index)
                    }
                }
            }

            val inputMethodManager =
                ContextServices.getSystemService(fragment.requireActivity(), InputMethodManager::class.java)
            // The keyboard request is skipped if the service lookup returns null.
            inputMethodManager?.showSoftInput(
                dropOffEdit,
                InputMethodManager.SHOW_IMPLICIT
            )
        } else {
            val dropOffEdit = bindings.editDropoff
            dropOffEdit.typeface = Typeface.create(dropOffEdit.typeface, Typeface.NORMAL)
            // The button is hidden on blur even when the field still holds text.
            bindings.btnClearDropOff.makeViewInvisible()
        }
    }
}
