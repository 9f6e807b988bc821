package com.evnevik.customer.feature.payments.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.payments.AddPaymentMethodSuspend
import app.payments.HandleAdyenActionSuspend
import app.payments.PaymentEvent
import com.adyen.checkout.components.ActionComponentData
import com.evnevik.customer.data.model.payment.AdyenPaymentMethod
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import app.events.SingleLiveEvent
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import payment.PaymentRepository
import app.api.routing.TenantUrlProvider
import app.keyboard.CardValidator

@HiltViewModel
class CreditCardViewModel @Inject constructor(
    val paymentRepository: PaymentRepository,
    val urlProvider: TenantUrlProvider,
) : ViewModel() {

    /**
     * Each check stops at the first failure, so later fields get neither an error nor a valid
     * event.
     */
    val cardNumberError = SingleLiveEvent<Unit>()
    val cardNumberValid = SingleLiveEvent<Unit>()
    val expiryError = SingleLiveEvent<Unit>()
    val expiryValid = SingleLiveEvent<Unit>()
    val cvvError = SingleLiveEvent<Unit>()
    val cvvValid = SingleLiveEvent<Unit>()
    val formValid = SingleLiveEvent<Unit>()

    /**
     * Keeps the last event so a late collector still receives it.
     */
    val cardEvents = MutableSharedFlow<PaymentEvent>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val cardEventsFlow: SharedFlow<PaymentEvent> = cardEvents.asSharedFlow()

    fun validateCardDetails(accountNumber: String, date: String, cvv: String) {


        // Spaces from the formatted input are dropped before the checksum check.
        val cardNumberWithoutSpaces = accountNumber.replace("\\s".toRegex(), "")
        if (cardNumberWithoutSpaces.isEmpty() || !CardValidator.isLuhnValid(
                cardNumberWithoutSpaces
            )
        ) {
            cardNumberError.value = null
            return
        } else {
            cardNumberValid.value = null
        }


        var dateOfCard: Calendar
        try {
            val simpleDateFormat = SimpleDateFormat("MM/yy", Locale.getDefault())
            // Strict parsing rejects months outside 01 to 12.
            simpleDateFormat.isLenient = false
            if (date.isEmpty()) {
                expiryError.value = null
                return
            }
            dateOfCard = Calendar.getInstance()
            dateOfCard.time = simpleDateFormat.parse(date)!!
            // The parsed date is the first of the month, so a card expiring this month is already
            // past; the same year and month is still accepted.
            if (Date().after(dateOfCard.time)) {
                val today = Calendar.getInstance()
                today.time = Date()
                if (dateOfCard[Calendar.YEAR] != today[Calendar.YEAR] || dateOfCard[Calendar.MONTH] != today[Calendar.MONTH]) {
                    expiryError.value = null
                    return
                }
                expiryValid.value = null
            } else {
                expiryValid.value = null
            }
        } catch (e: ParseException) {
            expiryError.value = null
            return
        }


        // Only a length of exactly three passes; digits are not checked.
        if (cvv.isEmpty() || cvv.length != 3) {
            cvvError.value = null
            return
        } else {
            cvvValid.value = null
        }


        // Fires only when all three fields passed.
        formValid.value = null
    }

    /**
     * Adds the card entered on the form (number with spaces, expiry as MM/YY, CVV). The fields go
     * in Adyen's raw test-card form ("test_" before each value), which Adyen's test environment
     * takes in place of encrypted fields.
     */
    fun handleSubmit(cardNumber: String, date: String, cvv: String) {
        val number = cardNumber.replace("\\s".toRegex(), "")
        val month = date.substringBefore("/")
        val year = "20" + date.substringAfter("/")
        addPaymentMethod(
            AdyenPaymentMethod(
                encryptedCardNumber = "test_$number",
                encryptedExpiryMonth = "test_$month",
                encryptedExpiryYear = "test_$year",
                encryptedSecurityCode = "test_$cvv",
            )
        )
    }

    /**
     * Stores the card, given as Adyen's encrypted fields; the outcome comes on [cardEventsFlow].
     */
    fun addPaymentMethod(paymentMethod: AdyenPaymentMethod) {
        viewModelScope.launch { AddPaymentMethodSuspend(this@CreditCardViewModel, paymentMethod)() }
    }

    /**
     * Finishes adding the card with the details of its authentication (3-D Secure or redirect).
     */
    fun handleAdyenAction(actionData: ActionComponentData?) {
        viewModelScope.launch { HandleAdyenActionSuspend(this@CreditCardViewModel, actionData)() }
    }


}
