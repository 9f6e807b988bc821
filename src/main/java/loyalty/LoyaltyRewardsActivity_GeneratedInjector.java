package loyalty;

/**
 * Injector of LoyaltyRewardsActivity; the activity component implements it. Empty marker interface with no members.
 */
public interface LoyaltyRewardsActivity_GeneratedInjector {
}
