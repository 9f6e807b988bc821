package lk

/**
 * A built request: its name and the params it was built with.
 */
class RequestResult(val name: String, val params: Any?)
