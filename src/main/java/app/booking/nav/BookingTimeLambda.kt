package app.booking.nav

import androidx.activity.OnBackPressedCallback
import app.database.NavControllerLookup
import app.di.ActionGlobalTimeToStops
import com.evnevik.customer.ui.main.booking.overlay.BookingTimeFragment
import functions.LambdaBase
import java.time.Instant
import tenant2.TenantRegions
import view.animation.BookingEvent
import androidx.navigation.fragment.NavHostFragment

// kind selects which of the fragment's callbacks this instance stands for
class BookingTimeLambda(
    val fragment: BookingTimeFragment,
    val kind: Int
) : LambdaBase(1), Function1<Any?, Unit> {

    /**
     * Kind 0 tolerates a missing nav controller and does nothing then; every other kind looks one
     * up unconditionally.
     */
    fun onResult(event: BookingEvent) {
        when (kind) {
            0 -> {
                NavControllerLookup.findNavControllerOrNull(fragment)?.navigateBack()
            }
            else -> {
                // When the screen was opened to return a result, going back takes priority over
                // opening the stops screen.
                if (fragment.args.value.shouldNavigateBack) {
                    NavHostFragment.findNavController(fragment).navigateBack()
                } else {
                    // The pickup waypoint, when set, is passed both as the focused point and as
                    // the only entry of the waypoint list.
                    val pickupWaypoint = fragment.mainViewModel.value.booking.pickupWaypoint
                    val list = pickupWaypoint?.let { listOf(it) } ?: emptyList()
                    val navController = NavHostFragment.findNavController(fragment)
                    val point = list.first()
                    val points = list.toTypedArray()
                    navController.navigate(ActionGlobalTimeToStops(point, points, false, false))
                }
            }
        }
    }

    @Override
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> onResult(value as BookingEvent)
            // Kind 1 receives a date selection as epoch milliseconds.
            1 -> {
                val selection = value as Long?
                fragment.timeOffsetMinutes = 0
                fragment.resetChipStyles()
                // The date is taken in the tenant's region zone, not the device zone, so one
                // instant can fall on a different calendar day per region.
                val z = TenantRegions.timezoneOf(fragment.tenant.value)
                fragment.selectedDate = Instant.ofEpochMilli(selection!!).atZone(z).toLocalDate()
                fragment.updateDateText()
            }
            2 -> {
                // The cast only checks the argument type; back handling itself is left to the
                // fragment.
                value as OnBackPressedCallback
                fragment.handleBackPress()
            }
            else -> onResult(value as BookingEvent)
        }
    }
}
