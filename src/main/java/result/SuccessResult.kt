/*
 * A success result holding an untyped payload, which callers cast to the type they expect.
 */
package result

data class SuccessResult(val data: Any?) : Result() {
    override fun toString(): String = "Success(data=$data)"
}
