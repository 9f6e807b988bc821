/*
 * Starts the TelreMex overlay's background work when run as a coroutine body. It launches seven
 * collector coroutines in the receiving scope, each built with the fragment: route, maps, pickup,
 * two general collectors, state and events. The body itself returns Unit without waiting on them,
 * while they run as children of that scope.
 */
package app.booking.nav;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.database.CoroutineLaunchers;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import com.evnevik.customer.ui.main.booking.overlay.OverlayTelreMexFragment;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

public final class TelreMexCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object receiver;

    public final OverlayTelreMexFragment fragment;

    public TelreMexCoroutine(OverlayTelreMexFragment overlayTelreMexFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = overlayTelreMexFragment;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // A fresh instance is created for each call and started with Unit as a successful resume
        // value, so this instance's receiver is left untouched.
        return ((TelreMexCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        TelreMexCoroutine coroutine = new TelreMexCoroutine(this.fragment, continuation);
        // Stores the scope, which invokeSuspend casts back to CoroutineScope to launch the
        // children.
        coroutine.receiver = obj;
        return coroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutinesingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume value before anything is launched.
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutinescope = (CoroutineScope) this.receiver;
        // All seven launches are fire-and-forget and share the scope. Cancelling that scope stops
        // every collector, and adding a collector means adding a launch here.
        CoroutineLaunchers.launch(coroutinescope, null, null, new TelreMexRouteCollector(this.fragment), 3);
        CoroutineLaunchers.launch(coroutinescope, null, null, new TelreMexMapsCollector(this.fragment), 3);
        CoroutineLaunchers.launch(coroutinescope, null, null, new TelreMexPickupCollector(this.fragment), 3);
        CoroutineLaunchers.launch(coroutinescope, null, null, new TelreMexCollector(this.fragment), 3);
        CoroutineLaunchers.launch(coroutinescope, null, null, new TelreMexCollector2(this.fragment), 3);
        CoroutineLaunchers.launch(coroutinescope, null, null, new OverlayTelreMexStateCollector(this.fragment), 3);
        CoroutineLaunchers.launch(coroutinescope, null, null, new OverlayTelreMexEventCollector(this.fragment), 3);
        return Unit.INSTANCE;
    }
}
