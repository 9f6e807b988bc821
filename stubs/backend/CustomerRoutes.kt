// Stand-in for the backend's customer account calls (region 0): a signed-in customer changes its own
// name, e-mail or phone, or deletes its account, on the stand-in's store of customers.
package backend

import backend.StandInBackend.Reply

fun StandInBackend.customerRoutes() {
    route("PATCH", "customers/([^/]+)") { call ->
        val customer = customers[call.params[0]]
        when {
            customer == null -> Reply(404)
            customer.id != call.customerId -> Reply(403)
            else -> updateCustomer(customer, call.body)
        }
    }
    route("DELETE", "customers/([^/]+)") { call ->
        val customer = customers[call.params[0]]
        when {
            customer == null -> Reply(404)
            customer.id != call.customerId -> Reply(403)
            call.query["strategy"].isNullOrBlank() -> Reply(400)
            else -> {
                customers.remove(customer.id)
                savedPlaces.remove(customer.id)
                endSessions(customer.id)
                Reply(204)
            }
        }
    }
}

/** Changes the fields the body names; 409 when another customer has the e-mail, or the phone in this tenant. */
private fun StandInBackend.updateCustomer(customer: StandInBackend.Customer, body: com.google.gson.JsonObject): Reply {
    fun field(name: String) = body[name]?.takeUnless { it.isJsonNull }?.asString
    val email = field("email")
    val phone = field("mobile_phone")
    val taken = customers.values.any { other ->
        other.id != customer.id && (email != null && other.email.equals(email, ignoreCase = true) ||
            phone != null && other.mobilePhone == phone && other.tenantId == customer.tenantId)
    }
    if (taken) return Reply(409)
    val names = listOfNotNull(field("first_name"), field("last_name"))
    if (names.any { it.isBlank() } || email?.contains('@') == false || phone?.isBlank() == true) return Reply(400)
    field("first_name")?.let { customer.firstName = it }
    field("last_name")?.let { customer.lastName = it }
    email?.let { customer.email = it }
    phone?.let { customer.mobilePhone = it }
    return Reply(204)
}
