package cancel;

/**
 * Injector of CancelRideActivity; the activity component implements it. Empty marker interface with no members.
 */
public interface CancelRideActivity_GeneratedInjector {
}
