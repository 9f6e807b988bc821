/*
 * Runs three steps in order: fetching credit cards, loading upcoming bookings, then updating the
 * customer with the device locale as a language tag such as en-US.
 */
package app.main.coroutines

import com.evnevik.customer.data.model.request.RequestUpdateCustomer
import com.evnevik.customer.ui.main.MainViewModel
import java.util.Locale

internal suspend fun loadPaymentMethods(viewModel: MainViewModel) {
    viewModel.paymentRepository.getCreditCards()
    viewModel.loadUpcomingBookings()

    val request = RequestUpdateCustomer(
        locale = Locale.getDefault().toLanguageTag()
    )
    viewModel.customerRepository.updateCustomer(request)
}
