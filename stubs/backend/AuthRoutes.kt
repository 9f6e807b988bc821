// Stand-in for the backend's registration calls (accounts/region-0): SMS verification codes, sign-up and the
// temporary token that POST token exchanges for a session. No SMS is sent: the code issued for a number is
// printed and can be read with verificationCode(number).
package backend

import com.google.gson.JsonObject
import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/** Codes a number may ask for before further requests are refused (429). */
const val MAX_CODE_REQUESTS = 3

/** The code the stand-in last issued for [mobileNumber] (as the app sends it, e.g. "+35699123456"). */
fun StandInBackend.verificationCode(mobileNumber: String): String? = verificationCodes[mobileNumber]

fun StandInBackend.authRoutes() {
    val requests = ConcurrentHashMap<String, Int>()
    // Numbers whose code was entered right and that have no customer yet
    val verified = ConcurrentHashMap.newKeySet<String>()
    route("POST", "verification-code", authenticated = false) { call ->
        val number = call.body["mobile_number"]?.asString.orEmpty()
        val util = PhoneNumberUtil.getInstance()
        // A number in international form (E.164), as the app sends it; a trunk prefix or a leading zero left in
        // after the country code makes it malformed
        val valid = try {
            val parsed = util.parse(number, null)
            util.isValidNumber(parsed) && util.format(parsed, PhoneNumberUtil.PhoneNumberFormat.E164) == number
        } catch (e: Exception) {
            false
        }
        when {
            !valid -> StandInBackend.Reply(400)
            requests.merge(number, 1, Int::plus)!! > MAX_CODE_REQUESTS -> StandInBackend.Reply(429)
            else -> {
                val code = (100000..999999).random().toString()
                verificationCodes[number] = code
                println("Stand-in backend: verification code for $number is $code")
                StandInBackend.Reply(204)
            }
        }
    }
    route("PUT", "verification-code", authenticated = false) { call ->
        val number = call.body["mobile_number"]?.asString.orEmpty()
        if (verificationCodes[number] == null || verificationCodes[number] != call.body["verification_code"]?.asString) {
            return@route StandInBackend.Reply(409)
        }
        verificationCodes.remove(number)
        requests.remove(number)
        val customer = customers.values.firstOrNull { it.mobilePhone == number }
        if (customer == null) {
            verified.add(number)
            StandInBackend.Reply(204)
        } else {
            StandInBackend.Reply(200, signUpJson(customer))
        }
    }
    route("POST", "customers", authenticated = false) { call ->
        val body = call.body
        val number = body["mobile_phone"]?.asString.orEmpty()
        val email = body["email"]?.asString.orEmpty()
        when {
            number !in verified -> StandInBackend.Reply(403)
            customers.values.any { it.email.equals(email, ignoreCase = true) } -> StandInBackend.Reply(409)
            else -> {
                verified.remove(number)
                val tenantId = call.exchange.requestHeaders.getFirst("X-Cuorium-Tenant").orEmpty()
                val customer = addCustomer(body["first_name"].asString, body["last_name"].asString, email, number, tenantId)
                StandInBackend.Reply(200, signUpJson(customer))
            }
        }
    }
}

/** The customer with a temporary token that POST token takes as its username. */
private fun StandInBackend.signUpJson(customer: StandInBackend.Customer) = JsonObject().apply {
    val tempToken = UUID.randomUUID().toString()
    tempTokens[tempToken] = customer.id
    addProperty("customer_id", customer.id)
    addProperty("customer_first_name", customer.firstName)
    addProperty("customer_last_name", customer.lastName)
    addProperty("customer_email", customer.email)
    addProperty("temp_access_token", tempToken)
}
