// Stand-in for Google Pay's IsReadyToPayRequest (play-services-wallet is not served by the
// registry): it keeps the request JSON it was built from.
package com.google.android.gms.wallet

class IsReadyToPayRequest private constructor(private val json: String) {
    fun toJson(): String = json

    companion object {
        @JvmStatic
        fun fromJson(json: String): IsReadyToPayRequest = IsReadyToPayRequest(json)
    }
}
