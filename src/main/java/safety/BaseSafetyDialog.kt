package safety

import android.app.Dialog
import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The safety screens' dialogs, each drawn by its own Compose content: variant 1 (the safety sheet)
 * rises from the bottom, variant 0 (ride sharing) fills the screen.
 */
abstract class BaseSafetyDialog(private val variant: Int) : BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = when (variant) {
        1 -> (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        else -> Dialog(requireContext(), android.R.style.Theme_Material_Light_NoActionBar_Fullscreen)
    }
}
