package app.tracking;

import app.database.NavigationBaseState;

/**
 * Stateless shared navigation state; use INSTANCE.
 */
public final class DefaultNavigationState extends NavigationBaseState {
    public static final DefaultNavigationState INSTANCE = new DefaultNavigationState();
}
