/*
 * Starts the fragment's work when run as a coroutine body. It launches three sibling coroutines in
 * the receiving scope: a state collector, an event collector and a maps collector. It returns Unit
 * at once, while those children keep running inside that scope.
 */
package app.booking.nav;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.database.CoroutineLaunchers;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import com.evnevik.customer.feature.main.booking.overlay.Overlay2CabFragment;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

public final class Overlay2CabCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object receiver;

    public final Overlay2CabFragment fragment;

    public Overlay2CabCoroutine(Overlay2CabFragment overlay2CabFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = overlay2CabFragment;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Each call builds a fresh instance through create and runs it with Unit as a successful
        // resume value. This instance itself is never run.
        return ((Overlay2CabCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Overlay2CabCoroutine coroutine = new Overlay2CabCoroutine(this.fragment, continuation);
        // Stores the scope, which invokeSuspend casts back to CoroutineScope to launch the
        // children.
        coroutine.receiver = obj;
        return coroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutinesingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value is a failure, before any child is launched.
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutinescope = (CoroutineScope) this.receiver;
        // The three launches do not wait for each other. They run concurrently, and all stop when
        // the scope is cancelled.
        CoroutineLaunchers.launch(coroutinescope, null, null, new Overlay2CabStateCollector(this.fragment, null), 3);
        CoroutineLaunchers.launch(coroutinescope, null, null, new Overlay2CabEventCollector(this.fragment, null), 3);
        CoroutineLaunchers.launch(coroutinescope, null, null, new Overlay2CabMapsCollector(this.fragment, null), 3);
        return Unit.INSTANCE;
    }
}
