package safety

import android.os.Bundle
import androidx.navigation.NavArgs

/** The safety sheet's arguments: it takes none, the ride comes from the activity's SafetyViewModel. */
class SafetyBottomSheetArgs : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SafetyBottomSheetArgs = SafetyBottomSheetArgs()
    }
}
