package session

/**
 * A performance session: its id and whether gauges and events are collected in it.
 */
class PerfSessionInfo(val sessionId: String, val isGaugeAndEventCollectionEnabled: Boolean)
