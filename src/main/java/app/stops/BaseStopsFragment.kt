package app.stops

import androidx.fragment.app.Fragment

/** Base of the full-screen stops screens that set a route's pickup, dropoff and stops. */
abstract class BaseStopsFragment : Fragment()
