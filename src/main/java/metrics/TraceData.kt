package metrics

/**
 * A finished trace: its name, start and duration in microseconds.
 */
class TraceData(val name: String, val clientStartTimeUs: Long, val durationUs: Long)
