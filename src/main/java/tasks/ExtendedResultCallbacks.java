/*
 * Marker type adding no members to the RequestSink contract.
 */
package tasks;

import apicallbacks.RequestSink;

public interface ExtendedResultCallbacks extends RequestSink {
}
