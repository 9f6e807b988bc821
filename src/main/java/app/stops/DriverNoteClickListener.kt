/*
 * Handles taps on the driver-note screen. Action 0 just closes it; any other action first hands
 * the typed note back to the previous screen and then closes it.
 */
package app.stops

import android.view.View
import com.evnevik.customer.ui.main.booking.fullscreen.DriverNoteFragment
import androidx.navigation.fragment.NavHostFragment

class DriverNoteClickListener(val fragment: DriverNoteFragment, val action: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                NavHostFragment.findNavController(fragment).popBackStack()
            }

            else -> {
                // The note is written before popBackStack because after the pop this call would
                // return a different entry; with no previous entry, nothing is stored.
                NavHostFragment.findNavController(fragment).previousBackStackEntry.let {
                    it?.savedStateHandle?.set(
                        "result_key_driver_note", fragment.binding!!.noteInput.text.toString()
                    )
                }
                NavHostFragment.findNavController(fragment).popBackStack()
            }
        }
    }
}
