package app.booking.nav

import androidx.activity.OnBackPressedCallback
import app.di.ActionGlobalTimeToStops
import com.evnevik.customer.ui.main.booking.overlay.BookingTimeFragment
import androidx.transition.Transition
import kotlin.jvm.internal.Lambda
import java.time.Instant
import java.time.ZoneOffset
import androidx.navigation.fragment.NavHostFragment

// kind selects which of the fragment's callbacks this instance stands for
class BookingTimeLambda(
    val fragment: BookingTimeFragment,
    val kind: Int
) : Lambda<Unit>(1), Function1<Any?, Unit> {

    /**
     * Kind 0 tolerates a missing nav controller and does nothing then; every other kind looks one
     * up unconditionally.
     */
    fun onResult(event: Transition) {
        when (kind) {
            0 -> {
                NavHostFragment.findNavController(fragment).popBackStack()
            }
            else -> {
                // When the screen was opened to return a result, going back takes priority over
                // opening the stops screen.
                if (fragment.args.isPopAction) {
                    NavHostFragment.findNavController(fragment).popBackStack()
                } else {
                    // The pickup waypoint, when set, is passed both as the focused point and as
                    // the only entry of the waypoint list; without one both are left out.
                    val pickupWaypoint = fragment.viewModel.booking.pickupWaypoint
                    val list = pickupWaypoint?.let { listOf(it) } ?: emptyList()
                    val navController = NavHostFragment.findNavController(fragment)
                    val point = list.firstOrNull()
                    val points = list.takeIf { it.isNotEmpty() }?.toTypedArray()
                    navController.navigate(ActionGlobalTimeToStops(point, points, false, false))
                }
            }
        }
    }

    @Override
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> onResult(value as Transition)
            // Kind 1 receives a date selection as epoch milliseconds.
            1 -> {
                val selection = value as Long?
                fragment.timeOffsetMinutes = 0
                fragment.resetChipStyles()
                // The picker's selection is a UTC-midnight value, so the date is read back in UTC.
                fragment.selectedDate = Instant.ofEpochMilli(selection!!).atZone(ZoneOffset.UTC).toLocalDate()
                fragment.updateDateText()
            }
            2 -> {
                // The cast only checks the argument type; back handling itself is left to the
                // fragment.
                value as OnBackPressedCallback
                fragment.handleBackPress()
            }
            else -> onResult(value as Transition)
        }
    }
}
