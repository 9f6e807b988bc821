package app.stops

import android.view.View
import com.evnevik.customer.ui.main.booking.fullscreen.DriverNoteFragment
import androidx.navigation.fragment.NavHostFragment

class DriverNoteClickListener(val fragment: DriverNoteFragment, val action: Int) :
    View.OnClickListener {
    /**
     * Action 0 only pops back; any other value first hands the typed note to the previous entry
     * under "result_key_driver_note".
     */
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                NavHostFragment.findNavController(fragment).s()
            }

            else -> {
                NavHostFragment.findNavController(fragment).m().let {
                    it?.b()?.d(
                        fragment.binding!!.noteInput.text.toString(), "result_key_driver_note"
                    )
                }
                // Pops after the note is handed over, so the previous screen receives it.
                NavHostFragment.findNavController(fragment).s()
            }
        }
    }
}
