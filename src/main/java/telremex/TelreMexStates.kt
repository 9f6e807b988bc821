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

/** The pin picks a new pickup on the map. */
object SetPickupState : TelreMexState()

/** The pin picks a new dropoff or stop on the map. */
object SetDropoffState : TelreMexState()

/** The pickup of the booking is being edited. */
object EditPickupState : TelreMexState()

/** The dropoff of the booking is being edited. */
object EditDropoffState : TelreMexState()

/** An address is being typed for a new spot. */
object AutocompleteType : TelreMexState()

/** An address is being typed while the ride details are confirmed. */
object AutocompleteConfirmRideDetailsType : TelreMexState()

/** An address is being typed for the pickup being edited. */
object AutocompleteEditPickupType : TelreMexState()

/** An address is being typed for the dropoff being edited. */
object AutocompleteEditDropoffType : TelreMexState()
