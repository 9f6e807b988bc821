package payment.actions

import org.json.JSONObject

/**
 * Payment action carrying a details JSON object.
 *
 * @property details details to send.
 */
class DetailsAction(
    val details: JSONObject
) : PaymentAction()
