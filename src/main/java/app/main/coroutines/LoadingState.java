/*
 * LoyaltyItemClickListener subtype with one shared INSTANCE and no members.
 */
package app.main.coroutines;

public final class LoadingState extends LoyaltyItemClickListener {
    public static final LoadingState INSTANCE = new LoadingState();
}
