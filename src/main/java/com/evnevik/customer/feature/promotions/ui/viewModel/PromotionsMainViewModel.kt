package com.evnevik.customer.feature.promotions.ui.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.events.SingleLiveEvent
import app.fragment.args.ActionPromoMainFragmentToPromoTermsAndConditionsFragment
import app.promotions2.PromotionsRepository
import com.ecabsmobileapplication.R
import com.evnevik.customer.data.model.promotions.Promotion
import com.evnevik.customer.data.model.result.getPromotions.GetPromotionsSuccess
import com.evnevik.customer.data.model.tenant.Tenant
import kotlinx.coroutines.launch
import result.SuccessResult

/**
 * The tenant's promotions, with the tenant their amounts are formatted for. A failed load leaves
 * the list as it was. Taps lead to the promo code entry or to a promotion's terms.
 */
class PromotionsMainViewModel(
    val promotionsRepository: PromotionsRepository,
) : ViewModel() {

    private val mutablePromotions = MutableLiveData<Pair<List<Promotion>, Tenant>>()
    val promotions: LiveData<Pair<List<Promotion>, Tenant>> = mutablePromotions

    /** Screens to go to, each delivered once. */
    val navigation = SingleLiveEvent<NavDirections>()

    fun checkForPromotions() {
        viewModelScope.launch {
            val result = promotionsRepository.getPromotions()
            val tenant = promotionsRepository.tenantRepository.tenant
            if (result is SuccessResult && tenant != null) {
                mutablePromotions.value = Pair((result.data as GetPromotionsSuccess.Success).promotions, tenant)
            }
        }
    }

    fun onHavePromoCodeClick() {
        navigation.value = ActionOnlyNavDirections(R.id.action_promoMainFragment_to_promoCodeFragment)
    }

    /**
     * Opens the terms of the promotion with the given id among those listed.
     */
    fun onPromotionClick(promotionId: String) {
        val promotion = mutablePromotions.value?.first?.firstOrNull { it.id == promotionId } ?: return
        navigation.value = ActionPromoMainFragmentToPromoTermsAndConditionsFragment(promotion = promotion, isFromBanner = false)
    }
}
