/*
 * Handles clicks on the stops route screen. Action 0 pops the back stack; any other action checks
 * the fragment's non-null stops before saving them. The checks run in a fixed order: the distance
 * between consecutive stops, then a first-to-last distance check for short lists, then a drop-off
 * area check for each stop after the first. The first failing check shows a banner or redirects,
 * then returns. Only when every check passes are the stops stored on the main view model's
 * booking, followed by navigation and two logging calls.
 */
package app.stops

import android.view.View
import androidx.lifecycle.t1_2
import app.database.distanceBetween
import app.di.ActionGlobalOverlayDistance
import tenant2.TenantRegions
import com.evnevik.customer.ui.main.MainViewModel
import com.evnevik.customer.ui.main.booking.fullscreen.Stops2RouteFragment
import com.evnevik.customer.ui.view.BannerLength
import com.ecabsmobileapplication.R
import com.google.android.gms.maps.model.LatLng
import ui.banner.BannerPopup
import ui.banner.BannerWarning
import androidx.navigation.fragment.NavHostFragment

/**
 * Only action 0 is special; every other value runs the full validation path. The fragment supplies
 * the stops, the binding, both view models and the navigation controller.
 */
class StopsRouteClickListener(val fragment: Stops2RouteFragment, val action: Int):View.OnClickListener {
    override fun onClick(view: View?) {
        when(action) {
            0 -> {
                NavHostFragment.findNavController(fragment).popBackStack()
            }
            else -> {
                fragment.requireActivity().let {
                    t1_2.t0(it)
                }
                // Null entries are dropped first, so every index below refers to the filtered
                // list. An empty list passes the loop, but first() below then throws
                // NoSuchElementException.
                val waypoints = fragment.stops.filterNotNull()
                // Consecutive stops closer than 100 m are rejected
                waypoints.toList().forEachIndexed { index, wayPoint ->
                    if (index != waypoints.toList().lastIndex) {
                        val nextLocation = waypoints.toList()[index + 1].latLng
                        val currentLocation = wayPoint.latLng
                        val distance = distanceBetween(nextLocation, currentLocation)
                        if (distance < 100) {
                            val bannerAlertPopup = BannerPopup(
                                fragment.requireContext(),
                                BannerWarning(fragment.getString(R.string.booking_address_error_same_location))
                            )
                            // binding is force-unwrapped, so the fragment's view must still exist
                            // when a banner is shown.
                            bannerAlertPopup.show(fragment.binding!!.root,
                                BannerLength.LENGTH_LONG)
                            return
                        }
                    }
                }
                val firstLocation = LatLng(waypoints.toList().first().latitude, waypoints.toList().first().longitude)
                val secondLocation = LatLng(waypoints.toList().last().latitude, waypoints.toList().last().longitude)
                // With exactly two stops, the loop above already compared this pair. With one
                // stop, first and last are the same entry, so the distance is measured from a
                // point to itself.
                if (waypoints.toList().size < 3 && distanceBetween(firstLocation,secondLocation) < 100) {
                    val bannerAlertPopup = BannerPopup(
                        fragment.requireContext(),
                        BannerWarning(fragment.getString(R.string.booking_address_error_same_location))
                    )
                    bannerAlertPopup.show(fragment.binding!!.root,
                        BannerLength.LENGTH_LONG)
                    return
                }
                // Index 0 is skipped, so the first stop is never checked against the drop-off
                // area. The first later stop found outside the area triggers a redirect, and
                // nothing is saved.
                waypoints.toList().forEachIndexed { index, wayPoint ->
                    if (index > 0) {
                        val location = wayPoint.latLng
                        if (!TenantRegions.isInDropoffArea(
                                fragment.requireContext(),
                                location
                            )
                        ) {

                            // This screen is popped before navigating, so it is not left on the
                            // back stack under the distance overlay.
                            NavHostFragment.findNavController(fragment).popBackStack()
                            NavHostFragment.findNavController(fragment).navigate(
                                ActionGlobalOverlayDistance(
                                    requireNotNull(waypoints.toList().first()),
                                    requireNotNull(waypoints.toList().last())
                                )
                            )

                            return
                        }
                    }
                }
                (fragment.mainViewModel.value as MainViewModel).booking.let {
                    // The booking is written only here, so a rejected click leaves it unchanged.
                    it.setStops(waypoints.toList())
                }
                // routeViewModel's value is cast to StopsRouteFragmentArgs, and the cast throws
                // ClassCastException if it holds any other type.
                NavHostFragment.findNavController(fragment).navigate(ActionStopsRouteToOverlay2((fragment.routeViewModel.value as StopsRouteFragmentArgs).location,false))
                // Both logging calls run only on the success path, after navigation.
                t1_2.D0(fragment.requireContext(), "stops_route_create", null)
                t1_2.d1(fragment.requireContext(), "StopsRouteScreen")

            }
        }
    }
}
