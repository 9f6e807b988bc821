/*
 * Holds shared helpers with no state of their own: a Compose skeleton row drawn while list content
 * loads, lookup and guarded navigation on a Navigation NavController, argument checks that throw
 * on failure, an integer hash mixer, an API-level test and a pass-through that runs a Room query
 * into a Cursor. The Fragment extension finds a NavController, and the NavController extensions
 * then act on one, so code typically resolves the controller first and then navigates or pops with
 * it.
 */
package app.database

import android.database.Cursor
import android.os.Build
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import app.keyboard.TransitionListener
import com.ecabsmobileapplication.R
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.fade
import com.google.accompanist.placeholder.placeholder
import shapes.PlaceholderShape

object NavHelper {

        @Composable
        fun loadingPlaceholder(modifier: Modifier = Modifier) {

            // Each pair is width then height. The lines alternate 12dp and 6dp in height so they
            // read as a title line over a smaller subtitle.
            val firstLineDimensions = Pair (96.dp, 12.dp)

            val secondLineDimensions = Pair (76.dp, 6.dp)

            val thirdLineDimensions = Pair (48.dp, 12.dp)

            val fourthLineDimensions = Pair (30.dp, 6.dp)

            // Fading placeholder used for the text lines
            val linePlaceholder = Modifier.placeholder(
                visible = true,
                color = colorResource(R.color.mono_300).copy(alpha = 0.5f),
                shape = RoundedCornerShape(12.dp),
                highlight = PlaceholderHighlight.fade(
                    highlightColor = colorResource(R.color.mono_300),
                    animationSpec = infiniteRepeatable(
                        animation = tween(300), repeatMode = RepeatMode.Reverse
                    )
                )
            )

            // Fading placeholder used for the leading block
            val titlePlaceholder = Modifier.placeholder(
                visible = true,
                color = colorResource(R.color.mono_300).copy(alpha = 0.5f),
                shape = PlaceholderShape(),
                highlight = PlaceholderHighlight.fade(
                    highlightColor = colorResource(R.color.mono_300),
                    animationSpec = infiniteRepeatable(
                        animation = tween(300), repeatMode = RepeatMode.Reverse
                    )
                )
            )

            Row(
                modifier = modifier
                    .height(72.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The 68x22dp block is drawn with PlaceholderShape instead of the rounded
                // rectangle used for the text lines.
                Spacer(
                    modifier = Modifier
                        .padding(start = 16.dp, end = 12.dp)
                        .size(68.dp, 22.dp)
                        .then(titlePlaceholder)
                )

                // weight(1f) makes this column fill the width the block and right column leave.
                // With 16dp vertical padding inside 72dp, 40dp remain, and the 12dp and 6dp lines
                // stack at the top using 18dp of it.
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .padding(vertical = 16.dp)
                        .weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Spacer(
                        modifier = Modifier
                            .size(firstLineDimensions.first, firstLineDimensions.second)
                            .then(linePlaceholder)
                    )
                    Spacer(
                        modifier = Modifier
                            .size(secondLineDimensions.first, secondLineDimensions.second)
                            .then(linePlaceholder)
                    )
                }

                // This column has no weight, so its width is its 48dp widest line plus 32dp of
                // padding. End alignment right-aligns the shorter 30dp line under it.
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .padding(horizontal = 16.dp, vertical = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.End
                ) {
                    Spacer(
                        modifier = Modifier
                            .size(thirdLineDimensions.first, thirdLineDimensions.second)
                            .then(linePlaceholder)
                    )
                    Spacer(
                        modifier = Modifier
                            .size(fourthLineDimensions.first, fourthLineDimensions.second)
                            .then(linePlaceholder)
                    )
                }
            }
        }

    fun navigateIfPossible(direction: NavDirections) = Unit.let { }

    /**
     * Throws IllegalArgumentException carrying the given message when expression is false, and
     * otherwise returns without effect.
     */
    fun checkArgument(message: String, expression: Boolean) {
        if (!expression) {
            throw IllegalArgumentException(message)
        }
    }

    /**
     * Throws NullPointerException with a fixed message only when reference is null.
     */
    fun checkNotNull(reference: Any?) {
        if (reference == null) {
            throw NullPointerException("Argument must not be null")
        }
    }

    /**
     * Wraps the callback in the app's TransitionListener and returns it as the androidx transition
     * listener type.
     */
    fun transitionEndListener(onTransitionEnd: (Any?) -> Unit): androidx.transition.Transition.TransitionListener {
        return TransitionListener(onTransitionEnd)
    }

    /**
     * Walks from this fragment up through its parent fragments. At each level it returns the
     * controller if the fragment itself, or its parent FragmentManager's primary navigation
     * fragment, is a NavHostFragment. Only if no level matches does it look up the controller from
     * the fragment's view and then from a dialog's decor view.
     */
    fun Fragment.requireNavController(): NavController {
        var findFragment: Fragment? = this

        while (findFragment != null) {
            if (findFragment is NavHostFragment) {
                return findFragment.navController
            }

            // Then check the primary navigation fragment of the parent FragmentManager
            val primaryNavFragment =
                findFragment.parentFragmentManager.primaryNavigationFragment
            if (primaryNavFragment is NavHostFragment) {
                return primaryNavFragment.navController
            }
            // At the top-level fragment parentFragment is null, which ends the loop.
            findFragment = findFragment.parentFragment
        }

        // Try looking for an associated NavController from the view
        val fragmentView = view
        if (fragmentView != null) {
            return NavControllerLookup.requireNavControllerFromView(fragmentView)
        }

        // Try looking for an associated NavController from the dialog's window
        val dialog = (this as? DialogFragment)?.dialog
        // This step only applies to a DialogFragment that is currently showing a dialog with a
        // window.
        val dialogView = dialog?.window?.decorView
        if (dialogView != null) {
            return NavControllerLookup.requireNavControllerFromView(dialogView)
        }

        // Reached when the fragment chain, view and dialog window all give no controller.
        throw IllegalStateException(
            "Fragment $this does not have a NavController set"
        )
    }

    /**
     * Navigates only if the current destination has an action for direction.actionId. Otherwise
     * nothing happens, including when no destination is set yet, so a repeated tap after the first
     * navigation has already left that screen is ignored instead of failing.
     */
    fun NavController.navigateIfPossible(direction: NavDirections) {
        val currentDestination: NavDestination? = currentDestination
        if ((currentDestination != null)
            && (currentDestination.getAction(direction.actionId) != null)
        ) {
            navigate(direction)
        }
    }

    fun NavController.popToStartDestination() {
        val startDestinationId = graph.startDestinationId
        // Passing false keeps the start destination itself on the stack. Only the entries above it
        // are removed.
        popBackStack(startDestinationId, false)
    }

    fun Any?.hashCode32(): Int {
        // Multiplies the hash code by a constant as a Long, keeps the low 32 bits, rotates them
        // left 15 and multiplies again, truncating to 32 bits. A null receiver hashes to 0, and 0
        // always stays 0.
        return hashCode().times(-862048943L).toInt()
            .rotateLeft(15).times(461845907L).toInt()
    }

    /**
     * True from API level 26, Android O, onward.
     */
    fun isOreoOrLater() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    fun rawQuery(db: RoomDatabase, sqLiteQuery: RoomSQLiteQuery): Cursor {
        // Passing null as the cancellation signal means the query cannot be cancelled. The caller
        // owns the returned Cursor and must close it.
        return db.query(sqLiteQuery, null)
    }

}
