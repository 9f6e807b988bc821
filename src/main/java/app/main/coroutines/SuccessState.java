/*
 * Singleton LoyaltyItemClickListener subtype; INSTANCE is the only object, with no members.
 */
package app.main.coroutines;

public final class SuccessState extends LoyaltyItemClickListener {
    public static final SuccessState INSTANCE = new SuccessState();
}
