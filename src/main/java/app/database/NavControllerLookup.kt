/*
 * Finds the NavController for an activity's nav host view or for any view by climbing from that
 * view through its parents and reading the navigation library's controller tag on each one. The
 * tag may hold the controller directly or inside a WeakReference, and a cleared reference is
 * skipped as if absent. Both lookups stop at the nearest ancestor with a controller and throw
 * IllegalStateException if none is found.
 */
package app.database

import android.app.Activity
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.navigation.NavController
import com.ecabsmobileapplication.R
import java.lang.ref.WeakReference

object NavControllerLookup {

    fun requireNavControllerFromActivity(activity: Activity): NavController {
        // requireViewById throws if the activity has no view with this id, so that error comes
        // before the tag search runs.
        val hostView = ActivityCompat.requireViewById<View>(activity, R.id.navHostFragment)

        // Walk up the view hierarchy until a view carries a NavController
        return generateSequence(hostView) { it.parent as? View }
            .mapNotNull { candidate ->
                when (val tag = candidate.getTag(androidx.navigation.R.id.nav_controller_view_tag)) {
                    is WeakReference<*> -> tag.get() as? NavController
                    else -> tag as? NavController
                }
            }
            .firstOrNull()
            ?: throw IllegalStateException("Activity $activity does not have a NavController set on ${R.id.navHostFragment}")
    }

    /**
     * NavHelper's fragment lookup also calls this for a fragment's own view and for a dialog's
     * decor view.
     */
    fun requireNavControllerFromView(view: View): NavController {
        // Walk up the view hierarchy until a view carries a NavController
        return generateSequence(view) { it.parent as? View }
            .mapNotNull { candidate ->
                when (val tag = candidate.getTag(androidx.navigation.R.id.nav_controller_view_tag)) {
                    is WeakReference<*> -> tag.get() as? NavController
                    else -> tag as? NavController
                }
            }
            .firstOrNull()
            ?: throw IllegalStateException("View $view does not have a NavController set")
    }

}
