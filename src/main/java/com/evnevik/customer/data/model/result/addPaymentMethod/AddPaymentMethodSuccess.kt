package com.evnevik.customer.data.model.result.addPaymentMethod

import com.adyen.checkout.components.model.payments.response.Action
import serialization.SerializedNameAnnotation

/**
 * Success result of adding a payment method; almost every field is nullable because the server may
 * leave it out.
 */
sealed class AddPaymentMethodSuccess {
    /**
     * Only resultCode is required; action is built by PaymentActionDeserializer from snake_case
     * keys.
     */
    data class Success(
        @SerializedNameAnnotation("result_code")
        val resultCode: String,
        @SerializedNameAnnotation("action")
        val action: Action?,
        @SerializedNameAnnotation("method")
        val method: String?,
        @SerializedNameAnnotation("payment_method_type")
        val paymentMethodType: String?,
        @SerializedNameAnnotation("resend_interval")
        val resendInterval: Int?,
        @SerializedNameAnnotation("resend_max_attempts")
        val resendMaxAttempts: Int?,
        @SerializedNameAnnotation("type")
        val type: String?,
        @SerializedNameAnnotation("additional_data")
        val additionalData: AdditionalData?,
        @SerializedNameAnnotation("psp_reference")
        val pspReference: String?,
        @SerializedNameAnnotation("refusal_reason")
        val refusalReason: String?,
        @SerializedNameAnnotation("refusal_reason_code")
        val refusalReasonCode: String?,
        @SerializedNameAnnotation("merchant_reference")
        val merchantReference: String?,
        @SerializedNameAnnotation("amount")
        val amount: Amount?,
        @SerializedNameAnnotation("payment_method")
        val paymentMethod: PaymentMethod?
    )
}
