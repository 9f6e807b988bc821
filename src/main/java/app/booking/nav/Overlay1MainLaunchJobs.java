/*
 * Runs as a suspend lambda with a CoroutineScope receiver, and from that scope starts four child
 * coroutines, each built from the same Overlay1MainFragment. create copies the lambda with a new
 * continuation and stores the scope. invoke calls create and then invokeSuspend, so every
 * invocation works on a fresh copy with its own scope. The body has no suspension point and
 * finishes after issuing the four launches.
 */
package app.booking.nav;

import com.evnevik.customer.ui.main.booking.overlay.Overlay1MainFragment;

import app.database.CoroutineLaunchers;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class Overlay1MainLaunchJobs extends SuspendLambda implements Function2 {
    public Object scope;
    public final Overlay1MainFragment fragment;

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        Overlay1MainLaunchJobs overlay1MainLaunchJobs = new Overlay1MainLaunchJobs(this.fragment, continuation);
        // Stores the receiver scope so invokeSuspend can launch into it; without it the scope cast
        // would find null.
        overlay1MainLaunchJobs.scope = obj;
        return overlay1MainLaunchJobs;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((Overlay1MainLaunchJobs) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resume value carries a failure, so a failed start does not launch
        // anything.
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        Overlay1MainFragment overlay1MainFragment = this.fragment;
        // The four launches are issued in this order into the same scope, and each child receives
        // its own new lambda bound to the fragment.
        CoroutineLaunchers.launch$default(coroutineScope, null, null, new Overlay1MapStateCollector(overlay1MainFragment, null), 3);
        CoroutineLaunchers.launch$default(coroutineScope, null, null, new Overlay1LocationCollector(overlay1MainFragment, null), 3);
        CoroutineLaunchers.launch$default(coroutineScope, null, null, new Overlay1MainSuspend(overlay1MainFragment, null), 3);
        CoroutineLaunchers.launch$default(coroutineScope, null, null, new Overlay1MainSuspendAlt(overlay1MainFragment, null), 3);
        return Unit.INSTANCE;
    }

    public Overlay1MainLaunchJobs(Overlay1MainFragment overlay1MainFragment, Continuation continuation) {
        // super(2, …) declares arity two: the receiver scope and the continuation.
        super(2, continuation);
        this.fragment = overlay1MainFragment;
    }
}
