package perks;

/**
 * Injector of LoyaltyPerksActivity; the activity component implements it. Empty marker interface with no members.
 */
public interface LoyaltyPerksActivity_GeneratedInjector {
}
