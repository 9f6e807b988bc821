package about.navigation;

/**
 * Injector of AboutActivity; the activity component implements it. Empty marker interface with no members.
 */
public interface AboutActivity_GeneratedInjector {
}
