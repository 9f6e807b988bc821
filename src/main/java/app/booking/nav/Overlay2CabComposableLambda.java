/*
 * Builds the Compose content for the cab overlay. With any kind other than 0 it wraps a kind-0
 * instance in AppTheme. Kind 0 turns the view model's state flow into remembered Compose state,
 * kept fed by a LaunchedEffect. It then draws VehicleTypeSelector from that state, with three
 * fragment callbacks. invoke sends both kinds to composeContent, which branches on kind.
 */
package app.booking.nav;

import app.booking.vehicle.BookingState;
import app.compose.Composer;
import app.compose.ComposerEmpty;
import app.compose.ComposerImpl;
import app.compose.Effects;
import app.compose.MutableState;
import app.compose.StateCollector;
import app.compose.StateCollectorEffect;
import app.compose.StructuralEqualityPolicy;
import app.metrics.ComposerCompat;
import app.database.RideUtils;
import app.flow.StateFlow;
import app.functions.Lambda;
import app.runtime.ComposableLambdas;
import app.ui.theme.AppTheme;
import com.evnevik.customer.ui.main.booking.overlay.Overlay2CabFragment;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

public final class Overlay2CabComposableLambda extends Lambda implements Function2 {
    /**
     * Picks the branch in composeContent: 0 draws the selector, any other value draws the themed
     * wrapper.
     */
    public final int kind;
    public final Overlay2CabFragment fragment;

    public Overlay2CabComposableLambda(Overlay2CabFragment overlay2CabFragment, int i) {
        super(2);
        this.kind = i;
        this.fragment = overlay2CabFragment;
    }

    public final void composeContent(Composer composer, int i) {
        switch (this.kind) {
            case 0: {
                // Skips this call only when the masked change bits equal 2 and the composer is
                // skipping. For example, i = 2 gives 2 & 11 = 2 and can skip, while i = 3 gives 3
                // and always recomposes.
                if ((i & 11) == 2) {
                    ComposerImpl skippingComposer = (ComposerImpl) composer;
                    if (skippingComposer.isSkipping()) {
                        skippingComposer.skipToGroupEnd();
                        return;
                    }
                }
                CollapseSheetAction callbacks = Overlay2CabFragment.INSTANCE;
                StateFlow state = this.fragment.getViewModel().state;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // Inlined collection of the view model's state flow as compose state.
                composerImpl.startReplaceableGroup(-1439883919);
                EmptyCoroutineContext context = EmptyCoroutineContext.INSTANCE;
                // Reads the flow's current value now, so the first frame shows real state before
                // any collection runs.
                Object initialValue = state.delegate.getValue();
                composerImpl.startReplaceableGroup(-606625098);
                StateCollector collector = new StateCollector(context, state, null);
                composerImpl.startReplaceableGroup(-1703169085);
                composerImpl.startReplaceableGroup(-492369756);
                // The state holder is created only when the slot is empty. Later recompositions
                // reuse it, so values the effect has written are not lost.
                Object remembered = composerImpl.rememberedValue();
                if (remembered == ComposerEmpty.EMPTY) {
                    remembered = ComposerCompat.mutableStateOf(initialValue, StructuralEqualityPolicy.INSTANCE);
                    composerImpl.updateRememberedValue(remembered);
                }
                // These four end calls close the four groups opened above, innermost first. The
                // starts and ends must stay balanced for the composer.
                composerImpl.end(false);
                MutableState bookingState = (MutableState) remembered;
                // The effect is keyed on the flow and the context. It restarts only when they
                // change, and each emission it collects is written into bookingState.
                Effects.LaunchedEffect(state, context, new StateCollectorEffect(collector, bookingState, null), composerImpl);
                composerImpl.end(false);
                composerImpl.end(false);
                composerImpl.end(false);
                // Both vehicle fields are read through bookingState.getValue(), so the selector
                // recomposes whenever the effect stores a new BookingState.
                RideUtils.VehicleTypeSelector(androidx.compose.foundation.layout.c_2.h(androidx.compose.foundation.layout.c_2.a),
                        ((BookingState) bookingState.getValue()).availableVehicles, ((BookingState) bookingState.getValue()).selectedVehicle,
                        new Overlay2CabCallbacks(this.fragment, 5), new Overlay2CabCallbacks(this.fragment, 6),
                        new Overlay2CabCallbacks(this.fragment, 7), composer, 518, 0);
                return;
            }
            default:
                if ((i & 11) == 2) {
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (composerImpl.isSkipping()) {
                        composerImpl.skipToGroupEnd();
                        return;
                    }
                }
                // Creates a kind-0 lambda for the inner content, so the same fragment drives both
                // layers.
                AppTheme.Theme(ComposableLambdas.composableLambda(composer, -2059711321, new Overlay2CabComposableLambda(this.fragment, 0)), composer, 6);
                return;
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                composeContent((Composer) obj, ((Number) obj2).intValue());
                return Unit.INSTANCE;
            default:
                composeContent((Composer) obj, ((Number) obj2).intValue());
                return Unit.INSTANCE;
        }
    }
}
