package loyalty;

/**
 * Injector of LoyaltyMainActivity; the activity component implements it. Empty marker interface with no members.
 */
public interface LoyaltyMainActivity_GeneratedInjector {
}
