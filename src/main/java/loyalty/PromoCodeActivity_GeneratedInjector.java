package loyalty;

/**
 * Injector of PromoCodeActivity; the activity component implements it. Empty marker interface with no members.
 */
public interface PromoCodeActivity_GeneratedInjector {
}
