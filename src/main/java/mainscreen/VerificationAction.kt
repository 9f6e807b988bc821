package mainscreen

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ecabsmobileapplication.R

/**
 * Navigation to the identity verification flow; it carries no arguments.
 */
class VerificationAction : NavDirections {
    override val actionId: Int = R.id.action_global_verification
    override val arguments: Bundle
        get() = Bundle()
}
