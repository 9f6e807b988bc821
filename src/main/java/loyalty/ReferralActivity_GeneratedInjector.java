package loyalty;

/**
 * Injector of ReferralActivity; the activity component implements it. Empty marker interface with no members.
 */
public interface ReferralActivity_GeneratedInjector {
}
