package payment.actions

import com.adyen.checkout.components.model.payments.response.Threeds2Action

/**
 * Payment action wrapping a 3DS2 action.
 *
 * @property action Threeds2Action to perform.
 */
class Threeds2Action2(
    val action: Threeds2Action
) : PaymentAction()
