/*
 * Holds one shared instance of DispatcherBase that adds no members.
 */
package app.scheduler;

import app.database.DispatcherBase;

public final class IoDispatcher extends DispatcherBase {
    public static final IoDispatcher instance = new IoDispatcher();
}
