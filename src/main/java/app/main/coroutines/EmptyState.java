/*
 * Singleton LoyaltyItemClickListener subtype, used through INSTANCE, with no members.
 */
package app.main.coroutines;

public final class EmptyState extends LoyaltyItemClickListener {
    public static final EmptyState INSTANCE = new EmptyState();
}
