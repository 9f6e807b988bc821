// Stand-in for Google Pay's wallet service client (play-services-wallet is not served by the registry): the bundle sent with each request and the bound service.
package walletclient

import android.os.Bundle
import api.ApiClient

class WalletClient(private val requestBundle: Bundle, private val service: WalletServiceProxy) : ApiClient {
    fun getRequestBundle(): Bundle = requestBundle

    fun getService(): Any = service
}
