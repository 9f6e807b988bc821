package mainscreen;

/**
 * Injector of MainActivity; the activity component implements it. Empty marker interface with no members.
 */
public interface MainActivity_GeneratedInjector {
}
