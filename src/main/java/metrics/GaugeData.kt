package metrics

/**
 * Gauge readings (CPU, memory) of one session.
 */
class GaugeData(val sessionId: String, val readings: List<Long> = emptyList())
