/*
 * Suspend lambda that, once given a CoroutineScope, launches DateTimeObserver, DistanceObserver
 * and EventObserver coroutines in that scope, each built with the same fragment, then completes
 * with Unit. Callers go through invoke, which runs create and then invokeSuspend.
 */
package app.rides.editflow;

import com.evnevik.customer.feature.rides.ui.fragment.EditDateTimeFragment;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import app.database.CoroutineLaunchers;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class EditDateTimeFragmentSetup extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * Set only by create; invokeSuspend casts it to CoroutineScope, so it must be set before the
    * body runs.
    */
   public Object scope;

   public final EditDateTimeFragment fragment;

   public EditDateTimeFragmentSetup(EditDateTimeFragment fragment, Continuation continuation) {
      super(2, continuation);
      this.fragment = fragment;
   }

   @Override
   public final Continuation create(Object scope, Continuation continuation) {
      // Each call makes a fresh instance holding the same fragment, so every run gets its own
      // scope field.
      EditDateTimeFragmentSetup setup = new EditDateTimeFragmentSetup(this.fragment, continuation);
      setup.scope = scope;
      return setup;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      // A first argument that is not a CoroutineScope fails here with ClassCastException.
      return ((EditDateTimeFragmentSetup) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // Rethrows a failed resume result before any observer is launched.
      ResultKt.throwOnFailure(result);
      CoroutineScope scope = (CoroutineScope) this.scope;
      EditDateTimeFragment fragment = this.fragment;
      // Starts the three observers of the fragment in the same scope
      CoroutineLaunchers.launch(scope, null, null, new DateTimeObserver(fragment, null), 3);
      CoroutineLaunchers.launch(scope, null, null, new DistanceObserver(fragment, null), 3);
      CoroutineLaunchers.launch(scope, null, null, new EventObserver(fragment, null), 3);
      // Completes in one step and never returns the suspension marker.
      return Unit.INSTANCE;
   }
}
