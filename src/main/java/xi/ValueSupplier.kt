package xi

/**
 * Creates a session on request.
 */
interface ValueSupplier {
    fun createSession(): Any
}
