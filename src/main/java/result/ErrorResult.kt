package result

/**
 * Failure outcome; the payload is untyped, so readers must cast it to the error type they expect.
 */
data class ErrorResult(val error: Any?) : Result() {
    override fun toString(): String = "Error(error=$error)"

    companion object {
        /** An error result whose error is the given message. */
        fun message(message: String): ErrorResult = ErrorResult(message)
    }
}
