/*
 * Acts as a single focus listener for three different input fields, picking its behavior from kind
 * and casting owner and argument to the types that behavior needs. Kind 0 swaps a phone input's
 * background between the selected and plain shapes, and kind 1 recolors a profile form's outline.
 * Any other value drives the pickup address field of a stops screen. Nothing is stored between
 * calls; each focus change recomputes the look from hasFocus alone.
 */
package app.marker

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.core.content.ContextCompat as ContextHelper
import androidx.core.content.ContextCompat as DrawableHelper
import app.binding.StopsBinding
import com.evnevik.customer.core.ui.view.PhoneNumberInputView
import com.evnevik.customer.feature.profile.ui.fragment.ChangeProfileDataFragment
import com.evnevik.customer.ui.main.booking.fullscreen.Stops1MainFragment
import com.ecabsmobileapplication.R
import com.google.android.material.textfield.TextInputLayout
import com.ecabsmobileapplication.databinding.FragmentChangeProfileDataBinding
import app.database.invisible
import app.database.visible

/**
 * owner and argument must match kind; a mismatch throws ClassCastException on the first focus
 * change, not at construction.
 */
class FocusChangeHandler(
    private val kind: Int,
    private val owner: Any,
    private val argument: Any,
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        when (kind) {
            0 -> {
                val inputView = owner as PhoneNumberInputView
                val context = argument as Context
                val inputContainer = inputView.binding.viewBackground as View
                val drawable: Drawable? = if (hasFocus) {
                    DrawableHelper.getDrawable(context, R.drawable.shape_text_field_selected)
                } else {
                    DrawableHelper.getDrawable(context, R.drawable.shape_text_field)
                }
                inputContainer.background = drawable
            }
            1 -> {
                val labelsHolder = owner as FragmentChangeProfileDataBinding
                val fragment: Fragment = argument as ChangeProfileDataFragment
                // Both branches take the color from the fragment's context, and requireContext
                // throws if the fragment is not attached.
                if (hasFocus) {
                    (labelsHolder.inputLayout as TextInputLayout).setBoxStrokeColor(
                        ContextHelper.getColor(fragment.requireContext(), R.color.colorPrimary),
                    )
                } else {
                    (labelsHolder.inputLayout as TextInputLayout).setBoxStrokeColor(
                        ContextHelper.getColor(fragment.requireContext(), R.color.mono_400),
                    )
                }
            }
            else -> {
                val addressBinding = owner as StopsBinding
                val fragment = argument as Stops1MainFragment
                if (hasFocus) {
                    (addressBinding.toolbarLayout.toolbar as Toolbar).setTitle(
                        fragment.getString(R.string.booking_address_title_pickup),
                    )
                    val editPickUp = addressBinding.editPickUp
                    // Typeface.create with an existing typeface keeps its family and changes only
                    // the style, so focus makes the text bold without switching font.
                    editPickUp.typeface = Typeface.create(editPickUp.typeface, Typeface.BOLD)
                    val savedPlacesView = addressBinding.savedPlacesView
                    val pickUp = fragment.pickupWayPoint
                    // The saved places list shows the user-location entry and scrolls to the top
                    // only when the current pickup is the user's own location.
                    if (pickUp != null && pickUp.isUserLocation) {
                        savedPlacesView.showUserLocation(fragment.pickupWayPoint!!)
                        savedPlacesView.scrollToPosition(0)
                    }
                    val btnClearPickUp = addressBinding.btnClearPickUp
                    // On focus the clear button appears only if the field already holds text; on
                    // focus loss it is hidden whatever the text.
                    if (editPickUp.text.length == 0) {
                        btnClearPickUp.invisible()
                    } else {
                        btnClearPickUp.visible()
                    }
                    // Both lists are bound to the pickup field each time it gains focus, and the
                    // predictions view also gets the current pickup waypoint.
                    savedPlacesView.bindSearchEditText(editPickUp)
                    addressBinding.placePredictionsView.bindEditText(editPickUp, fragment.pickupWayPoint)
                    val manager = ContextHelper.getSystemService(
                        fragment.requireContext(), InputMethodManager::class.java,
                    )
                    // getSystemService can return null, and in that case no keyboard is requested.
                    manager?.showSoftInput(editPickUp, 0)
                } else {
                    val editPickUp = addressBinding.editPickUp
                    editPickUp.typeface = Typeface.create(editPickUp.typeface, Typeface.NORMAL)
                    addressBinding.btnClearPickUp.invisible()
                }
            }
        }
    }
}
