package ak

import lk.RequestResult

/**
 * Builds a named request; the params set last go into the built result.
 */
class RequestBuilder(val name: String) {
    var params: Any? = null

    fun setParams(params: Any?): RequestBuilder {
        this.params = params
        return this
    }

    fun build(): RequestResult = RequestResult(name, params)
}
