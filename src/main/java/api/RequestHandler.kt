package api

/**
 * A remote call run on a connected client; the result goes to source.
 */
interface RequestHandler {
    fun execute(client: ApiClient, source: Any?)
}
