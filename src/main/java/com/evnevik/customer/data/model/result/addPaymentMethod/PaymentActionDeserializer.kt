/*
 * Gson deserializer that turns a payment action JSON element into an Adyen Action. It rewrites
 * three snake_case keys and then parses the text with Action.SERIALIZER.
 */
package com.evnevik.customer.data.model.result.addPaymentMethod

import com.adyen.checkout.components.model.payments.response.Action
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonDeserializationContext
import java.lang.reflect.Type
import org.json.JSONObject

/**
 * The replacements run on the whole JSON text, so matching substrings inside values change too.
 */
class PaymentActionDeserializer : JsonDeserializer<Any> {
    // Renames snake_case keys to the camelCase keys the Action serializer expects
    override fun deserialize(
        json: JsonElement, typeOfT: Type, context: JsonDeserializationContext
    ): Any = json.toString()
        .replace("payment_data", "paymentData")
        .replace("payment_method_type", "paymentMethodType")
        .replace("authorisation_token", "authorisationToken")
        .let { Action.SERIALIZER.deserialize(JSONObject(it)) }
}
