package com.evnevik.customer.feature.payments.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.booking2.BookingRepository
import app.customer.CustomerRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import app.events.SingleLiveEvent
import javax.inject.Inject
import payment.PaymentRepository
import app.api.routing.TenantUrlProvider

@HiltViewModel
class PaymentViewModel @Inject constructor(
    val paymentRepository: PaymentRepository,
    val customerRepository: CustomerRepository,
    private val bookingsRepository: BookingRepository,
    private val urlProvider: TenantUrlProvider,
) : ViewModel() {

    val customerState = SingleLiveEvent<Unit>()
    val methodsState = SingleLiveEvent<Unit>()

    /** The Google Pay token of the last payment sheet, or null when the user cancelled it. */
    val paymentResult = MutableLiveData<String?>()

    fun observeCreditCards() = paymentRepository.creditCardDao().observeCards()

    /**
     * An empty selectionID is stored when none is given.
     */
    fun selectPaymentMethod(paymentMethod: String, selectionID: String = "") {
        paymentRepository.savePaymentChoice(paymentMethod, selectionID)
    }

    // Value configured for the current tenant; every tenant is expected to have an entry.
    fun getMaxPaymentMethods(): Int = TenantUrlProvider.maxPaymentMethods[urlProvider.getTenantFlavorId()]!!

}
