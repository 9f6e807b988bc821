/*
 * Compose content lambdas for the safety dialog. Variant 0 renders the tenant state from the
 * dialog's TrackingViewModel, with a screen action bound to the dialog. Any other variant wraps
 * the app theme around a new variant-0 lambda.
 */
package app.tracking;

import actions.ScreenActionLambda;

import androidx.lifecycle.t1_2;

import app.ui.theme.AppTheme;

import com.evnevik.customer.tracking.SafetyDialog;
import com.evnevik.customer.tracking.TrackingViewModel;

import composables.TextDimensions;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import lambda.LambdaBase;

import runtime.Composer;
import runtime.ComposerImpl;

public final class SafetyDialogContentLambda extends LambdaBase implements Function2 {
    public final int variant;
    public final SafetyDialog dialog;

    public SafetyDialogContentLambda(SafetyDialog safetyDialog, int variant) {
        super(2);
        this.variant = variant;
        this.dialog = safetyDialog;
    }

    public final void renderContent(Composer composer, int changed) {
        switch (this.variant) {
            case 0:
                // A masked value of 2 means no argument changed; if the composer is also skipping,
                // the whole group is skipped.
                if ((changed & 11) == 2) {
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (composerImpl.getSkipping()) {
                        composerImpl.skipToGroupEnd();
                        return;
                    }
                }
                // Each call reads the view model through the dialog's lazy delegate and pairs the
                // tenant state with screen action 27 for this dialog.
                t1_2.g(((TrackingViewModel) this.dialog.viewModel$delegate.getValue()).requireTenant().getState(), new ScreenActionLambda(this.dialog, 27), composer, 0);
                break;
            default:
                if ((changed & 11) == 2) {
                    ComposerImpl composerImpl2 = (ComposerImpl) composer;
                    if (composerImpl2.getSkipping()) {
                        composerImpl2.skipToGroupEnd();
                        return;
                    }
                }
                // A new variant-0 lambda, which draws the dialog body, is passed inside
                // ThemeContent.
                AppTheme.ThemeContent(TextDimensions.composableLambda(composer, -769917224, new SafetyDialogContentLambda(this.dialog, 0)), composer, 6);
                break;
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // Unboxes the composer and change flags and returns Unit, as Function2 requires.
        renderContent((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
