package app.booking.vehicle

/**
 * Events of the vehicle selection, sent through BookingViewModel.events
 */
interface BookingEvent
