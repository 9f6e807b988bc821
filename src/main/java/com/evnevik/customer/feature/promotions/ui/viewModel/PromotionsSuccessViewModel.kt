package com.evnevik.customer.feature.promotions.ui.viewModel

import androidx.lifecycle.ViewModel
import androidx.navigation.NavDirections
import app.events.SingleLiveEvent
import app.promotions2.PromotionsRepository
import tenant.TenantRepository

/**
 * The screen after a code was claimed: its terms, a ride to book, or back to the promotions.
 */
class PromotionsSuccessViewModel(
    val promotionsRepository: PromotionsRepository,
) : ViewModel() {

    val tenantRepository: TenantRepository
        get() = promotionsRepository.tenantRepository

    /** What the customer chose, delivered once. */
    val action = SingleLiveEvent<SuccessAction>()

    enum class SuccessAction { VIEW_TERMS, BOOK_A_RIDE, BACK_TO_PROMOTIONS }

    fun onViewTermsClick() {
        action.value = SuccessAction.VIEW_TERMS
    }

    fun onBookARideClick() {
        action.value = SuccessAction.BOOK_A_RIDE
    }

    fun onBackToPromotionsClick() {
        action.value = SuccessAction.BACK_TO_PROMOTIONS
    }
}
