/*
 * Handles payment data for the app through a web service, a credit card DAO and shared preferences
 * reached via the Context. The chosen payment method and selection live only in preferences. Each
 * server call is turned into a SuccessResult or ErrorResult by checking isSuccessful. Card
 * deletion and card listing touch the local DAO only after a successful response, so the local
 * table follows the server.
 */
package payment

import android.content.Context
import app.database.BaseRepository
import app.database.PreferenceHelper
import app.database2.CreditCardDao
import com.adyen.checkout.components.ActionComponentData
import com.evnevik.customer.data.model.payment.PaymentChoice
import com.evnevik.customer.data.model.request.RequestAddPaymentMethod
import com.evnevik.customer.data.model.request.RequestSubmitPaymentDetails
import com.evnevik.customer.data.model.result.addPaymentMethod.AddPaymentMethodError
import com.evnevik.customer.data.model.result.deletePaymentMethod.DeletePaymentMethodError
import com.evnevik.customer.data.model.result.getCreditCards.GetCreditCardsError
import com.evnevik.customer.data.model.result.getCreditCards.GetCreditCardsSuccess
import com.evnevik.customer.data.model.result.getPayment.GetPaymentError
import com.evnevik.customer.data.model.result.getPayment.GetPaymentSuccess
import com.evnevik.customer.data.model.table.CreditCard
import com.google.gson.Gson
import com.google.gson.JsonObject
import result.ErrorResult
import result.SuccessResult

class PaymentRepository(
    val creditCardDao: CreditCardDao,
    val paymentWebService: PaymentWebService,
    val context: Context
) : BaseRepository() {

    fun getPaymentChoice(): PaymentChoice {
        // With nothing saved, the method defaults to CASH and the selection to an empty string.
        val method = PreferenceHelper.getString(context, "pref_key_payment_method", "CASH")
        val selection = PreferenceHelper.getString(context, "pref_key_payment_selection2", "")
        return PaymentChoice(method, selection)
    }

    suspend fun submitBookingDetails(bookingId: Int) {
        // The path id is the number with a BOOKING- prefix, so booking 42 becomes BOOKING-42. Both
        // detail fields are null, and the response is discarded.
        paymentWebService.submitBookingPaymentDetails(
            "BOOKING-$bookingId",
            RequestSubmitPaymentDetails(null, null)
        )
    }

    fun savePaymentChoice(paymentMethod: String, selectionID: String) {
        // Each value is written with commit, which blocks until stored. The two writes are
        // separate, so the method can end up saved without the selection if the second write
        // fails.
        context.getSharedPreferences("evnevik_prefs", Context.MODE_PRIVATE)
            .edit().putString("pref_key_payment_method", paymentMethod).commit()
        context.getSharedPreferences("evnevik_prefs", Context.MODE_PRIVATE)
            .edit().putString("pref_key_payment_selection2", selectionID).commit()
    }

    /**
     * The block runs inside safeCall, which is given a fallback error of the same kind the block
     * itself returns on an unsuccessful response.
     */
    suspend fun submitActionPaymentDetails(data: ActionComponentData?) = safeCall(
        AddPaymentMethodError.Error("Error submitting payment details")
    ) {
        // The action details are re-parsed from their JSON text form
        val detailsRequest = RequestSubmitPaymentDetails(
            Gson().fromJson(data!!.details.toString(), JsonObject::class.java),
            if (data.paymentData.isNullOrBlank()) null
            else data.paymentData
        )
        val response = paymentWebService.submitPaymentDetails(detailsRequest)
        if (response.isSuccessful) {
            SuccessResult(response.body()!!)
        } else {
            ErrorResult(AddPaymentMethodError.Error("Error submitting payment details"))
        }
    }

    suspend fun addPaymentMethod(addPaymentMethodRequest: RequestAddPaymentMethod) =
        paymentWebService.addPaymentMethod(addPaymentMethodRequest).let { response ->
            if (response.isSuccessful) {
                SuccessResult(response.body()!!)
            } else {
                ErrorResult(AddPaymentMethodError.Error("Error adding payment method"))
            }
        }

    suspend fun deletePaymentMethod(creditCard: CreditCard) =
        paymentWebService.deletePaymentMethod(creditCard.id).let { response ->
            if (response.isSuccessful) {
                // The local card row is removed only once the server confirms the deletion, and it
                // stays on failure.
                creditCardDao.delete(creditCard)
                SuccessResult(response.body()!!)
            } else {
                ErrorResult(DeletePaymentMethodError.Error())
            }
        }

    suspend fun getPayment(bookingId: Int) = paymentWebService.getPayment(bookingId).let { response ->
        if (response.isSuccessful) {
            SuccessResult(GetPaymentSuccess.Success(response.body()!!))
        } else {
            ErrorResult(GetPaymentError.Error())
        }
    }

    suspend fun getCreditCards() = paymentWebService.getPaymentMethods().let { response ->
        if (response.isSuccessful) {
            // If the server omits storedPaymentMethods, the list is null, the local table is left
            // as it was, and the success carries null. A card with no name gets an empty brand.
            val newPaymentMethods = response.body()!!.storedPaymentMethods?.map {
                val brand = it.name ?: ""
                CreditCard(it.id, it.lastFourDigits, it.getBrandCode(), brand)
            }
            // Stored cards are replaced with the fetched list
            newPaymentMethods?.let {
                // Deleting before inserting keeps cards removed on the server from lingering
                // locally, and an empty fetched list clears the table.
                creditCardDao.deleteAll()
                creditCardDao.insert(it)
            }
            SuccessResult(GetCreditCardsSuccess.Success(newPaymentMethods?.let { ArrayList(it) }))
        } else {
            ErrorResult(GetCreditCardsError.Error(response.message()))
        }
    }
}
