package app.coil.dispose;

import androidx.lifecycle.b0_2;
import androidx.lifecycle.u_2;

import coil.request.ViewTargetRequestDelegate;
import coil.target.GenericViewTarget;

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

    public final RequestDelegateHolder owner;

    public ViewTargetDisposeJob(RequestDelegateHolder requestDelegateHolder, Continuation continuation) {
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
        RequestDelegateHolder requestDelegateHolder = this.owner;
        ViewTargetRequestDelegate viewTargetRequestDelegate = requestDelegateHolder.requestDelegate;
        if (viewTargetRequestDelegate != null) {
            // Passes null to the delegate's e before unregistering, so the delegate's work is told
            // to stop while still attached.
            viewTargetRequestDelegate.e.d(null);
            GenericViewTarget genericViewTarget = viewTargetRequestDelegate.c;
            // The target is removed as a lifecycle observer only when it is one; removing a
            // non-observer would not type-check.
            boolean isObserver = genericViewTarget instanceof b0_2;
            u_2 lifecycle = viewTargetRequestDelegate.d;
            if (isObserver) {
                lifecycle.c((b0_2) genericViewTarget);
            }
            // The delegate itself is always unregistered from its own lifecycle, whether or not
            // the target was an observer.
            lifecycle.c(viewTargetRequestDelegate);
        }
        // Cleared even when no delegate was present, so running this job twice is harmless.
        requestDelegateHolder.requestDelegate = null;
        return Unit.INSTANCE;
    }
}
