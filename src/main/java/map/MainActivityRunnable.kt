package map

import androidx.navigation.NavHostController
import androidx.navigation.fragment.NavHostFragment
import com.evnevik.customer.feature.main.MainActivity

/**
 * Runs on the main activity once a fragment transaction is committed; kind 1 follows the overlay
 * navigation host that was just added: the activity takes its controller and listens to its
 * destinations.
 */
class MainActivityRunnable(private val activity: MainActivity, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            1 -> {
                val navHost = activity.navHostFragment.value as NavHostFragment
                activity.navController = navHost.navController as NavHostController
                activity.navController.addOnDestinationChangedListener(activity)
            }
        }
    }
}
