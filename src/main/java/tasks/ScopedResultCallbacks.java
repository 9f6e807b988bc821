/*
 * Marker type adding no members to the ResultCallbacks contract.
 */
package tasks;

import apicallbacks.ResultCallbacks;

public interface ScopedResultCallbacks extends ResultCallbacks {
}
