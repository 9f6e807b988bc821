package app.rides.editflow;

/**
 * Empty marker interface with no members; a Hilt component implements it.
 */
public interface EditDateTimeInjector {
}
