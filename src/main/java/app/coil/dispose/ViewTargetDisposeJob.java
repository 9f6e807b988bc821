package app.coil.dispose;

import coil.request.ViewTargetRequestManager;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Coroutine body that detaches the holder's current request delegate and clears it, so a later
 * request starts from an empty holder.
 */
public final class ViewTargetDisposeJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ViewTargetRequestManager owner;

    public ViewTargetDisposeJob(ViewTargetRequestManager requestDelegateHolder, Continuation continuation) {
        super(2, continuation);
        this.owner = requestDelegateHolder;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ViewTargetDisposeJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ViewTargetDisposeJob(this.owner, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ViewTargetRequestManager requestDelegateHolder = this.owner;
        // setRequest(null) disposes the holder's current request delegate, if any (its job is
        // cancelled, and the target, when it is a lifecycle observer, and the delegate itself are
        // removed from the delegate's lifecycle), then clears it; with no delegate present it only
        // clears, so running this job twice is harmless.
        requestDelegateHolder.setRequest(null);
        return Unit.INSTANCE;
    }
}
