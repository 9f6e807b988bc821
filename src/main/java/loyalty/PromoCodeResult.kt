package loyalty

/**
 * Outcome of checking a loyalty promo code: a valid voucher, a rejected code or a failed check.
 */
sealed class PromoCodeResult

/**
 * The code is unknown or no longer valid.
 */
object PromoCodeFailure : PromoCodeResult() {
    override fun toString(): String = "PromoCodeFailure"
}

/**
 * The check itself failed, so nothing is known about the code.
 */
object PromoCodeGenericError : PromoCodeResult() {
    override fun toString(): String = "PromoCodeGenericError"
}
