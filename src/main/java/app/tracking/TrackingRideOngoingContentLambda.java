/*
 * Compose content lambdas for the ongoing-ride tracking fragment. Variant 0 draws the ride content
 * with a screen action bound to the fragment. Any other variant wraps the app theme around a new
 * variant-0 lambda.
 */
package app.tracking;

import actions.ScreenActionLambda;

import androidx.lifecycle.t1_2;

import app.ui.theme.AppTheme;

import com.evnevik.customer.tracking.TrackingRideOngoingFragment;

import composables.TextDimensions;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import lambda.LambdaBase;

import runtime.Composer;
import runtime.ComposerImpl;

public final class TrackingRideOngoingContentLambda extends LambdaBase implements Function2 {
    public final int variant;
    public final TrackingRideOngoingFragment fragment;

    public TrackingRideOngoingContentLambda(TrackingRideOngoingFragment trackingRideOngoingFragment, int variant) {
        super(2);
        this.variant = variant;
        this.fragment = trackingRideOngoingFragment;
    }

    public final void renderContent(Composer composer, int changed) {
        switch (this.variant) {
            case 0:
                // A masked value of 2 means no argument changed, so a skipping composer skips this
                // group.
                if ((changed & 11) == 2) {
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (composerImpl.getSkipping()) {
                        composerImpl.skipToGroupEnd();
                        return;
                    }
                }
                // Passes null as the first argument and screen action 29 for this fragment.
                t1_2.f(null, new ScreenActionLambda(this.fragment, 29), composer, 0, 1);
                break;
            default:
                if ((changed & 11) == 2) {
                    ComposerImpl composerImpl2 = (ComposerImpl) composer;
                    if (composerImpl2.getSkipping()) {
                        composerImpl2.skipToGroupEnd();
                        return;
                    }
                }
                // Nests a new variant-0 lambda inside ThemeContent, so the ride content is drawn
                // under the app theme.
                AppTheme.ThemeContent(TextDimensions.composableLambda(composer, 204542929, new TrackingRideOngoingContentLambda(this.fragment, 0)), composer, 6);
                break;
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // Unboxes the arguments and returns Unit to satisfy Function2.
        renderContent((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
