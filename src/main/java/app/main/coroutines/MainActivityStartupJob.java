/*
 * Coroutine body that starts two child coroutines in the scope it runs in, one with
 * MapStateLauncher and one with NavigationStateCollector, both built on the stored activity, and
 * then completes. invoke builds a fresh instance through create, which records the scope, and then
 * runs it.
 */
package app.main.coroutines;

import app.database.CoroutineLaunchers;

import com.evnevik.customer.feature.main.MainActivity;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class MainActivityStartupJob extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Set only by create. invokeSuspend casts it to CoroutineScope, so the body must run on an
     * instance made by create.
     */
    public Object scope;
    public final MainActivity activity;

    public MainActivityStartupJob(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((MainActivityStartupJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MainActivityStartupJob mainActivityStartupJob = new MainActivityStartupJob(this.activity, continuation);
        mainActivityStartupJob.scope = obj;
        return mainActivityStartupJob;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        // Neither launch result is kept or awaited, so this body returns without suspending and
        // without waiting for the children to finish.
        CoroutineLaunchers.launch(coroutineScope, null, null, new MapStateLauncher(this.activity), 3);
        CoroutineLaunchers.launch(coroutineScope, null, null, new NavigationStateCollector(this.activity), 3);
        return Unit.INSTANCE;
    }
}
