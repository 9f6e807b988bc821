package about.navigation;

/**
 * Empty marker interface with no members; a Hilt component implements it.
 */
public interface LegalFragmentInjector {
}
