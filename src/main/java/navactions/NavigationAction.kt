package navactions

import androidx.navigation.NavBackStackEntry

/** A navigation step of [kind] taken for [target] from the back-stack [entry]. */
class NavigationAction(val kind: Int, val target: Any?, val entry: NavBackStackEntry)
