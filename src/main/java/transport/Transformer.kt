package transport

/** Turns a value into the form it is sent in. */
interface Transformer {
    fun transform(o: Any?): Any?
}
