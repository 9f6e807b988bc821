package update;

/**
 * Injector of UpdateActivity; the activity component implements it. Empty marker interface with no members.
 */
public interface UpdateActivity_GeneratedInjector {
}
