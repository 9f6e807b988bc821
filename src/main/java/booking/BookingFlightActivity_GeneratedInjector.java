package booking;

/**
 * Injector of BookingFlightActivity; the activity component implements it. Empty marker interface with no members.
 */
public interface BookingFlightActivity_GeneratedInjector {
}
