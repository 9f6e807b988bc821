package com.evnevik.customer.feature.promotions.ui.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.events.SingleLiveEvent
import app.promotions2.ClaimPromotionLambda
import app.promotions2.PromotionsRepository
import com.evnevik.customer.data.model.promotions.Promotion
import com.evnevik.customer.data.model.result.claimPromotion.ClaimPromotionError
import com.evnevik.customer.data.model.result.getPromotions.GetPromotionsSuccess
import kotlinx.coroutines.launch
import result.ErrorResult
import result.SuccessResult

/**
 * Claims a promotion code for the customer. A claimed code is looked up among the customer's
 * promotions so the success screen can show it; an unknown code and a failed claim are told apart.
 */
class PromotionsCodeViewModel(
    val promotionsRepository: PromotionsRepository,
) : ViewModel() {

    /** Outcome of a claim, delivered once. */
    val claimResult = SingleLiveEvent<ClaimResult>()

    sealed class ClaimResult {
        /** The code was claimed; the promotion is null when the list does not show it yet. */
        data class Claimed(val promotion: Promotion?) : ClaimResult()
        object NotFound : ClaimResult()
        object Failed : ClaimResult()
    }

    fun onRegisterPromoCode(code: String) {
        viewModelScope.launch {
            val result = promotionsRepository.safeCall(ClaimPromotionError.Error("Error claiming promotion")) {
                ClaimPromotionLambda(promotionsRepository, code)()
            }
            claimResult.value = when {
                result is SuccessResult -> {
                    val promotions = promotionsRepository.getPromotions()
                    val promotion = (promotions as? SuccessResult)?.let { success ->
                        (success.data as GetPromotionsSuccess.Success).promotions
                            .firstOrNull { it.voucherCode.equals(code, ignoreCase = true) }
                    }
                    ClaimResult.Claimed(promotion)
                }
                result is ErrorResult && result.error == ClaimPromotionError.NotFound -> ClaimResult.NotFound
                else -> ClaimResult.Failed
            }
        }
    }
}
