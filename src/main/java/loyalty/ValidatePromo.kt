/*
 * Checks a voucher code through the repository and maps the outcome to a PromoCodeResult for a
 * LiveData collector: ValidVoucher on success, PromoCodeFailure for an Invalid error,
 * PromoCodeGenericError for an Error.
 */
package loyalty

import androidx.lifecycle.LiveDataScope
import com.evnevik.customer.data.model.result.validatePromo.ValidatePromoError
import com.evnevik.customer.data.model.result.validatePromo.ValidatePromoSuccess
import com.evnevik.customer.feature.loyalty.ui.LoyaltyViewModel
import app.customer.query.ValidatePromoAction
import result.ErrorResult
import result.SuccessResult

class ValidatePromo(private val viewModel: LoyaltyViewModel, private val voucherCode: String) {

    suspend operator fun invoke(collector: LiveDataScope<PromoCodeResult?>) {

        val result = viewModel.repository.execute(ValidatePromoError.Error("Error validating voucher code")) {
            ValidatePromoAction(viewModel.repository, voucherCode).execute()
        }

        if (result is SuccessResult) {
            val voucher = (result.data as ValidatePromoSuccess.Success).voucher
            collector.emit(ValidVoucher(voucher))
        } else if (result is ErrorResult) {
            val error = (result.error as ValidatePromoError)

            when (error) {
                is ValidatePromoError.Invalid -> collector.emit(PromoCodeFailure)
                is ValidatePromoError.Error -> collector.emit(PromoCodeGenericError)
            }
        }
    }
}
