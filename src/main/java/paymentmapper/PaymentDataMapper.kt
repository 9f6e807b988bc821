package paymentmapper

import com.google.android.gms.wallet.PaymentData
import org.json.JSONObject

/**
 * The card token that Google Pay hands back, read from the payment data's tokenization data; it
 * goes with the booking as its Google Pay token.
 */
fun PaymentData.toPlace(): String =
    JSONObject(toJson())
        .getJSONObject("paymentMethodData")
        .getJSONObject("tokenizationData")
        .getString("token")
