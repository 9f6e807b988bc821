/*
 * Validates and submits a new payment card. validateCardDetails checks the number, expiry and CVV
 * in that order, signals each outcome through its own single-shot event and stops at the first
 * failure, so formValid fires only when all three pass. handleSubmit encrypts the card fields in a
 * coroutine and hands them to the add-payment-method step. addPaymentMethod starts that step
 * directly, and handleAdyenAction starts its authentication follow-up. Results of those steps
 * reach the screen through cardEvents.
 */
package com.evnevik.customer.feature.payments.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.payments.AddPaymentMethodSuspend
import app.payments.HandleAdyenActionSuspend
import app.payments.PaymentEvent
import app.payments.ShowPaymentError
import com.adyen.checkout.components.repository.PublicKeyRepository
import com.adyen.checkout.cse.CardEncrypter
import com.adyen.checkout.cse.UnencryptedCard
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
     * Each field has an error event and a valid event; they carry no data, so setting the value to
     * null only notifies observers.
     */
    val cardNumberError = SingleLiveEvent<Unit>()
    val cardNumberValid = SingleLiveEvent<Unit>()
    val expiryError = SingleLiveEvent<Unit>()
    val expiryValid = SingleLiveEvent<Unit>()
    val cvvError = SingleLiveEvent<Unit>()
    val cvvValid = SingleLiveEvent<Unit>()
    val formValid = SingleLiveEvent<Unit>()

    /**
     * replay = 1 lets a collector that subscribes late still get the last event, and DROP_OLDEST
     * means emit never suspends because an unread event is replaced by the newer one.
     */
    val cardEvents = MutableSharedFlow<PaymentEvent>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val cardEventsFlow: SharedFlow<PaymentEvent> = cardEvents.asSharedFlow()

    fun validateCardDetails(accountNumber: String, date: String, cvv: String) {


        // Whitespace is stripped so a number typed in groups, such as 4111 1111 1111 1111, is
        // checked as 16 digits.
        val cardNumberWithoutSpaces = accountNumber.replace("\\s".toRegex(), "")
        // Empty input or a failed Luhn checksum stops validation here, so expiry and CVV are not
        // checked and get no event.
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
            // Non-lenient parsing rejects an out-of-range month such as 13 with a ParseException
            // instead of rolling it into the next year.
            val simpleDateFormat = SimpleDateFormat("MM/yy", Locale.getDefault())
            simpleDateFormat.isLenient = false
            if (date.isEmpty()) {
                expiryError.value = null
                return
            }
            dateOfCard = Calendar.getInstance()
            // The parsed value is the first day of the expiry month at midnight, so during that
            // month the current time is already after it.
            dateOfCard.time = simpleDateFormat.parse(date)!!
            if (Date().after(dateOfCard.time)) {
                val today = Calendar.getInstance()
                today.time = Date()
                // A past date is therefore still accepted when it falls in the current year and
                // month; any earlier month gives expiryError.
                if (dateOfCard[Calendar.YEAR] != today[Calendar.YEAR] || dateOfCard[Calendar.MONTH] != today[Calendar.MONTH]) {
                    expiryError.value = null
                    return
                }
                expiryValid.value = null
            } else {
                expiryValid.value = null
            }
        } catch (e: ParseException) {
            // An expiry that does not match MM/yy lands here and counts as an error.
            expiryError.value = null
            return
        }


        // Only exactly three characters pass; the length is checked but not whether they are
        // digits, so a four-digit CVV fails.
        if (cvv.isEmpty() || cvv.length != 3) {
            cvvError.value = null
            return
        } else {
            cvvValid.value = null
        }


        // Reached only when the number, expiry and CVV all passed.
        formValid.value = null
    }

    /**
     * Adds the card entered on the form (number with spaces, expiry as MM/YY, CVV). Each field is
     * encrypted with Adyen's client-side encryption under the key that the payment environment
     * gives for the client key; a key that cannot be had or used ends as a payment error.
     */
    fun handleSubmit(cardNumber: String, date: String, cvv: String) {
        viewModelScope.launch {
            val paymentMethod = try {
                // The key fetch and the encryption both sit in the try, so a failed fetch, a
                // failed encryption or a missing encrypted field (the !! checks) all end in
                // ShowPaymentError and nothing is sent.
                val publicKey = PublicKeyRepository().fetchPublicKey(urlProvider.environment, urlProvider.url)
                // The expiry is split at the slash and its year is prefixed with 20, so 08/31
                // gives month 08 and year 2031; the date is not validated again here.
                val card = UnencryptedCard.Builder()
                    .setNumber(cardNumber.replace("\\s".toRegex(), ""))
                    .setExpiryMonth(date.substringBefore("/"))
                    .setExpiryYear("20" + date.substringAfter("/"))
                    .setCvc(cvv)
                    .build()
                val encrypted = CardEncrypter.encryptFields(card, publicKey)
                AdyenPaymentMethod(
                    encryptedCardNumber = encrypted.encryptedCardNumber!!,
                    encryptedExpiryMonth = encrypted.encryptedExpiryMonth!!,
                    encryptedExpiryYear = encrypted.encryptedExpiryYear!!,
                    encryptedSecurityCode = encrypted.encryptedSecurityCode!!,
                )
            } catch (e: Exception) {
                // return@launch skips adding the card after the error is emitted.
                cardEvents.emit(ShowPaymentError)
                return@launch
            }
            // Runs in the same coroutine, and only after encryption succeeded.
            AddPaymentMethodSuspend(this@CreditCardViewModel, paymentMethod)()
        }
    }

    /**
     * Stores the card, given as Adyen's encrypted fields; the outcome comes on [cardEventsFlow].
     */
    fun addPaymentMethod(paymentMethod: AdyenPaymentMethod) {
        // Runs the same step as the end of handleSubmit, for fields that were already encrypted.
        viewModelScope.launch { AddPaymentMethodSuspend(this@CreditCardViewModel, paymentMethod)() }
    }

    /**
     * Finishes adding the card with the details of its authentication (3-D Secure or redirect).
     */
    fun handleAdyenAction(actionData: ActionComponentData?) {
        // A null actionData is passed on as is; each call starts its own coroutine in
        // viewModelScope, which is cancelled when the view model is cleared.
        viewModelScope.launch { HandleAdyenActionSuspend(this@CreditCardViewModel, actionData)() }
    }


}
