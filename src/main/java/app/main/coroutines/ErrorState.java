/*
 * Singleton LoyaltyItemClickListener subtype reached through INSTANCE, adding no members.
 */
package app.main.coroutines;

public final class ErrorState extends LoyaltyItemClickListener {
    public static final ErrorState INSTANCE = new ErrorState();
}
