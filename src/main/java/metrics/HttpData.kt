package metrics

/**
 * A network request metric: URL, method, response code and duration in microseconds.
 */
class HttpData(val url: String, val method: String, val responseCode: Int, val durationUs: Long)
