/*
 * Launches a token refresh coroutine from a two-argument suspend lambda that captures an
 * authenticator and a shared boolean reference. Calling invoke builds a fresh instance through
 * create, which stores the coroutine scope, and then runs invokeSuspend, which starts
 * RefreshTokenCoroutine in that scope with the same captured pair.
 */
package legal;

import kotlin.jvm.internal.Ref;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import app.database.CoroutineLaunchers;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class OpenLegalSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the CoroutineScope set by create; it stays null on an instance built directly by the
     * constructor, so invokeSuspend must only run on one returned by create.
     */
    public Object value;
    public final TokenRefreshAuthenticator args;
    public final Ref.BooleanRef source;

    public OpenLegalSuspendLambda(TokenRefreshAuthenticator tokenRefreshAuthenticator, Ref.BooleanRef syncResult, Continuation continuation) {
        // The arity 2 matches the Function2 contract of a scope plus a continuation.
        super(2, continuation);
        this.args = tokenRefreshAuthenticator;
        this.source = syncResult;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Both arguments are cast without checks, so passing anything other than a CoroutineScope
        // and a Continuation throws ClassCastException.
        return ((OpenLegalSuspendLambda) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // create copies the captured authenticator and refreshed flag into a fresh instance and
        // stores the scope in value, so each invocation runs with its own scope.
        OpenLegalSuspendLambda openLegalSuspendLambda = new OpenLegalSuspendLambda(this.args, this.source, continuation);
        openLegalSuspendLambda.value = obj;
        return openLegalSuspendLambda;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result passed in is rethrown here before anything is launched.
        ResultKt.throwOnFailure(obj);
        // Starts the token refresh coroutine on the authenticator's executor.
        return CoroutineLaunchers.launch((CoroutineScope) this.value, this.args.executor, null, new RefreshTokenCoroutine(this.args, this.source, null), 2);
    }
}
