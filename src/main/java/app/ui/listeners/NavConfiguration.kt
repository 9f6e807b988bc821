package app.ui.listeners

import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph

/**
 * Settings of a toolbar's up button: the top-level destinations (where the button opens the
 * drawer instead of going up), the drawer, and what to do when nothing is left to go up to.
 */
class NavConfiguration(
    val topLevelDestinations: Set<Int>,
    val drawerLayout: DrawerLayout?,
    val onNavigateUp: Any?
) {
    /** True when the destination, or a graph whose start it is, is a top-level destination. */
    fun matches(destination: NavDestination): Boolean {
        var current: NavDestination? = destination
        while (current != null) {
            if (current.id in topLevelDestinations) return true
            val parent: NavGraph? = current.parent
            current = if (parent != null && parent.startDestinationId == current.id) parent else null
        }
        return false
    }
}
