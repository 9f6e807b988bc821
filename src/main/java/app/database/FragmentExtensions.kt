package app.database

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun launchDelayedOnViewLifecycle(
    fragment: Fragment,
    delayMillis: Long,
    block: () -> Unit,
) {
    // Without a view, viewLifecycleOwner would throw, so nothing is scheduled then. The job is
    // cancelled when the view is destroyed, before block runs.
    if (fragment.view != null) {
        fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            delay(delayMillis)
            block()
        }
    }
}

fun Fragment.findNavControllerOrNull(): NavController? {
    // A fragment that is not added yields null here instead of a lookup.
    return if (isAdded) NavHostFragment.findNavController(this) else null
}

/**
 * Navigates only when the current destination knows the action, so a second tap that arrives after
 * the screen has already changed is ignored.
 */
fun NavController.navigateSafely(directions: NavDirections) {
    if (currentDestination?.getAction(directions.actionId) != null) {
        navigate(directions)
    }
}
