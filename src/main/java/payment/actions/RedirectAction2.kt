package payment.actions

import com.adyen.checkout.components.model.payments.response.RedirectAction

/**
 * Payment action wrapping a redirect action.
 *
 * @property action RedirectAction to launch.
 */
class RedirectAction2(
    val action: RedirectAction
) : PaymentAction()
