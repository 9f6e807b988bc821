package app.runner

/** A built log event: the event builder and its kind. */
class Result(val event: Any?, val kind: Int)
