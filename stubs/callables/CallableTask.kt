// Stands in for Firebase App Check's exchange call (not served): runs one token exchange off the main thread.
package callables

import androidx.emoji2.text.ExchangeRequest
import exchange.TokenExchangeClient
import java.util.concurrent.Callable

class CallableTask(val kind: Int, val client: TokenExchangeClient, val request: ExchangeRequest) : Callable<Any?> {
    override fun call(): Any? = client.exchange(request)
}
