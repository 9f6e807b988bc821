package capture

/** The still-capture node: [current] is the request in flight, null between requests. */
class CaptureNode {
    var current: Any? = null
}
