// Stand-in for the payment part of the tenant core API (adyen/* routes) and for the payment provider's
// hosts that the app reaches through its Adyen environment: the card encryption key, the card issuer's
// 3-D Secure page. Cards arrive encrypted with the served Adyen client-side encryption; this server holds
// the private key and reads them back. State lives on the StandInBackend instance.
package backend

import backend.StandInBackend.Reply
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.interfaces.RSAPublicKey
import java.time.YearMonth
import java.util.Base64
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.bouncycastle.jce.provider.BouncyCastleProvider

/** A stored card: [reference] is the id the app lists and deletes it by. */
class StoredCard(val reference: String, val number: String, val expiryMonth: String, val expiryYear: String, val holderName: String) {
    val brand: String get() = when {
        number.startsWith("4") -> "visa"
        number.take(2).toInt() in 51..55 || number.take(4).toInt() in 2221..2720 -> "mc"
        number.startsWith("5") || number.startsWith("6") -> "maestro"
        else -> "card"
    }
}

/** A card waiting for its holder to pass 3-D Secure on the issuer's page: to be stored, or to pay for [bookingId]. */
class PendingAuthentication(val customerId: String, val card: StoredCard, val redirectResult: String, val bookingId: String? = null) {
    @Volatile var approved = false
}

class PaymentState {
    val keys: KeyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
    /** Stored cards per customer id. */
    val cards = ConcurrentHashMap<String, MutableList<StoredCard>>()
    /** Card numbers whose issuer asks for 3-D Secure. */
    val threeDSecureCards: MutableSet<String> = ConcurrentHashMap.newKeySet<String>().apply { add("4917610000000000") }
    /** Authentications in progress, by their payment data. */
    val pending = ConcurrentHashMap<String, PendingAuthentication>()
    /** Payment of each booking id: its state and, while the shopper must act, the action. */
    val bookingPayments = ConcurrentHashMap<String, JsonObject>()
}

private val states = WeakHashMap<StandInBackend, PaymentState>()

val StandInBackend.payments: PaymentState get() = synchronized(states) { states.getOrPut(this) { PaymentState() } }

/** Where the issuer's page sends the shopper back: the app's redirect address. */
const val APP_RETURN_URL = "adyencheckout://com.ecabsmobileapplication"

fun StandInBackend.paymentRoutes() {
    // The provider's client-key lookup: the public half of the card encryption key, exponent|modulus in hex
    route("GET", "v1/clientKeys/([^/]+)", authenticated = false) { _ ->
        val key = payments.keys.public as RSAPublicKey
        Reply(200, JsonObject().apply {
            addProperty("publicKey", key.publicExponent.toString(16).uppercase() + "|" + key.modulus.toString(16).uppercase())
        })
    }
    route("GET", "adyen/payment-methods") { call ->
        Reply(200, JsonObject().apply {
            add("stored_payment_methods", JsonArray().apply {
                payments.cards[call.customerId].orEmpty().forEach { card ->
                    add(JsonObject().apply {
                        addProperty("id", card.reference)
                        addProperty("brand", card.brand)
                        addProperty("last_four", card.number.takeLast(4))
                        addProperty("expiry_month", card.expiryMonth)
                        addProperty("expiry_year", card.expiryYear)
                        addProperty("holder_name", card.holderName)
                        addProperty("name", card.brand.uppercase())
                        addProperty("type", "scheme")
                    })
                }
            })
        })
    }
    route("POST", "adyen/payment-methods") { call -> addCard(call) }
    route("DELETE", "adyen/payment-methods/([^/]+)") { call ->
        val removed = payments.cards[call.customerId]?.removeIf { it.reference == call.params[0] } ?: false
        if (removed) Reply(200, JsonObject().apply { addProperty("response", "[detail-successfully-disabled]") }) else Reply(404)
    }
    // The issuer's 3-D Secure page, opened in the browser; approving it sends the shopper back to the app
    route("GET", "adyen/3ds/([^/]+)", authenticated = false) { call ->
        payments.pending[call.params[0]]?.let { Reply(200, JsonObject().apply { addProperty("card", "**** " + it.card.number.takeLast(4)) }) }
            ?: Reply(404)
    }
    route("POST", "adyen/3ds/([^/]+)", authenticated = false) { call ->
        val pending = payments.pending[call.params[0]] ?: return@route Reply(404)
        pending.approved = call.body["approve"]?.asBoolean == true
        Reply(200, JsonObject().apply { addProperty("location", "$APP_RETURN_URL?redirectResult=${pending.redirectResult}") })
    }
    route("POST", "adyen/payments/details") { call -> completeAuthentication(call) }
    route("GET", "adyen/payments") { call ->
        payments.bookingPayments[call.query["bookingId"]]?.let { Reply(200, it) } ?: Reply(404)
    }
    route("POST", "adyen/payments/details/BOOKING-([^/]+)") { call -> completeAuthentication(call, call.params[0]) }
}

private fun StandInBackend.addCard(call: StandInBackend.Call): Reply {
    val method = call.body.getAsJsonObject("payment_method")
    val fields = listOf("encrypted_card_number", "encrypted_expiry_month", "encrypted_expiry_year", "encrypted_security_code")
        .map { decrypt(method[it]?.asString.orEmpty()) ?: return Reply(422) }
    val number = fields[0]["number"]?.asString.orEmpty()
    val month = fields[1]["expiryMonth"]?.asString.orEmpty()
    val year = fields[2]["expiryYear"]?.asString.orEmpty()
    val cvc = fields[3]["cvc"]?.asString.orEmpty()
    val expiry = runCatching { YearMonth.of(year.toInt(), month.toInt()) }.getOrNull()
    val refusal = when {
        !luhn(number) -> "Invalid Card Number" to "8"
        expiry == null || expiry < YearMonth.now() -> "Expired Card" to "6"
        !cvc.matches(Regex("\\d{3,4}")) -> "CVC Declined" to "24"
        else -> null
    }
    if (refusal != null) return Reply(200, JsonObject().apply {
        addProperty("result_code", "Refused"); addProperty("refusal_reason", refusal.first); addProperty("refusal_reason_code", refusal.second)
    })
    val card = StoredCard(UUID.randomUUID().toString().replace("-", "").take(16).uppercase(), number, month, year,
        method["holder_name"]?.asString.orEmpty())
    if (number in payments.threeDSecureCards) {
        val paymentData = UUID.randomUUID().toString()
        payments.pending[paymentData] = PendingAuthentication(call.customerId!!, card, UUID.randomUUID().toString())
        return Reply(200, JsonObject().apply {
            addProperty("result_code", "RedirectShopper")
            add("action", JsonObject().apply {
                addProperty("type", "redirect")
                addProperty("method", "GET")
                addProperty("url", baseUrl + "adyen/3ds/" + paymentData)
                addProperty("payment_data", paymentData)
                addProperty("payment_method_type", "scheme")
            })
        })
    }
    payments.cards.getOrPut(call.customerId!!) { mutableListOf() }.add(card)
    return authorised(card)
}

/**
 * The details of a finished 3-D Secure: the result the issuer's page handed back to the app, or for booking
 * [bookingId]'s payment, whose details come empty, what the shopper answered on that booking's page.
 */
private fun StandInBackend.completeAuthentication(call: StandInBackend.Call, bookingId: String? = null): Reply {
    val result = (call.body["details"] as? JsonObject)?.get("redirectResult")?.asString
    val entry = payments.pending.entries.firstOrNull {
        it.value.customerId == call.customerId && if (bookingId != null) it.value.bookingId == bookingId else it.value.redirectResult == result
    } ?: return Reply(422)
    payments.pending.remove(entry.key)
    val payment = entry.value.bookingId?.let { payments.bookingPayments[it] }
    if (!entry.value.approved) {
        payment?.addProperty("state", "FAILED")
        return Reply(200, JsonObject().apply {
            addProperty("result_code", "Refused"); addProperty("refusal_reason", "3D Not Authenticated"); addProperty("refusal_reason_code", "11")
        })
    }
    // A ride's payment is taken from the card; any other card is stored
    if (payment != null) {
        payment.addProperty("state", "AUTHORISED")
        payment.remove("checkoutAction")
    } else {
        payments.cards.getOrPut(entry.value.customerId) { mutableListOf() }.add(entry.value.card)
    }
    return authorised(entry.value.card)
}

/**
 * The issuer of the card that pays for booking [bookingId] of [customerId] (their first stored card) asks them
 * to confirm the payment on its 3-D Secure page: the booking's payment waits on that page until the details come.
 */
fun StandInBackend.askPaymentConfirmation(customerId: String, bookingId: Int): JsonObject {
    val paymentData = UUID.randomUUID().toString()
    payments.pending[paymentData] = PendingAuthentication(customerId, payments.cards.getValue(customerId).first(),
        UUID.randomUUID().toString(), bookingId.toString())
    return JsonObject().apply {
        addProperty("id", "pay-$bookingId")
        addProperty("state", "SESSION_CREATED")
        add("checkoutAction", JsonObject().apply {
            addProperty("type", "redirect")
            addProperty("paymentMethodType", "scheme")
            addProperty("method", "GET")
            addProperty("url", baseUrl + "adyen/3ds/" + paymentData)
            addProperty("paymentData", paymentData)
        })
    }.also { payments.bookingPayments[bookingId.toString()] = it }
}

private fun authorised(card: StoredCard) = Reply(200, JsonObject().apply {
    addProperty("result_code", "Authorised")
    add("additional_data", JsonObject().apply {
        addProperty("recurring.recurringDetailReference", card.reference)
        addProperty("cardSummary", card.number.takeLast(4))
        addProperty("paymentMethod", card.brand)
        addProperty("cardHolderName", card.holderName)
        addProperty("expiryDate", "${card.expiryMonth}/${card.expiryYear}")
    })
})

/** Reads one field encrypted by Adyen's client-side encryption: adyenan0_1_1$RSA(AES key)$(IV, AES-CCM text). */
private fun StandInBackend.decrypt(field: String): JsonObject? = runCatching {
    val parts = field.split("$")
    val rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.DECRYPT_MODE, payments.keys.private) }
    val aesKey = rsa.doFinal(Base64.getDecoder().decode(parts[1]))
    val data = Base64.getDecoder().decode(parts[2])
    val aes = Cipher.getInstance("AES/CCM/NoPadding", BouncyCastleProvider())
    aes.init(Cipher.DECRYPT_MODE, SecretKeySpec(aesKey, "AES"), IvParameterSpec(data.copyOfRange(0, 12)))
    JsonParser.parseString(String(aes.doFinal(data.copyOfRange(12, data.size)), Charsets.UTF_8)).asJsonObject
}.getOrNull()

private fun luhn(number: String): Boolean = number.length in 12..19 && number.all { it.isDigit() } &&
    number.reversed().mapIndexed { i, c -> (c - '0').let { d -> if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d } }.sum() % 10 == 0
