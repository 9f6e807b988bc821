package functions

/** Maps one value to another. */
interface Function {
    fun transform(o: Any?): Any?
}
