package network

/**
 * The address of a request.
 */
class RequestUrl(val url: String) {
    override fun toString(): String = url
}
