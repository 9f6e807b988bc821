/*
 * Handles clicks on the edit-pickup screen. Action 0 navigates up. Any other action puts the
 * fragment into its confirm state, then saves the booking through the view model on its own scope
 * with the IO dispatcher, but only when both a way point and a price are set.
 */
package app.rides.editflow

import android.view.View
import androidx.lifecycle.viewModelScope
import com.evnevik.customer.feature.rides.ui.fragment.EditPickupFragment
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import rides.viewmodel.jobs.editPickupSaveBooking

class EditPickupClickListener(
    private val fragment: EditPickupFragment,
    private val clickAction: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (clickAction) {
            ACTION_BACK -> {
                fragment.findNavController().navigateUp()
            }

            else -> {
                fragment.setConfirmState(true)
                val wayPoint = fragment.wayPoint
                val price = fragment.price
                // The confirm state is set before this check, so it is set even when either value
                // is null and no save starts.
                if (wayPoint != null && price != null) {
                    val vm = fragment.viewModel
                    val booking = fragment.booking
                    vm.viewModelScope.launch(Dispatchers.IO) { vm.editPickupSaveBooking(booking, wayPoint, price) }
                }
            }
        }
    }
}

private const val ACTION_BACK = 0
