package app.receivers

/**
 * Holds the params a request builder is given.
 */
class RequestSource(val params: Any?)
