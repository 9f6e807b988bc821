/*
 * Action component for redirect actions: canHandle asks the shared FACTORY whether an action needs
 * a redirect, and performAction hands the activity and the action, cast to RedirectAction, to
 * AddHomeClickListener.launchRedirect.
 */
package app.checkout;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.g1_2;

import app.action.BaseActionComponent;
import app.ui.ResourceAdapter;

import com.adyen.checkout.components.model.payments.response.Action;
import com.adyen.checkout.components.model.payments.response.RedirectAction;

public final class RedirectActionHandler extends BaseActionComponent {
    public static final ResourceAdapter FACTORY = new ResourceAdapter(1);
    public final AddHomeClickListener encoder;

    public RedirectActionHandler(@NonNull g1_2 owner, @NonNull Application application, @NonNull LocaleComponentState configuration, @NonNull AddHomeClickListener encoder) {
        super(owner, application, configuration);
        this.encoder = encoder;
    }

    @Override
    public final boolean canHandle(Action action) {
        return FACTORY.requiresRedirect(action);
    }

    @Override
    public final void performAction(Activity activity, Action action) {
        // performAction assumes the action is a RedirectAction; any other Action type makes this
        // cast throw ClassCastException.
        RedirectAction redirectAction = (RedirectAction) action;
        // Calling getClass() throws NullPointerException when encoder is null, even though
        // launchRedirect is static and never uses the instance.
        encoder.getClass();
        AddHomeClickListener.launchRedirect(activity, redirectAction);
    }
}
