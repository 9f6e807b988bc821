/*
 * Models the result of adding a payment method as a sealed class whose one subtype, Success, is
 * filled by Gson from snake_case JSON keys, with the action field read through
 * PaymentActionDeserializer into an Adyen Action.
 */
package com.evnevik.customer.data.model.result.addPaymentMethod

import com.adyen.checkout.components.model.payments.response.Action
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Sealed, so a when over it is exhaustive with the Success branch alone and needs no else.
 */
sealed class AddPaymentMethodSuccess {
    /**
     * Only resultCode is declared non-null, but Gson sets fields by reflection without checking
     * Kotlin nullability, so a response lacking result_code can still leave it null.
     */
    data class Success(
        @SerializedName("result_code")
        val resultCode: String,
        @SerializedName("action")
        @JsonAdapter(PaymentActionDeserializer::class)
        val action: Action?,
        @SerializedName("method")
        val method: String?,
        @SerializedName("payment_method_type")
        val paymentMethodType: String?,
        @SerializedName("resend_interval")
        val resendInterval: Int?,
        @SerializedName("resend_max_attempts")
        val resendMaxAttempts: Int?,
        @SerializedName("type")
        val type: String?,
        @SerializedName("additional_data")
        val additionalData: AdditionalData?,
        @SerializedName("psp_reference")
        val pspReference: String?,
        @SerializedName("refusal_reason")
        val refusalReason: String?,
        @SerializedName("refusal_reason_code")
        val refusalReasonCode: String?,
        @SerializedName("merchant_reference")
        val merchantReference: String?,
        @SerializedName("amount")
        val amount: Amount?,
        @SerializedName("payment_method")
        val paymentMethod: PaymentMethod?
    )
}
