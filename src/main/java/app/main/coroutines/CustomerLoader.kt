/*
 * Fetches the customer, copies its loyalty membership and eligibility flags into the UI state, and
 * for members also fetches loyalty info and stores it in the same state.
 */
package app.main.coroutines

import com.evnevik.customer.data.model.result.getCustomer.GetCustomerSuccess
import com.evnevik.customer.data.model.result.getLoyaltyInfo.GetLoyaltyInfoSuccess
import app.customer.query.fetchLoyaltyInfo
import com.evnevik.customer.ui.main.MainViewModel
import kotlinx.coroutines.flow.update
import result.SuccessResult

internal suspend fun loadCustomer(viewModel: MainViewModel) {
    val customerResult = viewModel.customerRepository.fetchCustomer()
    // Any non-success result ends the load with the UI state untouched.
    if (customerResult !is SuccessResult) return
    val customer = (customerResult.data as GetCustomerSuccess.Success).customer

    viewModel.uiState.update { current ->
        current.copy(
            loyaltyState = current.loyaltyState.copy(
                isLoyaltyMember = customer.isLoyaltyMember,
                isLoyaltyEligible = customer.isLoyaltyEligible
            )
        )
    }

    // Non-members skip the second fetch; a failed loyalty fetch keeps whatever loyaltyInfo the
    // state already held.
    if (customer.isLoyaltyMember) {
        val loyaltyInfoResult = viewModel.loyaltyRepository.fetchLoyaltyInfo()
        if (loyaltyInfoResult is SuccessResult) {
            val loyaltyInfo = (loyaltyInfoResult.data as GetLoyaltyInfoSuccess.Success).loyaltyInfo
            viewModel.uiState.update { current ->
                current.copy(loyaltyState = current.loyaltyState.copy(loyaltyInfo = loyaltyInfo))
            }
        }
    }
}
