package rides;

/**
 * Injector of RidesActivity; the activity component implements it. Empty marker interface with no members.
 */
public interface RidesActivity_GeneratedInjector {
}
