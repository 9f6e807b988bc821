package savedplaces;

/**
 * Injector of SavedPlacesActivity; the activity component implements it. Empty marker interface with no members.
 */
public interface SavedPlacesActivity_GeneratedInjector {
}
