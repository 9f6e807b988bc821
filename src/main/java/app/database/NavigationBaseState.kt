package app.database

/**
 * State of the booking-confirmed screen: cancelled (DefaultNavigationState), looking for a driver
 * or connecting to one.
 */
abstract class NavigationBaseState
