package payments;

/**
 * Injector of PaymentActivity; the activity component implements it. Empty marker interface with no members.
 */
public interface PaymentActivity_GeneratedInjector {
}
