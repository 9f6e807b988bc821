package app.rides.editflow

import androidx.fragment.app.Fragment

/**
 * The screen that owns the rides tabs; its fragment resolves the tab titles.
 */
interface RidesTabHost {
    val fragment: Fragment
}
