package com.evnevik.customer.feature.payments.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.booking2.BookingRepository
import app.customer.CustomerRepository
import app.payments.DeleteCreditCardSuspend
import app.payments.FetchCreditCardsSuspend
import app.payments.PaymentEvent
import app.payments.UpdateBookingPaymentSuspend
import com.evnevik.customer.data.model.dto.CreateBookingDto
import com.evnevik.customer.data.model.payment.CreditCardInfo
import com.evnevik.customer.data.model.payment.PaymentChoice
import com.evnevik.customer.data.model.table.CreditCard
import dagger.hilt.android.lifecycle.HiltViewModel
import app.events.SingleLiveEvent
import javax.inject.Inject
import kotlinx.coroutines.launch
import payment.PaymentRepository
import app.api.routing.TenantUrlProvider

@HiltViewModel
class PaymentViewModel @Inject constructor(
    val paymentRepository: PaymentRepository,
    val customerRepository: CustomerRepository,
    val bookingsRepository: BookingRepository,
    val urlProvider: TenantUrlProvider,
) : ViewModel() {

    val customerState = SingleLiveEvent<Unit>()

    /**
     * Outcome of each card removal, with the card and the row it was in.
     */
    val methodsState = SingleLiveEvent<CreditCardInfo>()

    /**
     * The payment method chosen last, as stored on the device.
     */
    val paymentChoice: LiveData<PaymentChoice> = MutableLiveData(paymentRepository.getPaymentChoice())

    /** The Google Pay token of the last payment sheet, or null when the user cancelled it. */
    val paymentResult = MutableLiveData<String?>()

    fun observeCreditCards() = paymentRepository.creditCardDao.observeCards()

    /**
     * An empty selectionID is stored when none is given.
     */
    fun selectPaymentMethod(paymentMethod: String, selectionID: String = "") {
        paymentRepository.savePaymentChoice(paymentMethod, selectionID)
        (paymentChoice as MutableLiveData).value = PaymentChoice(paymentMethod, selectionID)
    }

    /**
     * Refreshes the stored cards from the server; observers of the cards see the new list.
     */
    fun fetchCreditCards() {
        viewModelScope.launch { FetchCreditCardsSuspend(this@PaymentViewModel)() }
    }

    /**
     * Removes the card on the server and on the device; the outcome comes on [methodsState].
     */
    fun removeCreditCard(creditCard: CreditCard, position: Int) {
        viewModelScope.launch { DeleteCreditCardSuspend(this@PaymentViewModel, creditCard, position)() }
    }

    /**
     * Changes how the booking in the DTO is paid; emits whether the change went through.
     */
    fun updateBookingPayment(dto: CreateBookingDto): LiveData<PaymentEvent> =
        liveData { UpdateBookingPaymentSuspend(this@PaymentViewModel, dto)(this) }

    // Value configured for the current tenant; every tenant is expected to have an entry.
    fun getMaxPaymentMethods(): Int = TenantUrlProvider.maxPaymentMethods[urlProvider.getTenantFlavorId()]!!

}
