package map;

/**
 * Injector of CustomMapFragment; the fragment component implements it. Empty marker interface with no members.
 */
public interface CustomMapFragmentInjector {
}
