/*
 * Serves as a one-argument callback for the stops screen, with mode choosing the action on the
 * fragment's stops list and UI. Each branch casts the argument to the type it expects (a Number, a
 * BookingViewHolder or a Pair), so a wrong type throws at the cast; every branch returns Unit.
 */
package app.stops

import app.booking.ui.BookingViewHolder
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.ui.main.booking.fullscreen.Stops2RouteFragment
import app.database.h6
import sr.w_2

class StopsRouteCallback(
    val fragment: Stops2RouteFragment,
    val mode: Int
) : fs.p_2(1), Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any {
        when (mode) {
            0 -> { // deleteStop
                val index = (value as Number).toInt()
                // Only an index not above w_2.e(stops) is removed; otherwise nothing changes and
                // the UI is not refreshed.
                if (index <= w_2.e(fragment.stops)) {
                    fragment.stops.removeAt(index)
                    fragment.updateStopsUi()
                }
            }
            1 -> { // clear the stop at the given index
                // Clearing keeps the list size, so later indices do not shift, unlike deletion.
                fragment.stops[(value as Number).toInt()] = null
                fragment.updateStopsUi()
            }
            2 -> { // start dragging the stop
                val viewHolder = value as BookingViewHolder
                fragment.itemTouchHelper.value.startDrag(viewHolder)
            }
            3 -> { // location picked for the current stop
                val bundle = value as Pair<*, *>
                // Prices are loaded only for the first stop, when stopCount is 0.
                if (fragment.stopCount == 0) {
                    fragment.mainViewModel.value.loadPricesAt((bundle.second as WayPoint).latLng)
                }
                // replace an existing stop, otherwise append a new one
                if (fragment.stopCount < fragment.stops.size) {
                    // With three stops and stopCount 1, slot 1 is overwritten; with stopCount 3
                    // the waypoint is appended instead.
                    fragment.stops[fragment.stopCount] = bundle.second as WayPoint
                    fragment.stopsAdapter.updateStop(bundle.second as WayPoint, fragment.stopCount)
                } else {
                    fragment.stops.add(bundle.second as WayPoint)
                    fragment.stopsAdapter.addStop(bundle.second as WayPoint)
                }
                fragment.refreshStops()
                val navBackStackEntry = h6.d(fragment).h()
                if (navBackStackEntry != null) {
                    val savedStateHandle = navBackStackEntry.b()
                    if (savedStateHandle != null) {
                        val result = savedStateHandle.c<Pair<String, WayPoint>>("result_key_location")
                    }
                }
            }
            else -> { // onBackPressed callback
                h6.d(fragment).s()
            }
        }
        return Unit
    }
}
