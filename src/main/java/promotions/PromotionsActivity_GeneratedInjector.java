package promotions;

/**
 * Injector of PromotionsActivity; the activity component implements it. Empty marker interface with no members.
 */
public interface PromotionsActivity_GeneratedInjector {
}
