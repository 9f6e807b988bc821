package providers

/** Maps one value to another. */
interface Transformer {
    fun apply(input: Any?): Any?
}
