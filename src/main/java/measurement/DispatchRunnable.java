/*
 * Bundles many small, unrelated jobs into one Runnable: the constructor stores an int kind plus
 * two untyped operands, target and payload, and run() switches on kind and casts both operands to
 * the types that branch expects. The branches cover draining a bounded dispatcher's task queue,
 * several measurement jobs (session id lookup, consent, current screen, service disconnect, upload
 * component start-up), task continuations and listener callbacks, future and cleanup-queue
 * handling, an outlier-detection pass, Realm file deletion and transaction callbacks, and resuming
 * continuations. Each branch reads only the two operands and the objects reachable from them. The
 * caller must pair a kind with operands of matching types, because a mismatch surfaces only as a
 * ClassCastException when run() executes.
 */
package measurement;

import android.content.ComponentName;
import android.content.SharedPreferences;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.da_2;
import com.google.android.gms.internal.measurement.ga_2;
import com.google.android.gms.measurement.internal.zzif$zza;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.mlkit.common.MlKitException;
import com.lokalise.sdk.Lokalise;

import io.realm.exceptions.RealmException;
import io.realm.log.RealmLog;

import java.io.File;
import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.Unit;

/**
 * The int kind chooses the branch in run(); kinds 0 to 28 have their own cases, and any other
 * value falls to the default queue-draining branch.
 */
public final class DispatchRunnable implements Runnable {
   public final int kind;
   /**
    * Payload is not final because the default branch overwrites it with each task it polls, so the
    * same instance can be handed back to the dispatcher still holding the next task to run.
    */
   public Object payload;
   public final Object target;

   /**
    * Stores the kind and both operands with no check. This constructor and the next one differ
    * only in argument order.
    */
   public DispatchRunnable(int kind, Object target, Object payload) {
      this.kind = kind;
      this.payload = payload;
      this.target = target;
   }

   /**
    * Same effect as the first constructor, with the payload passed first and the kind passed last.
    */
   public DispatchRunnable(Object payload, Object target, int kind) {
      this.kind = kind;
      this.payload = payload;
      this.target = target;
   }

   /**
    * Fixes kind to 5, so run() adds the given Runnable to the payload's task list on its worker
    * thread.
    */
   public DispatchRunnable(com.google.android.gms.measurement.internal.b_2 payload, Runnable target) {
      this.kind = 5;
      this.payload = payload;
      this.target = target;
   }

   /**
    * Used by kind 9. Reads the listener from the callback's second field while holding the lock on
    * its first field, so the listener cannot change between the null check and the call.
    */
   private final void notifySuccess() {
      Object callback = this.target;
      synchronized (((tasks.TaskCallback)callback).first) {
         Object v = ((tasks.TaskCallback)this.target).second;
         // If no listener is set, the finished task is dropped with no error.
         if ((tasks.CompleteListener)v != null) {
            ((tasks.CompleteListener)v).onComplete((tasks.TaskHandle)this.payload);
         }
      }
   }

   /**
    * Used by kind 10. Uses the same lock and null check as notifySuccess, but passes the task's
    * exception to the failure listener instead.
    */
   private final void notifyFailure() {
      Object callback = this.target;
      synchronized (((tasks.TaskCallback)callback).first) {
         Object v = ((tasks.TaskCallback)this.target).second;
         if ((tasks.FailureListener)v != null) {
            tasks.FailureListener g = (tasks.FailureListener)v;
            Exception e = ((tasks.TaskHandle)this.payload).getException();
            androidx.lifecycle.t1_2.v(e);
            g.onFailure(e);
         }
      }
   }

   @Override
   public final void run() {
      // The counter of drained tasks is used only by the default branch.
      int kind = this.kind;
      int drained = 0;
      switch (kind) {
         default:
            {
                // After 16 tasks in a row, hand the worker back to the delegate if it asks for a dispatch.
                dispatchers.BoundedDispatcher dispatcher;
                // Runs the current task and reports its failure through the coroutine error
                // handler so the loop keeps going. It then polls the dispatcher for the next task
                // and returns as soon as the queue is empty. After 16 polls, each further pass
                // asks the delegate whether a dispatch is needed. For example, with 20 queued
                // tasks and a delegate that answers yes, 16 run here and the 17th is handed back
                // through dispatch().
                do {
                   try {
                      ((Runnable)this.payload).run();
                   } catch (Throwable e) {
                      errorhandling.CoroutineErrors.handle(kotlin.coroutines.k_2.a, e);
                   }
                   dispatcher = (dispatchers.BoundedDispatcher)this.target;
                   AtomicIntegerFieldUpdater updater = dispatchers.BoundedDispatcher.workerCountUpdater;
                   // An empty queue ends the loop at once, so this runnable finishes without
                   // re-dispatching itself.
                   Runnable next = dispatcher.pollTask();
                   if (next == null) {
                      return;
                   }
                   // The next task is stored in payload before the loop test, so the task carried
                   // by a re-dispatch has not run yet.
                   this.payload = next;
                } while (++drained < 16 || !dispatcher.delegate.isDispatchNeeded(dispatcher));
                // Re-submits this same instance, with the polled task still in payload, so other
                // work on the delegate can run first.
                dispatcher.delegate.dispatch(dispatcher, this);
                return;
            }
         case 0:
            {
                // Works out the stored session id and sends it to the receiver g, or sends a null
                // result when no id can be given.
                AnalyticsFrontend b = (AnalyticsFrontend)this.target;
                com.google.android.gms.internal.measurement.r0_2 g = (com.google.android.gms.internal.measurement.r0_2)this.payload;
                Long sessionId;
                androidx.camera.core.impl.a0_2 v = b.getSessionSource();
                ga_2 pp = (ga_2) da_2.b.get();
                pp.getClass();

                // There are four ways to get no id: the session-id flag is off, analytics-storage
                // consent is denied, the stored session has expired at the current time, or the
                // stored id is 0.
                if (!v.Z0().isFlagEnabled(null, FeatureFlags.sessionIdFlag))
                 {
                     v.zzj().warning.log("getSessionId has been disabled.");
                     sessionId = null;
                 }
                else
                {
                   if(!v.b1().getConsent().isGranted(zzif$zza.ANALYTICS_STORAGE))
                   {
                        v.zzj().warning.log("Analytics storage consent denied; will not get session id");
                        sessionId = null;
                   }
                   else
                   {
                      clock.DefaultClock fo = (clock.DefaultClock)v.zzb();
                      fo.getClass();
                      PersistedConfig val = v.b1();
                      long l = System.currentTimeMillis();
                      boolean k = val.isSessionExpired(l);
                      // A stored value of 0 counts as "no session", so 0 is never sent as an id.
                      sessionId = k || (v.b1().sessionIdPref.get() == 0L) ? null : v.b1().sessionIdPref.get();
                   }
                }
                // A real id goes through the runtime's result sender. The null case calls f(null)
                // directly and logs a RemoteException instead of throwing it.
                if (sessionId != null) {
                   ResultSender l = ((MeasurementRuntime)b.runtime).resultSender;
                   MeasurementRuntime.checkComponent(l);
                   l.sendLong(g, sessionId);
                } else {
                   try {
                      g.f(null);
                   } catch (RemoteException e) {
                      MeasurementLogger logger = ((MeasurementRuntime)b.runtime).logger;
                      MeasurementRuntime.checkLogger(logger);
                      logger.error.logValue(e, "getSessionId failed with exception");
                   }
                }
                return;
            }
         case 1:
            ((AnalyticsFrontend)this.target).applyEnabledState((Boolean)this.payload, true);
            return;
         case 2:
            {
                AnalyticsFrontend b = (AnalyticsFrontend)this.target;
                PersistedConfig config = b.getConfig();
                // Proposed DMA consent settings replace the stored ones only when their source
                // priority number is lower than or equal to the stored one.
                DmaConsentSettings proposed = (DmaConsentSettings)this.payload;
                config.assertWorkerThread();
                config.assertWorkerThread();
                DmaConsentSettings stored = DmaConsentSettings.parse(config.getPreferences().getString("dma_consent_settings", null));
                ConsentDefaults defaults = ConsentDefaults.instance;
                // For example, with stored priority 20, a proposal of 10 or 20 is saved and the
                // service client is refreshed, while a proposal of 30 is only logged.
                if (proposed.sourcePriority <= stored.sourcePriority)
                 {
                    SharedPreferences.Editor editor = config.getPreferences().edit();
                    editor.putString("dma_consent_settings", proposed.serialized);
                    // apply() writes the preferences asynchronously, so the refresh that follows
                    // does not wait for the write to reach disk.
                    editor.apply();
                    b.getServiceClient().refresh(false);
                 }
                else
              {
               b.zzj().info.logValue(((DmaConsentSettings)this.payload).sourcePriority, "Lower precedence consent source ignored, proposed source");
              }
              return;
           }
         case 3:
            {
                MeasurementServiceClient client = (MeasurementServiceClient)this.target;
                MeasurementService service = client.service;
                // Without a bound service, the screen update is dropped and logged as an error
                // rather than queued.
                if(service == null)
                {
                    client.zzj().error.log("Failed to send current screen to service");
                }
               else
              {
                // afterServiceCall runs only after a successful call. A RemoteException skips it
                // and is logged.
                try {
                    ScreenInfo screen = (ScreenInfo)this.payload;
                    // A null screen is sent as id 0 with a null name and null class.
                    if (screen == null) {
                        service.setCurrentScreen(0L, null, null, ((MeasurementServiceClient)this.target).zza().getPackageName());
                    } else {
                        service.setCurrentScreen(screen.screenId, screen.screenName, screen.screenClass, ((MeasurementServiceClient)this.target).zza().getPackageName());
                    }

                    ((MeasurementServiceClient)this.target).afterServiceCall();
                } catch (RemoteException e) {
                    client.zzj().error.logValue(e, "Failed to send current screen to the service");
                }
               }

                return;
            }
         case 4:
            {
                // Handles a service disconnect for the component in payload, on the client's
                // worker thread.
                MeasurementServiceClient client = (MeasurementServiceClient)((connection.MeasurementConnection)this.target).client;
                ComponentName name = (ComponentName)this.payload;
                client.assertWorkerThread();
                // Only a client that still has a service clears it and schedules a reconnect, so a
                // repeated disconnect does nothing.
                if(client.service != null)
                {
                        client.service = (MeasurementService)null;
                        client.zzj().debug.logValue(name, "Disconnected from device MeasurementService");
                        client.assertWorkerThread();
                        client.scheduleReconnect();
                }
                return;
            }
         case 5:
            {
                ((com.google.android.gms.measurement.internal.b_2)this.payload).O();
                // Appends the target Runnable to the payload's pending list on its worker thread,
                // creating the list on first use. O() runs before the append and Q() runs after
                // it.
                com.google.android.gms.measurement.internal.b_2 scion = (com.google.android.gms.measurement.internal.b_2)this.payload;
                Runnable task = (Runnable)this.target;
                scion.zzl().assertWorkerThread();
                if(scion.p == null)
                {
                    scion.p = (ArrayList)new ArrayList();
                }
                scion.p.add(task);
                ((com.google.android.gms.measurement.internal.b_2)this.payload).Q();
                return;
            }
         case 6:
            {
                com.google.android.gms.measurement.internal.b_2 scion = (com.google.android.gms.measurement.internal.b_2)this.target;
                scion.zzl().assertWorkerThread();
                // Builds the upload components in a fixed order, each constructed, initialized and
                // then stored on the scion. The database is stored in c before the handler is
                // given the store, and the dispatcher is created last.
                scion.k = new UploadScheduler(scion);
                UploadDatabase i = new UploadDatabase(scion);
                i.initialize();
                scion.c = i;
                UploadHandler f = scion.I();
                UploadStore store = scion.a;
                androidx.lifecycle.t1_2.v(store);
                f.store = store;
                UploadPrefs prefs = new UploadPrefs(scion);
                prefs.initialize();
                scion.i = prefs;
                UploadProcessor processor = new UploadProcessor(scion);
                processor.initialize();
                scion.f = processor;
                UploadMonitor monitor = new UploadMonitor(scion);
                monitor.initialize();
                scion.h = monitor;
                UploadWorker worker = new UploadWorker(scion);
                worker.initialize();
                scion.e = worker;
                scion.d = new UploadDispatcher(scion);
                // The counters r and t are compared after start-up. A mismatch is only logged as
                // an error and start-up continues.
                if (scion.r != scion.t) {
                   int registered = scion.r;
                   int expected = scion.t;
                   (scion.zzj()).error.logValues(registered, "Not all upload components initialized", expected);
                }
                // The m flag is set before the database is prepared and before w() runs.
                scion.m = true;
                scion.zzl().assertWorkerThread();
                i = scion.c;
                com.google.android.gms.measurement.internal.b_2.p(i);
                i.prepare();
                LongPreference firstRun = scion.i.firstRunTime;
                long stored = firstRun.get();
                // The first-run time is written only while the stored value is still 0, so later
                // start-ups keep the original time.
                if (stored == 0L) {
                   firstRun = scion.i.firstRunTime;
                   clock.DefaultClock fo = (clock.DefaultClock)scion.zzb();
                   fo.getClass();
                   long now = System.currentTimeMillis();
                   firstRun.set(now);
                }
                scion.w();
                return;
            }
         case 7:
            {
                // Continuation with a result value: a canceled source cancels the result task,
                // otherwise the continuation's return value or exception completes it.
                boolean canceled = ((tasks.TaskHandle)this.payload).isCanceled();
                if (canceled) {
                   ((tasks.SettableTaskHandle)((tasks.TaskCallback)this.target).second).trySetCanceled();
                } else {
                   Object result;
                   try {
                      result = ((tasks.TaskContinuation)((tasks.TaskCallback)this.target).first).then((tasks.TaskHandle)this.payload);
                   } catch (RuntimeExecutionException e) {
                      // A RuntimeExecutionException whose cause is an Exception is unwrapped, so
                      // the result task fails with the underlying cause. Any other cause keeps the
                      // wrapper.
                      if (e.getCause() instanceof Exception) {
                         ((tasks.SettableTaskHandle)((tasks.TaskCallback)this.target).second).setException((Exception)e.getCause());
                         return;
                      }
                      ((tasks.SettableTaskHandle)((tasks.TaskCallback)this.target).second).setException(e);
                      return;
                   } catch (Exception e) {
                      ((tasks.SettableTaskHandle)((tasks.TaskCallback)this.target).second).setException(e);
                      return;
                   }
                   ((tasks.SettableTaskHandle)((tasks.TaskCallback)this.target).second).setResult(result);
                }

                return;
            }
         case 8:
            {
                tasks.TaskHandle v;
                try {
                   // Continuation that returns a task. Its outcome is chained into the listener
                   // instead of being set directly.
                   v = (tasks.TaskHandle)((tasks.TaskContinuation)((tasks.ContinuationListener)this.target).continuation).then((tasks.TaskHandle)this.payload);
                } catch (RuntimeExecutionException e) {
                   if (e.getCause() instanceof Exception) {
                      ((tasks.ContinuationListener)this.target).resultTask.setException((Exception)e.getCause());
                      return;
                   }
                   ((tasks.ContinuationListener)this.target).resultTask.setException(e);
                   return;
                } catch (Exception e) {
                   ((tasks.ContinuationListener)this.target).resultTask.setException(e);
                   return;
                }
                // A null task from the continuation fails the result with a NullPointerException
                // instead of leaving it pending.
                if (v == null) {
                   ((tasks.ContinuationListener)this.target).onFailure(new NullPointerException("Continuation returned null"));
                } else {
                   // The listener is registered on the returned task for success, failure and
                   // cancel through the direct executor. When that task completes, the listener
                   // runs on the completing thread.
                   tasks.ContinuationListener listener = (tasks.ContinuationListener)this.target;
                   executors.DirectExecutor executor = tasks.TaskExecutors.direct;
                   v.addOnSuccessListener(executor, listener);
                   v.addOnFailureListener(executor, listener);
                   v.addOnCanceledListener(executor, listener);
                }

                return;
            }
         case 9:
            this.notifySuccess();
            return;
         case 10:
            this.notifyFailure();
            return;
         case 11:
            {
                Object callback = this.target;
                synchronized (((tasks.TaskCallback)callback).first) {
                   Object v = ((tasks.TaskCallback)this.target).second;
                   if ((tasks.SuccessListener)v != null) {
                      ((tasks.SuccessListener)v).onSuccess(((tasks.TaskHandle)this.payload).getResult());
                   }

                   return;
                }
            }
         case 12:
            {
                // Success continuation. It runs on the source task's result, so it does not check
                // for cancellation first.
                tasks.TaskHandle v;
                try {
                   // Unlike kind 8, failures here go through the listener's onFailure, and a
                   // CancellationException is turned into onCanceled.
                   v = ((tasks.SuccessTaskContinuation)((tasks.ContinuationListener)this.target).continuation).then(((tasks.TaskHandle)this.payload).getResult());
                } catch (RuntimeExecutionException e) {
                   if (e.getCause() instanceof Exception) {
                      ((tasks.ContinuationListener)this.target).onFailure((Exception)e.getCause());
                      return;
                   }
                   ((tasks.ContinuationListener)this.target).onFailure(e);
                   return;
                } catch (CancellationException e) {
                   ((tasks.ContinuationListener)this.target).onCanceled();
                   return;
                } catch (Exception e) {
                   ((tasks.ContinuationListener)this.target).onFailure(e);
                   return;
                }
                if (v == null) {
                   ((tasks.ContinuationListener)this.target).onFailure(new NullPointerException("Continuation returned null"));
                } else {
                   tasks.ContinuationListener listener = (tasks.ContinuationListener)this.target;
                   executors.DirectExecutor executor = tasks.TaskExecutors.direct;
                   v.addOnSuccessListener(executor, listener);
                   v.addOnFailureListener(executor, listener);
                   v.addOnCanceledListener(executor, listener);
                }

                return;
            }
         case 13:
            // Completes the payload task from the callable. Throwables that are not Exceptions are
            // wrapped in a RuntimeException before setException.
            try {
               ((tasks.SettableTaskHandle)this.payload).setResult(((Callable)this.target).call());
            } catch (Exception e) {
               ((tasks.SettableTaskHandle)this.payload).setException(e);
            } catch (Throwable e) {
               ((tasks.SettableTaskHandle)this.payload).setException(new RuntimeException(e));
            }

            return;
         case 14:
            {
                Future f = (Future)this.payload;
                if (f instanceof futures.FailureAccessFuture) {
                   ((futures.FailureAccessFuture)f).getClass();
                }

                // If b() on the future throws, the callback's onFailure gets the cause of an
                // ExecutionException or else the RuntimeException or Error itself, and the success
                // path below is skipped.
                try {
                   com.google.common.util.concurrent.a_2.b((Future)this.payload);
                } catch (ExecutionException e) {
                   ((callbacks.TriggerRegistrationCallback)this.target).onFailure(e.getCause());
                   return;
                } catch (RuntimeException e) {
                   ((callbacks.TriggerRegistrationCallback)this.target).onFailure(e);
                   return;
                } catch (Error e) {
                   ((callbacks.TriggerRegistrationCallback)this.target).onFailure(e);
                   return;
                }
                callbacks.TriggerRegistrationCallback callback = (callbacks.TriggerRegistrationCallback)this.target;
                ((AnalyticsFrontend)callback.frontend).assertWorkerThread();
                AnalyticsFrontend frontend = (AnalyticsFrontend)callback.frontend;
                // On success, the pending flag is cleared before the trigger queue is processed,
                // which lets the next queued trigger registration start.
                frontend.triggerRegistrationPending = false;
                frontend.processTriggerQueue();
                MeasurementLogger logger = ((AnalyticsFrontend)callback.frontend).zzj();
                String uri = ((TriggerUri)callback.trigger).uri;
                logger.verbose.logValue(uri, "registerTriggerAsync ran. uri");
                return;
            }
         case 15:
            reporting.SettingsListener.onSettings((reporting.SettingsListener)this.target, (com.google.firebase.crashlytics.internal.settings.a_2)this.payload);
            return;
         case 16:
            {
                // Blocks on the reference queue until every pending reference has been handled.
                // The loop ends only when the set is empty.
                ReferenceQueue queue = (ReferenceQueue)this.payload;
                Set pending = (Set)this.target;

                while (!pending.isEmpty()) {
                   try {
                      cleanup.CleanupReference k = (cleanup.CleanupReference)queue.remove();
                      // The cleanup action runs only when this call removes the reference from its
                      // registry. A reference that is already gone is skipped, so its action is
                      // not run a second time from here.
                      if (k.registry.remove(k)) {
                         k.clear();
                         k.cleanupAction.run();
                      }
                   } catch (InterruptedException e) {
                      // An interrupt while waiting is ignored and the loop keeps waiting.
                      ;
                   }
                }
                return;
            }
         case 17:
            {
                Callable task = (Callable)this.payload;
                tasks.TaskCompletionHandle completion = (tasks.TaskCompletionHandle)this.target;

                // An MlKitException from the callable passes through unchanged. Any other
                // Exception is wrapped with a generic internal-error message.
                Object result;
                try {
                   result = task.call();
                } catch (MlKitException e) {
                   completion.setException(e);
                   return;
                } catch (Exception e) {
                   completion.setException(
                      new MlKitException("Internal error has occurred when executing ML Kit tasks", e));
                   return;
                }

                completion.setResult(result);
                return;
            }
         case 18:
            {
                resources.RefCountedResource resource = (resources.RefCountedResource)this.payload;
                tasks.TaskCompletionHandle completion = (tasks.TaskCompletionHandle)this.target;
                // Drops one reference to the shared resource. The x() call receives whether the
                // new count is still non-negative.
                int i = ((AtomicInteger)resource.refCount).decrementAndGet();
                boolean b2 = true;
                if (i >= 0) {
                   b2 = true;
                } else {
                   b2 = false;
                }
                androidx.lifecycle.t1_2.x(b2);
                // Only the holder that takes the count to exactly 0 releases the resource and
                // marks it inactive. For example, with three holders only the third call releases
                // it.
                if (i == 0) {
                   resource.release();
                   ((AtomicBoolean)resource.active).set(false);
                }


                // Both caches are cleared and the completion is set to null on every call, whether
                // or not the resource was released.
                caches.SessionCache.entries.clear();
                caches.ResourceCache.entries.clear();
                completion.setResult(null);
                return;
            }
         case 19:
            {
                tracing.TraceHandle source = (tracing.TraceHandle)this.payload;
                Runnable task = (Runnable)this.target;
                // The closer is closed on both the normal and the failing path.
                scoping.ScopeCloser closer = new scoping.ScopeCloser(source);

                try {
                   task.run();
                } catch (Throwable e) {
                   // When the task throws and closing also fails, the close error is attached to
                   // the task's error through addSuppressed, looked up by reflection. If that
                   // lookup fails, the close error is dropped, and the task's error is rethrown
                   // either way.
                   try {
                      closer.close();
                   } catch (Throwable closeError) {
                      try {
                         Throwable.class.getDeclaredMethod("addSuppressed", Throwable.class).invoke(e, closeError);
                      } catch (Exception ignored) {
                         ;
                      }
                   }

                   throw e;
                }

                // This close runs only when the task finished normally, so the closer is never
                // closed twice.
                closer.close();
                return;
            }
         case 20:
            {
                // One detection pass: swap the call counters, run each ejection algorithm, then release trackers whose ejection time is over.
                outlier.OutlierDetector detector = (outlier.OutlierDetector)this.target;
                // One start time is taken for the whole pass. It is used both as the ejection time
                // and for the un-eject check below.
                detector.detectionStartNanos = ((timing.NanoClock)detector.ticker).nanoTime();
                // Each tracker's standby counter is reset and the two counters are swapped. The
                // counter that gathered calls since the last pass becomes the inactive one the
                // algorithms read, and the cleared one takes new calls.
                for (outlier.AddressTracker tracker : (Collection<outlier.AddressTracker>)((outlier.OutlierDetector)this.target).trackers.map.values()) {
                   tracker.inactiveCounter.reset();
                   counters.CallCounter previous = tracker.activeCounter;
                   tracker.activeCounter = tracker.inactiveCounter;
                   tracker.inactiveCounter = previous;
                }

                outlier.OutlierConfig config = (outlier.OutlierConfig)this.payload;
                frozen.RegularFrozenList empty = frozen.FrozenList.empty;
                frozen.FrozenListBuilderBase builder = new frozen.FrozenListBuilder();
                // The success-rate algorithm (type 1) is added before the failure-percentage
                // algorithm (type 0), so it runs first. Either one is skipped when its config is
                // null.
                if (config.successRateConfig != null) {
                   builder.add(new outlier.EjectionAlgorithm(config, 1));
                }

                if (config.failurePercentConfig != null) {
                   builder.add(new outlier.EjectionAlgorithm(config, 0));
                }

                // Sets forceCopy on the builder before its contents array is read and wrapped as a
                // list of algorithms.
                builder.forceCopy = true;
                Object[] contents = builder.contents;
                frozen.FrozenListIterator algorithms = frozen.FrozenList.fromArray(builder.size, contents).listIterator(0);

                while (algorithms.hasNext()) {
                   outlier.EjectionStrategy strategy = (outlier.EjectionStrategy)algorithms.next();
                   outlier.OutlierDetector current = (outlier.OutlierDetector)this.target;
                   outlier.TrackerMap trackers = current.trackers;
                   long now = current.detectionStartNanos;
                   outlier.EjectionAlgorithm algorithm = (outlier.EjectionAlgorithm)strategy;
                   int type = algorithm.type;
                   outlier.OutlierConfig algorithmConfig = algorithm.config;
                   // Type 0 is the failure-percentage check. Any other type runs the success-rate
                   // check.
                   switch (type) {
                      case 0:
                         {
                            ArrayList candidates = outlier.OutlierDetector.trackersWithVolume(trackers, algorithmConfig.failurePercentConfig.requestVolume);
                            int size = candidates.size();
                            ejection.EjectionSettings settings = algorithmConfig.failurePercentConfig;
                            // Nothing is ejected unless at least minimumHosts trackers reach the
                            // request-volume floor.
                            if (size >= settings.minimumHosts.intValue() && candidates.size() != 0) {
                               for (outlier.AddressTracker tracker : (ArrayList<outlier.AddressTracker>)candidates) {
                                  // Ejection stops for this algorithm once the share of ejected
                                  // trackers reaches maxEjectionPercent. Trackers later in the
                                  // list are then not checked this pass.
                                  if (trackers.ejectedPercentage() >= algorithmConfig.maxEjectionPercent.intValue()) {
                                     break;
                                  }
                                  if (tracker.requestVolume() < settings.requestVolume.intValue()) {
                                     continue;
                                  }
                                  // The threshold is a whole-number percentage. For example, 85
                                  // gives 0.85, and a tracker with 90 failures out of 100 requests
                                  // (0.9) is then ejected with a probability equal to
                                  // enforcementPercentage percent, drawn from a fresh Random.
                                  double threshold = settings.threshold.intValue() / 100.0;
                                  if ((double)((AtomicLong)tracker.inactiveCounter.failures).get() / tracker.requestVolume() > threshold
                                        && new Random().nextInt(100) < settings.enforcementPercentage.intValue()) {
                                     tracker.eject(now);
                                  }
                               }
                            }
                            continue;
                         }
                      default:
                         {
                            ArrayList candidates = outlier.OutlierDetector.trackersWithVolume(trackers, algorithmConfig.successRateConfig.requestVolume);
                            int size = candidates.size();
                            ejection.EjectionSettings settings = algorithmConfig.successRateConfig;
                            if (size >= settings.minimumHosts.intValue() && candidates.size() != 0) {
                               // Collects each candidate's success rate from the inactive counter
                               // and computes the population mean and standard deviation of those
                               // rates.
                               ArrayList rates = new ArrayList<>();
                               for (outlier.AddressTracker tracker : (ArrayList<outlier.AddressTracker>)candidates) {
                                  rates.add(Double.valueOf((double)((AtomicLong)tracker.inactiveCounter.successes).get() / tracker.requestVolume()));
                               }
                               double squares = 0.0;
                               double total = 0.0;
                               for (Double rate : (ArrayList<Double>)rates) {
                                  total += rate;
                               }
                               double mean = total / rates.size();
                               for (Double rate : (ArrayList<Double>)rates) {
                                  double diff = rate - mean;
                                  squares += diff * diff;
                               }
                               // The threshold is the mean minus the standard deviation times
                               // threshold/1000. For example, rates 1.0, 1.0 and 0.4 give a mean
                               // of 0.8 and a deviation near 0.283, so a setting of 1000 gives
                               // about 0.517 and the 0.4 tracker is a candidate for ejection.
                               double threshold = mean - Math.sqrt(squares / rates.size()) * (settings.threshold.intValue() / 1000.0F);
                               for (outlier.AddressTracker tracker : (ArrayList<outlier.AddressTracker>)candidates) {
                                  if (trackers.ejectedPercentage() >= algorithmConfig.maxEjectionPercent.intValue()) {
                                     break;
                                  }
                                  if ((double)((AtomicLong)tracker.inactiveCounter.successes).get() / tracker.requestVolume() < threshold
                                        && new Random().nextInt(100) < settings.enforcementPercentage.intValue()) {
                                     tracker.eject(now);
                                  }
                               }
                            }
                            continue;
                         }
                   }
                }

                outlier.OutlierDetector finished = (outlier.OutlierDetector)this.target;
                outlier.TrackerMap allTrackers = finished.trackers;
                Long startNanos = finished.detectionStartNanos;
                // Every tracker is processed, whether or not any algorithm ran.
                for (outlier.AddressTracker tracker : (Collection<outlier.AddressTracker>)allTrackers.map.values()) {
                   if (!tracker.isEjected()) {
                      // A tracker that is not ejected has its ejection multiplier lowered by one,
                      // but not below zero.
                      int multiplier = tracker.ejectionMultiplier;
                      if (multiplier == 0) {
                         multiplier = 0;
                      } else {
                         multiplier--;
                      }

                      tracker.ejectionMultiplier = multiplier;
                   }

                   // The check runs after the multiplier update, so a tracker ejected in this pass
                   // is checked against the time it was just given.
                   if (tracker.isEjected()) {
                      long start = startNanos;
                      // The cap is the larger of the base and max ejection times, so a max set
                      // below the base does not shorten ejections.
                      long maxEjection = Math.max(tracker.config.baseEjectionTime.longValue(), tracker.config.maxEjectionTime.longValue());
                      long ejectedAt = tracker.ejectionTimeNanos;
                      // A tracker is released once the pass start is past its ejection time plus
                      // min(base × multiplier, cap). For example, with base 30, multiplier 3 and
                      // cap 300, it is released 90 units after ejection, in the same units as
                      // detectionStartNanos.
                      if (start > Math.min(tracker.config.baseEjectionTime.longValue() * tracker.ejectionMultiplier, maxEjection) + ejectedAt) {
                         tracker.uneject();
                      }
                   }
                }

                return;
            }
         case 21:
            {
                // Passes the payload event to the notifier's dispatch on the thread that runs this
                // runnable.
                listeners.Notifier notifier = (listeners.Notifier)this.target;
                listeners.NotifierEvent event = (listeners.NotifierEvent)this.payload;
                ((listeners.NotifierImpl)notifier).dispatch(event);
                return;
            }
         case 22:
            {
                // Delivers the payload event to the sink currently held by the target.
                listeners.EventSink sink = ((sinks.SinkHolder)this.target).sink;
                sinks.SinkEvent event = (sinks.SinkEvent)this.payload;
                ((listeners.EventSinkImpl)sink).deliver(event);
                return;
            }
         case 23:
            ((stubs.StubEvent)this.payload).getClass();
            ((stubs.StubHandler)this.target).getClass();
            throw null;
         case 24:
            {
                // Delete the Realm file together with its management folder and .note file.
                io.realm.g0_2 config = (io.realm.g0_2)this.payload;
                String path = config.c;
                File dir = config.a;
                String name = config.b;
                AtomicBoolean result = (AtomicBoolean)this.target;
                File managementDir = new File(dir, com.google.android.libraries.places.internal.b_2.n(name, ".management"));
                File realmFile = new File(path);
                File noteFile = new File(com.google.android.libraries.places.internal.b_2.n(path, ".note"));
                // A null listing, for example when the folder is missing, skips the per-file loop.
                // A file that cannot be deleted is logged and does not stop the loop.
                File[] files = managementDir.listFiles();
                if (files != null) {
                   for (File file : files) {
                      if (!file.delete()) {
                         RealmLog.b(String.format(Locale.ENGLISH, "Realm temporary file at %s cannot be deleted",
                               file.getAbsolutePath()));
                      }
                   }
                }
                if (managementDir.exists() && !managementDir.delete()) {
                   RealmLog.b(String.format(Locale.ENGLISH, "Realm temporary folder at %s cannot be deleted",
                         managementDir.getAbsolutePath()));
                }
                // Only the outcome for the Realm file itself goes into the result flag. Failures
                // on the management folder and the .note file are only logged.
                boolean delete;
                // A Realm file that does not exist counts as deleted, so the result is true.
                if (realmFile.exists()) {
                   delete = realmFile.delete();
                   if (!delete) {
                      RealmLog.b(String.format(Locale.ENGLISH, "Realm file at %s cannot be deleted",
                            realmFile.getAbsolutePath()));
                   }
                } else {
                   delete = true;
                }
                if (noteFile.exists() && !noteFile.delete()) {
                   RealmLog.b(String.format(Locale.ENGLISH, ".note file at %s cannot be deleted",
                         noteFile.getAbsolutePath()));
                }
                // The result goes into the caller's AtomicBoolean, because run() cannot return a
                // value.
                result.set(delete);
                return;
            }
         case 25:
            {
                RealmTransactionTask task = (RealmTransactionTask)this.target;
                // If C() reports true, onSuccess runs at once without comparing versions.
                if (((io.realm.v_2)task.realm).C()) {
                   ((realmcallbacks.SuccessCallback)task.successCallback).onSuccess();
                } else {
                   io.realm.internal.p_2 current = ((io.realm.v_2)task.realm).e.getVersionID();
                   io.realm.internal.p_2 r = (io.realm.internal.p_2)this.payload;
                   // A null target version throws IllegalArgumentException instead of waiting.
                   if(r== null)
                   {
                    current.getClass();
                    throw new IllegalArgumentException("Version cannot be compared to a null value.");
                   }
                   // onSuccess runs when the current version number is at least the target one.
                   // Otherwise a DeferredAction built from this runnable with kind 9 is added to
                   // the notifier's transaction callbacks.
                   if(current.a > r.a || current.a >= r.a) {
                      ((realmcallbacks.SuccessCallback)task.successCallback).onSuccess();
                   }
                   else
                    {
                        ((io.realm.v_2)task.realm).e.realmNotifier.addTransactionCallback(new support.DeferredAction(this, 9));
                    }
                }
                return;
            }
        case 26:
            {
                errors.ErrorReporter disBoard = (errors.ErrorReporter)((RealmTransactionTask)this.target).errorCallback;
                // With a non-null error callback, the payload throwable is handed to Lokalise.b.
                if (disBoard != null) {
                   Throwable throwable = (Throwable)this.payload;
                   disBoard.getClass();
                   Lokalise.b(throwable);
                } else {
                   // With no error callback, the async transaction failure is rethrown on this
                   // thread, wrapped in a RealmException.
                   throw new RealmException("Async transaction failed", (Throwable)this.payload);
                }
                return;
            }
         // Resumes the target continuation on the payload dispatcher with Unit. Kind 28 is the
         // same call with the two operands swapped.
         case 27:
            ((continuations.PendingContinuation)this.target).resumeOn((continuations.TaskDispatcher)this.payload, Unit.INSTANCE);
            return;
        // Here the continuation is in payload and the dispatcher is in target, the reverse of kind
        // 27.
        case 28:
            ((continuations.PendingContinuation)this.payload).resumeOn((dispatch.LoopDispatcher)this.target, Unit.INSTANCE);
            return;
      }
   }

   @Override
   public final String toString() {
      // Only kind 14 gets a custom description. Every other kind uses Object's default toString.
      if (this.kind != 14) {
         return super.toString();
      } else {
         support.DescriptionBuilder builder = Descriptions.describe(this);
         callbacks.TriggerRegistrationCallback callback = (callbacks.TriggerRegistrationCallback)this.target;
         // Appends one entry holding the callback to the builder's linked list of entries and
         // moves the tail to it, so the description includes the callback.
         text.DescriptionEntry entry = new text.DescriptionEntry();
         ((text.DescriptionEntry)builder.tail).next = entry;
         builder.tail = entry;
         entry.value = callback;
         return builder.toString();
      }
   }
}
