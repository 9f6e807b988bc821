/*
 * Callback run after a payment method is added. When the success result carries an action, that
 * action is handed to the tracking fragment; otherwise the fragment's tracking state is refreshed.
 */
package app.tracking;

import com.adyen.checkout.components.model.payments.response.Action;
import com.evnevik.customer.data.model.result.addPaymentMethod.AddPaymentMethodSuccess;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import lambda.LambdaBase;

public final class PaymentSuccessHandler extends LambdaBase implements Function1 {
    /**
     * Handling goes through this fragment, both for the payment action and for the tracking view
     * model.
     */
    public final BaseTrackingFragment fragment;

    public PaymentSuccessHandler(BaseTrackingFragment baseTrackingFragment) {
        super(1);
        this.fragment = baseTrackingFragment;
    }

    public final void handleSuccess(AddPaymentMethodSuccess.Success it) {
        Action action;
        // A null result and a result with no action are treated alike: action stays null, which
        // leads to the refresh below.
        if (it == null || (action = it.getAction()) == null) {
            action = null;
        } else {
            BaseTrackingFragment.handlePaymentAction(this.fragment, action);
        }
        // Reached only when no action was handled, so one call either handles an action or
        // refreshes, never both.
        if (action == null) {
            this.fragment.getTrackingViewModel().refreshTrackingState();
        }
    }

    @Override
    public Object invoke(Object obj) {
        // The argument is cast without a check, so any non-null value of another type throws
        // ClassCastException.
        handleSuccess((AddPaymentMethodSuccess.Success) obj);
        return Unit.INSTANCE;
    }
}
