/*
 * Runs one token refresh as a coroutine body and writes its Boolean outcome into a shared flag.
 * invoke() builds a fresh copy through create(), bound to the caller's continuation, and starts
 * it. invokeSuspend() is a two-state machine keyed by label. In state 0 it calls refreshToken and,
 * if that call suspends, returns the suspended marker; the later resumption enters state 1 with
 * the result.
 */
package legal;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine that refreshes the session's token through the authenticator and stores whether a
 * valid token is available afterwards in the shared flag.
 */
public final class RefreshTokenCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public int label;
    public final TokenRefreshAuthenticator args;
    public final Ref.BooleanRef source;

    public RefreshTokenCoroutine(TokenRefreshAuthenticator tokenRefreshAuthenticator, Ref.BooleanRef isRefreshed, Continuation continuation) {
        super(2, continuation);
        this.args = tokenRefreshAuthenticator;
        this.source = isRefreshed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((RefreshTokenCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RefreshTokenCoroutine(this.args, this.source, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(obj);
                // The label is advanced before the call, so a resume after suspension lands in
                // case 1 instead of starting the refresh again.
                this.label = 1;
                obj = RefreshTokenCoroutineKt.refreshToken(this.args, this);
                if (obj == coroutineSingletons) {
                    return coroutineSingletons;
                }
                break;
            case 1:
                // Resumed with the result of the suspended refresh.
                ResultKt.throwOnFailure(obj);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        // Both paths reach this point with the refresh result in obj; for example, true sets the
        // flag to true. A failed result throws in throwOnFailure before this line.
        this.source.element = ((Boolean) obj).booleanValue();
        return Unit.INSTANCE;
    }
}
