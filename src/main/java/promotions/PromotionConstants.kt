package promotions

import com.ecabsmobileapplication.R

/**
 * The payment methods a promotion can be limited to, and the label shown for each in its terms.
 */
object PromotionConstants {
    @JvmField
    val PAYMENT_METHODS = listOf("CASH", "CARD", "GOOGLEPAY", "APPLEPAY", "ACCOUNT")

    @JvmField
    val PAYMENT_METHOD_LABELS = mapOf(
        "CASH" to R.string.payment_method_cash,
        "CARD" to R.string.rides_details_payment_method_card,
        "GOOGLEPAY" to R.string.payment_method_google_pay,
        "APPLEPAY" to R.string.payment_method_apple_pay,
        "ACCOUNT" to R.string.rides_details_payment_method_account,
    )
}
