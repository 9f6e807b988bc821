/*
 * Shared LoyaltyItemClickListener subtype, exposed as INSTANCE and declaring no members.
 */
package app.main.coroutines;

public final class IdleState extends LoyaltyItemClickListener {
    public static final IdleState INSTANCE = new IdleState();
}
