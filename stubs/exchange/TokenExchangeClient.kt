// Stands in for Firebase App Check's debug provider and network client (not served): there is no attestation server, so an exchange answers a token of its own.
package exchange

import androidx.emoji2.text.ExchangeRequest
import refresh.DefaultToken
import java.util.UUID
import java.util.concurrent.Executor

class TokenExchangeClient(val backgroundExecutor: Executor) {
    fun exchange(request: ExchangeRequest): DefaultToken =
        DefaultToken(UUID.nameUUIDFromBytes(request.debugSecret.toByteArray()).toString(), 3_600_000L, System.currentTimeMillis())
}
