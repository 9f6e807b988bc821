package app.booking.nav;

/**
 * Empty marker interface with no members; a Hilt component implements it.
 */
public interface BookingTimeInjector {
}
