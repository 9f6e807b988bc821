package profile;

/**
 * Injector of ProfileActivity; the activity component implements it. Empty marker interface with no members.
 */
public interface ProfileActivity_GeneratedInjector {
}
