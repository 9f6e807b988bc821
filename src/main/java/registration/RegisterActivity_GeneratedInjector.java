package registration;

/**
 * Injector of RegisterActivity; the activity component implements it. Empty marker interface with no members.
 */
public interface RegisterActivity_GeneratedInjector {
}
