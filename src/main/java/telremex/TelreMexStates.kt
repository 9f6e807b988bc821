package telremex

/**
 * What the spot overlay shows for the point under the map pin.
 */
abstract class TelreMexState

/** A plain address, outside any pedestrian zone. */
object CustomAddressState : TelreMexState()

/** The price went up since the vehicle was chosen; the details must be confirmed again. */
object ConfirmRideDetailsState : TelreMexState()

/** No cab of the chosen type can reach the pickup. */
object CabUnavailableState : TelreMexState()

/** All cabs are booked at the chosen time. */
object FullyBookedState : TelreMexState()

/** The point lies outside the service area. */
object LocationUnavailableState : TelreMexState()
