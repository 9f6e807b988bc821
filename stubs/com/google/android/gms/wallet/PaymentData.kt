// Stand-in for Google Pay's PaymentData (play-services-wallet is not served by the registry): the
// payment JSON travels in the result intent under the key below; with no payment made there is none.
package com.google.android.gms.wallet

import android.content.Intent

class PaymentData private constructor(private val json: String) {
    fun toJson(): String = json

    companion object {
        private const val EXTRA_PAYMENT_DATA = "com.google.android.gms.wallet.PaymentData"

        @JvmStatic
        fun fromJson(json: String): PaymentData = PaymentData(json)

        @JvmStatic
        fun getFromIntent(data: Intent): PaymentData? = data.getStringExtra(EXTRA_PAYMENT_DATA)?.let { PaymentData(it) }
    }
}
