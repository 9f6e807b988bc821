package com.evnevik.customer.feature.promotions.ui.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.events.SingleLiveEvent
import app.promotions2.PromotionsRepository
import com.ecabsmobileapplication.R
import com.evnevik.customer.data.model.promotions.Promotion
import com.evnevik.customer.data.model.result.getPromotions.GetPromotionsSuccess
import com.evnevik.customer.data.model.tenant.Tenant
import kotlinx.coroutines.launch
import result.SuccessResult

/**
 * The customer's promotions in the tenant, null when they cannot be loaded, and the tenant their
 * amounts are formatted for. Taps lead to the promo code entry or to a promotion's terms.
 */
class PromotionsMainViewModel(
    val promotionsRepository: PromotionsRepository,
) : ViewModel() {

    private val mutablePromotions = MutableLiveData<List<Promotion>?>()
    val promotions: LiveData<List<Promotion>?> = mutablePromotions

    val tenant: Tenant?
        get() = promotionsRepository.tenantRepository.tenant

    /** Screens to go to, each delivered once. */
    val navigation = SingleLiveEvent<NavDirections>()

    /** Ids of the promotions tapped, each delivered once. */
    val promotionClicks = SingleLiveEvent<String>()

    fun checkForPromotions() {
        viewModelScope.launch {
            val result = promotionsRepository.getPromotions()
            mutablePromotions.value = (result as? SuccessResult)?.let { (it.data as GetPromotionsSuccess.Success).promotions }
        }
    }

    fun onHavePromoCodeClick() {
        navigation.value = ActionOnlyNavDirections(R.id.action_promoMainFragment_to_promoCodeFragment)
    }

    fun onPromotionClick(promotionId: String) {
        promotionClicks.value = promotionId
    }
}
