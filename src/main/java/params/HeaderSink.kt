package params

/**
 * Takes an already encoded key-value pair.
 */
interface HeaderSink {
    fun addEncoded(key: String, value: String)
}
