package layout.measure

/**
 * Resolves the size an image request should load at.
 */
internal interface Measurer {
    suspend fun measure(): ComponentSize
}
