/*
 * Dispatches one deferred action chosen by an integer type code. The actions cover showing an
 * overflow menu popup, moving results between futures, activity recreation steps, messenger IPC
 * binding and timeouts, API client connection and sign-in results, error resolution UI, analytics
 * hit delivery and local storage, tag container evaluation and refresh scheduling, measurement
 * runtime startup, consent and trigger handling. Each instance carries the code and two untyped
 * operands, and run() casts them to the classes its branch expects, so whoever builds an instance
 * must pair the code with matching operand types or a ClassCastException follows. Some branches
 * re-post this same instance or create new ones, such as type 23 fanning out type 20 tasks.
 */
package app.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.widget.ProgressBar;

import com.google.android.gms.cloudmessaging.zzs;
import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.internal.measurement.h8_2;
import com.google.android.gms.internal.measurement.ta_2;
import com.google.android.gms.internal.measurement.ua_2;
import com.google.android.gms.internal.measurement.w9_2;
import com.google.android.gms.internal.measurement.y0_2;
import com.google.android.gms.measurement.internal.zzif$zza;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import analytics.AnalyticsContext;
import analytics.Component;
import analytics.ComponentRegistry;
import api.ApiConnection;
import api.ApiKey;
import api.ApiManager;
import api.FailedConnection;
import api.LifecycleHost;
import api.ListenerHolder;
import api.ListenerNotifier;
import api.PackageAddedReceiver;
import api.ResolutionCallback;
import api.SignInCoordinator;
import auth.ClientBuilder;
import client.ApiClient;
import common.AvailabilityHelper;
import parcel.creators.ConnectionStatus;
import common.PlayServicesCheck;
import compat.ReceiverCompat;
import compat.RecreationCallbacks;
import compat.RecreationHelper;
import completer.ResultCompleter;
import concurrent.ObservableFuture;
import connection.ServiceConnectionState;
import content.ContextColors;
import counters.TimedCounter;
import dialogs.UpdateDialogCallback;
import dispatch.QueuedRequest;
import dispatch.RequestDispatcher;
import futures.ChainedFuture;
import futures.FutureCallbackAdapter;
import futures.FutureChain;
import futures.FutureUtils;
import ipc.ConnectionTask;
import ipc.MessengerConnection;
import ipc.PendingRequest;
import app.database.ExceptionLogger;
import measurement.AppMetadata;
import measurement.ConsentMonitor;
import measurement.ConsentSettings;
import measurement.DelayedTask;
import measurement.DmaConsent;
import measurement.EventProcessor;
import measurement.FeatureFlag;
import measurement.Flags;
import measurement.InitParams;
import measurement.LocalDatabase;
import measurement.LogChannel;
import measurement.LongPreference;
import measurement.MeasurementBinder;
import measurement.MeasurementComponent;
import measurement.MeasurementConfig;
import measurement.MeasurementContext;
import measurement.MeasurementLogger;
import measurement.MeasurementRuntime;
import measurement.MeasurementUtils;
import measurement.NetworkMonitor;
import measurement.PersistedConfig;
import measurement.PlaceDetailsEntry;
import measurement.PlaceLikelihoodEntry;
import measurement.ServiceClient;
import measurement.SessionManager;
import measurement.TcfPreferenceListener;
import measurement.TcfTask;
import measurement.TriggerTask;
import measurement.UserPropertyUpdate;
import measurement.WorkerScheduler;
import ui.attach.MenuBuilder;
import menu.MenuCallback;
import messaging.AppContextHolder;
import prefs.TrackerBase;
import proxy.MeasurementHelper;
import proxy.MeasurementProxy;
import receivers.DispatchCallback;
import app.receivers.MultiBroadcastReceiver;
import app.wallet.parcel.IntentBundle;
import signin.AccountAccessor;
import signin.AccountAccessorProxy;
import signin.AccountAccessorStub;
import signin.ChildValue;
import signin.ErrorMessages;
import tasks.ServiceCallTask;
import threads.BooleanBox;
import time.WallClock;
import tracking.AnalyticsBackend;
import app.script.builtins.AnalyticsConfig;
import tracking.AnalyticsConnection;
import tracking.AnalyticsHit;
import tracking.AnalyticsPreferences;
import tracking.AnalyticsServiceClient;
import tracking.AnalyticsServiceProxy;
import tracking.ContainerHolder;
import tracking.ContainerLoadResult;
import tracking.HitDispatcher;
import tracking.HitStore;
import tracking.RefreshBackoff;
import tracking.RuntimeConfig;
import tracking.RuntimeMonitor;
import tracking.RuntimeRegistry;
import tracking.RuntimeResource;
import tracking.TagEvent;
import tracking.TagLog;
import tracking.TagManagerBackend;
import tracking.TagManagerController;
import tracking.TagManagerServiceConnection;
import tracking.TagRuntime;
import tracking.TrackerService;
import wrappers.PackageWrapper;

/**
 * Immutable carrier of a type code and two operands; the public final fields are set once in
 * either constructor and read by run() and toString().
 */
public final class MultiTaskRunnable implements Runnable {
   /**
    * Selects the branch in run(); codes 0 through 27 have their own case and every other value
    * falls through to the default branch.
    */
   public final int type;
   /**
    * Operand whose class depends on type; for example a presenter in case 0, a future chain in
    * case 2 and an id string in the default case.
    */
   public final Object first;
   /**
    * Second operand, also cast per branch; in case 22 it is the preview Uri and in case 25 the
    * initialization parameters.
    */
   public final Object second;

   /**
    * Takes arguments in the order type, first, second; the other constructor takes them reversed,
    * so call sites must match the order they use.
    */
   public MultiTaskRunnable(int type, Object first, Object second) {
      this.type = type;
      this.first = first;
      this.second = second;
   }

   @Override
   public final void run() {
      // Cached into a local so the switch reads the field once.
      int type = this.type;
      switch (type) {
         // Notifies the menu callback first, then shows the popup only while the menu view is
         // attached to a window; in every path it clears postedOpenRunnable so a later open
         // request can be posted again.
         case 0: {
            ActionMenuPresenter presenter = (ActionMenuPresenter) first;
            MenuBuilder menu = presenter.menu;
            if (menu != null) {
               MenuCallback callback = menu.callback;
               if (callback != null) {
                  callback.onMenuChanged(menu);
               }
            }
            View menuView = (View) presenter.menuView;
            // A null window token means the view is detached, and showing a popup anchored to it
            // would fail, so the popup is left alone in that state.
            if (menuView != null && menuView.getWindowToken() != null) {
               OverflowPopup popup = (OverflowPopup) second;
               if (!popup.isShowing()) {
                  // Without an anchor view the popup is not shown and not recorded on the
                  // presenter, so overflowPopup keeps its previous value.
                  if (popup.anchorView != null) {
                     popup.show(0, 0, false, false);
                     presenter.overflowPopup = popup;
                  }
               } else {
                  // A popup that is already showing is recorded without being shown again, so the
                  // presenter still tracks it.
                  presenter.overflowPopup = popup;
               }
            }
            presenter.postedOpenRunnable = null;
            return;
         }
         // Plain delegation; first is ignored and second must be a Runnable.
         case 1:
            ((Runnable) second).run();
            return;
         // Copies the outcome of the input future (second) into the chained future (first): a
         // value goes to the completer, cancellation cancels the chain without interrupting, and
         // an execution failure passes its unwrapped cause to the completer.
         case 2: {
            FutureChain future = (ChainedFuture) first;
            try {
               try {
                  // Waits for the input without reacting to interrupts, so a pending interrupt
                  // does not turn into a failure of the chain.
                  Object result = FutureUtils.getUninterruptibly((ObservableFuture) second);
                  // A null completer means nobody can receive the result, so it is dropped without
                  // error.
                  ResultCompleter completer = future.completer;
                  if (completer != null) {
                     completer.set(result);
                  }
               } catch (CancellationException e) {
                  ((ChainedFuture) first).cancel(false);
               } catch (ExecutionException e) {
                  // The wrapper ExecutionException is discarded and only its cause reaches the
                  // completer, so consumers see the original failure.
                  Throwable cause = e.getCause();
                  ResultCompleter completer = future.completer;
                  if (completer != null) {
                     completer.setException(cause);
                  }
               }
            } finally {
               ((ChainedFuture) first).inputFuture = null;
            }
            // The finally block above clears inputFuture on every path, releasing the reference to
            // the finished input even when an exception escapes.
            return;
         }
         // Delivers a finished future's outcome to a callback adapter: failures go to onFailure
         // and a value goes to handleSuccess.
         case 3: {
            FutureCallbackAdapter callback = (FutureCallbackAdapter) first;
            Object result;
            try {
               // getDone expects the future to be complete already; a failure it raises is caught
               // below and reported as a failure rather than thrown.
               result = FutureUtils.getDone((Future) second);
            } catch (ExecutionException e) {
               Throwable cause = e.getCause();
               // An ExecutionException without a cause is passed as itself so onFailure never
               // receives null.
               if (cause == null) {
                  callback.onFailure(e);
               } else {
                  callback.onFailure(cause);
               }
               return;
            } catch (RuntimeException | Error e) {
               callback.onFailure(e);
               return;
            }
            // Called outside the try block, so an exception thrown by the success handler
            // propagates instead of being reported again through onFailure.
            callback.handleSuccess(result);
            return;
         }
         // Records the activity (first) on the recreation callbacks object (second).
         case 4:
            ((RecreationCallbacks) second).activity = first;
            return;
         // Removes the recreation callbacks (first) from the Application (second) so they stop
         // receiving lifecycle events.
         case 5:
            ((Application) second).unregisterActivityLifecycleCallbacks((RecreationCallbacks) first);
            return;
         // Invokes the stop method reflectively on second with the activity token (first) and
         // false.
         case 6:
            try {
               // When the variant taking a reason string was found it is preferred; otherwise the
               // two-argument variant is used.
               Method performStop = RecreationHelper.performStopWithReason;
               if (performStop != null) {
                  performStop.invoke(second, first, Boolean.FALSE, "AppCompat recreation");
               } else {
                  RecreationHelper.performStop.invoke(second, first, Boolean.FALSE);
               }
            } catch (RuntimeException e) {
               // only the framework's own stop failure is propagated
               if (e.getClass() == RuntimeException.class && e.getMessage() != null && e.getMessage().startsWith("Unable to stop")) {
                  throw e;
               }
            } catch (Throwable e) {
               // Any other failure, including reflection errors, is logged and swallowed so
               // recreation continues.
               Log.e("ActivityRecreator", "Exception while invoking performStopActivity", e);
            }
            return;
         // Hands a queued request (second) to the dispatcher's queue; put() blocks until the queue
         // accepts the item.
         case 7:
            try {
               ((RequestDispatcher) first).queue.put((QueuedRequest) second);
            } catch (InterruptedException e) {
               // Restores the interrupt flag so code later on this thread can still see the
               // interruption; the request is not queued in that case.
               Thread.currentThread().interrupt();
            }
            return;
         // Lowers the current thread to priority 10, the platform's background level, before
         // running second; the lower priority stays on the thread after the task ends.
         case 8:
            android.os.Process.setThreadPriority(10);
            ((Runnable) second).run();
            return;
         // Looks up the component registered for TrackerService in the registry's map and creates
         // and caches one on the first request, so later lookups reuse it.
         case 9: {
            ComponentRegistry registry = (ComponentRegistry) second;
            // getClass() here acts only as a null check and throws NullPointerException when the
            // owner is missing.
            registry.owner.getClass();
            HashMap components = registry.components;
            Component component = (Component) components.get(TrackerService.class);
            if (component == null) {
               component = ComponentRegistry.create(TrackerService.class);
               components.put(TrackerService.class, component);
            }
            com.google.android.libraries.places.internal.b_2.B(component);
            throw null;
         }
         // Handles a service binding result under the connection's lock, so the messenger and
         // state change atomically with respect to timeouts and failures running on other threads.
         case 10: {
            MessengerConnection connection = (MessengerConnection) second;
            IBinder binder = (IBinder) first;
            synchronized (connection) {
               // A null binder and a failure to wrap the binder both end in fail() with code 0;
               // only a successful wrap moves on.
               if (binder != null) {
                  try {
                     connection.messenger = new AppContextHolder(binder);
                  } catch (RemoteException e) {
                     connection.fail(0, e.getMessage());
                     return;
                  }
                  // State 2 is set before the connection task is submitted, so the task sees the
                  // updated state when it runs.
                  connection.state = 2;
                  ((ScheduledExecutorService) connection.client.executor).execute(new ConnectionTask(connection, 0));
                  return;
               }
               connection.fail(0, "Null service connection");
            }
            return;
         }
         // Times out one request by id. A request that has already been answered is no longer in
         // the map, so nothing happens for it; a pending one is removed, failed with a timeout
         // error and the connection may unbind.
         case 11: {
            MessengerConnection connection = (MessengerConnection) second;
            int requestId = ((PendingRequest) first).requestId;
            synchronized (connection) {
               PendingRequest request = (PendingRequest) connection.requests.get(requestId);
               if (request != null) {
                  Log.w("MessengerIpcClient", "Timing out request: " + requestId);
                  connection.requests.remove(requestId);
                  request.fail(new zzs("Timed out waiting for response", null));
                  // Called after removal so the idle check sees the reduced request map.
                  connection.unbindIfIdle();
               }
            }
            return;
         }
         // Applies a connection result (second) to the state object (first). It does nothing if no
         // ApiConnection is registered for the key, and any nonzero error code goes straight to
         // the connection's failure handler.
         case 12: {
            ServiceConnectionState state = (ServiceConnectionState) first;
            ApiConnection apiConnection = (ApiConnection) ((ApiManager) state.manager).connections.get((ApiKey) state.apiKey);
            if (apiConnection == null) {
               return;
            }
            ConnectionStatus status = (ConnectionStatus) second;
            if (status.errorCode == 0) {
               state.connected = true;
               // An active client gets the account accessor and scopes only when a sign-in result
               // has already stored an accessor; without one it waits for that result.
               if (((ApiClient) state.client).isActive()) {
                  if (state.connected) {
                     AccountAccessor accessor = (AccountAccessor) state.accountAccessor;
                     if (accessor != null) {
                        ((ApiClient) state.client).attachCallbacks(accessor, (Set) state.scopes);
                     }
                  }
                  return;
               }
               // An inactive client is attached with no accessor and its own listeners.
               try {
                  ApiClient client = (ApiClient) state.client;
                  client.attachCallbacks(null, client.getListeners());
                  return;
               } catch (SecurityException e) {
                  Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
                  ((ApiClient) state.client).setTag("Failed to get service from broker.");
                  // A SecurityException is converted into a failure with a new status of code 10
                  // after tagging the client with the message.
                  apiConnection.handleConnectionFailure(new ConnectionStatus(10), (Exception) null);
                  return;
               }
            }
            apiConnection.handleConnectionFailure(status, (Exception) null);
            return;
         }
         // Notifies the listener held in second. A cleared holder (null listener) only triggers
         // onNotifyFailed, and a RuntimeException from notifying also calls onNotifyFailed before
         // being rethrown so the failure still reaches the caller.
         case 13: {
            ListenerHolder holder = (ListenerHolder) second;
            ListenerNotifier notifier = (ListenerNotifier) first;
            Object listener = holder.listener;
            if (listener == null) {
               notifier.onNotifyFailed();
            } else {
               try {
                  notifier.notifyListener(listener);
               } catch (RuntimeException e) {
                  notifier.onNotifyFailed();
                  throw e;
               }
            }
            return;
         }
         // Processes a sign-in response (second) for the coordinator (first). An outer error
         // status fails the connection; otherwise the account response's own status is checked, a
         // binder is turned into an accessor and stored with the scopes. The sign-in client is
         // disconnected on every path, including the early return.
         case 14: {
            SignInCoordinator coordinator = (SignInCoordinator) first;
            IntentBundle response = (IntentBundle) second;
            ClientBuilder clientBuilder = SignInCoordinator.CLIENT_BUILDER;
            ConnectionStatus bundleStatus = response.status;
            if (bundleStatus.errorCode == 0) {
               ChildValue value = response.accountResponse;
               androidx.lifecycle.t1_2.v(value);
               ConnectionStatus resolveStatus = value.status;
               // Sign-in reported success but account resolution failed: it logs at the highest
               // level, fails the connection with the resolve status and disconnects before
               // returning.
               if (resolveStatus.errorCode != 0) {
                  String statusText = String.valueOf(resolveStatus);
                  Exception trace = new Exception();
                  Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(statusText), trace);
                  coordinator.connectionState.onConnectionFailed(resolveStatus);
                  coordinator.signInClient.disconnect();
                  return;
               }
               ServiceConnectionState state = coordinator.connectionState;
               IBinder accountBinder = value.accountAccessorBinder;
               AccountAccessor accountHolder = null;
               if (accountBinder != null) {
                  int stubFlags = AccountAccessorStub.FLAGS;
                  // queryLocalInterface returns the object directly when the binder lives in this
                  // process; otherwise a proxy is built that makes IPC calls through the binder.
                  IInterface localInterface = accountBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                  accountHolder = localInterface instanceof AccountAccessor ? (AccountAccessor) localInterface
                        : new AccountAccessorProxy(accountBinder, "com.google.android.gms.common.internal.IAccountAccessor", 2);
               }
               // Only a null check; a missing state object throws NullPointerException here.
               state.getClass();
               Set scopes;
               // Both an accessor and a scope set are required; either one missing fails the
               // connection with a status of code 4.
               if (accountHolder != null && (scopes = coordinator.scopes) != null) {
                  state.accountAccessor = accountHolder;
                  state.scopes = scopes;
                  // The accessor is attached now only if the connection result already arrived;
                  // otherwise case 12 attaches it when connection succeeds.
                  if (state.connected) {
                     ((ApiClient) state.client).attachCallbacks(accountHolder, (Set) scopes);
                  }
               } else {
                  Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                  state.onConnectionFailed(new ConnectionStatus(4));
               }
            } else {
               coordinator.connectionState.onConnectionFailed(bundleStatus);
            }
            coordinator.signInClient.disconnect();
            return;
         }
         // Resolves a failed connection only while the callback is started. The order of
         // preference is: launch the failure's own resolution intent, then show the availability
         // error dialog, then for code 18 show a progress dialog until a package install arrives,
         // and finally report the failure to the API manager.
         case 15: {
            ResolutionCallback callback = (ResolutionCallback) first;
            if (callback.started) {
               FailedConnection failed = (FailedConnection) second;
               ConnectionStatus bundleStatus = failed.status;
               // Needs both a nonzero code and a PendingIntent; a resolution attached to a success
               // code is ignored.
               if (bundleStatus.errorCode != 0 && bundleStatus.resolution != null) {
                  LifecycleCallback lifecycleCallback = callback;
                  LifecycleHost host = lifecycleCallback.a;
                  Activity activity = lifecycleCallback.a();
                  PendingIntent pendingIntent = bundleStatus.resolution;
                  androidx.lifecycle.t1_2.v(pendingIntent);
                  int clientId = failed.clientId;
                  int apiActivityFlag = GoogleApiActivity.b;
                  Intent intent = new Intent(activity, GoogleApiActivity.class);
                  intent.putExtra("pending_intent", pendingIntent);
                  intent.putExtra("failing_client_id", clientId);
                  intent.putExtra("notify_manager", false);
                  // Request code 1 routes the result back to the lifecycle host's activity result
                  // handling.
                  host.startActivityForResult(intent, 1);
               } else {
                  AvailabilityHelper availability = callback.availability;
                  Activity activity = callback.a();
                  if (availability.getErrorResolutionIntent(bundleStatus.errorCode, activity, null) != null) {
                     callback.availability.showErrorDialogFragment(callback.a(), callback.a, bundleStatus.errorCode, callback);
                  } else if (bundleStatus.errorCode == 18) {
                     // Play services is updating: show a progress dialog until the package is installed
                     AvailabilityHelper helper = callback.availability;
                     Activity context = callback.a();
                     helper.getClass();
                     // Indeterminate large spinner used as the dialog body, since progress of the
                     // update cannot be measured; visibility 0 is View.VISIBLE.
                     ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
                     progressBar.setIndeterminate(true);
                     progressBar.setVisibility(0);
                     AlertDialog.Builder builder = new AlertDialog.Builder(context);
                     builder.setView(progressBar);
                     builder.setMessage(ErrorMessages.getErrorMessage(context, 18));
                     builder.setPositiveButton("", null);
                     AlertDialog dialog = builder.create();
                     AvailabilityHelper.showDialog(context, dialog, "GooglePlayServicesUpdatingDialog", callback);
                     AvailabilityHelper receiverHelper = callback.availability;
                     Context applicationContext = callback.a().getApplicationContext();
                     UpdateDialogCallback dialogCallback = new UpdateDialogCallback(this, dialog);
                     receiverHelper.getClass();
                     // Package broadcasts carry a data URI with the package scheme, and an
                     // IntentFilter that names no data scheme would not match them, so the scheme
                     // is added.
                     IntentFilter filter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
                     filter.addDataScheme("package");
                     PackageAddedReceiver receiver = new PackageAddedReceiver(dialogCallback);
                     int receiverFlag = ReceiverCompat.RECEIVER_FLAG;
                     int sdk = Build.VERSION.SDK_INT;
                     // Below API 33, except on a preview whose codename starts with T, the
                     // receiver is registered without flags; in the other branch the flag argument
                     // always evaluates to 2, the exported flag.
                     if (sdk < 33 && Build.VERSION.CODENAME.charAt(0) != 'T') {
                        applicationContext.registerReceiver(receiver, filter);
                     } else {
                        applicationContext.registerReceiver(receiver, filter,
                              sdk < 33 && Build.VERSION.CODENAME.charAt(0) != 'T' ? 0 : 2);
                     }
                     // The receiver keeps the application context so it can unregister itself
                     // later.
                     receiver.context = applicationContext;
                     // If no update is pending by the time the receiver is registered, the install
                     // already finished, so the dialog callback runs now and the receiver is
                     // removed instead of waiting for a broadcast that will not come.
                     if (!PlayServicesCheck.isUpdatePending(applicationContext)) {
                        dialogCallback.onPackageReady();
                        receiver.unregister();
                     }
                  } else {
                     int clientId = failed.clientId;
                     // The stored pending failure is cleared before the manager is told, so it is
                     // not resolved again later.
                     callback.pendingFailure.set(null);
                     callback.apiManager.onResolutionFailed(bundleStatus, clientId);
                  }
               }
            }
            return;
         }
         // Delivers one analytics hit on the worker thread. It may attach a sampled monitoring
         // value under the _m key, then tries the device service, and if that is not accepted it
         // writes the hit into the local hits2 table, trimming the oldest rows when the store is
         // full.
         case 16: {
            HitDispatcher dispatcher = (HitDispatcher) ((AnalyticsBackend) first).dispatcher;
            AnalyticsHit hit = (AnalyticsHit) second;
            dispatcher.getClass();
            androidx.lifecycle.t1_2.v(hit);
            AnalyticsContext.verifyOnWorkerThread();
            dispatcher.checkInitialized();
            // Missing network permissions are only logged; delivery continues and the hit can
            // still be stored.
            if (dispatcher.missingNetworkPermissions) {
               dispatcher.logAtLevel(3, "Hit delivery not possible. Missing network permissions. See http://goo.gl/8Rd3yj for instructions",
                     null, null, null);
            } else {
               dispatcher.logDebug(hit, "Delivering hit");
            }
            androidx.lifecycle.t1_2.q("_m");
            Map hitMap = hit.params;
            String monitorValue = (String) hitMap.get("_m");
            String query = "";
            // Only hits without their own _m value receive a sample, so an existing value is never
            // overwritten.
            if (TextUtils.isEmpty(monitorValue == null ? "" : monitorValue)) {
               // attach a pending sampled monitoring value to this hit
               TimedCounter counter = dispatcher.getPreferencesStore().monitorSampler;
               SharedPreferences preferences = ((AnalyticsPreferences) counter.owner).prefs;
               Object keyPrefix = counter.keyPrefix;
               long start = preferences.getLong(((String) keyPrefix).concat(":start"), 0L);
               Object owner = counter.owner;
               long elapsed;
               // A start of 0 means the counter never started, giving elapsed 0, which is below
               // any positive interval so nothing is emitted.
               if (start == 0L) {
                  elapsed = 0L;
               } else {
                  ((WallClock) ((AnalyticsPreferences) owner).getClock()).getClass();
                  elapsed = Math.abs(start - System.currentTimeMillis());
               }
               long interval = counter.interval;
               Pair pair;
               // Emits only when elapsed lies between the interval and twice the interval; for
               // example with interval 1000 ms, elapsed 1500 emits and resets, elapsed 2500 resets
               // and discards, and elapsed 500 leaves the counter untouched.
               if (elapsed >= interval) {
                  if (elapsed <= interval + interval) {
                     AnalyticsPreferences ownerPreferences = (AnalyticsPreferences) owner;
                     String value = ownerPreferences.prefs.getString(((String) keyPrefix).concat(":value"), null);
                     long count = ownerPreferences.prefs.getLong(((String) keyPrefix).concat(":count"), 0L);
                     counter.reset();
                     // A missing value or a count of 0 produces no sample even though the counter
                     // was reset.
                     if (value != null && count > 0L) {
                        pair = new Pair<>(value, count);
                     } else {
                        pair = null;
                     }
                  } else {
                     counter.reset();
                     pair = null;
                  }
               } else {
                  pair = null;
               }
               if (pair != null) {
                  Long count = (Long) pair.second;
                  String hitName = (String) pair.first;
                  // For a count of 3 and name "launch" the stored value is "3:launch".
                  String sampled = count + ":" + hitName;
                  // The parameters are copied into a new map and a new hit is built, so the
                  // original hit's map is left unchanged.
                  HashMap map = new HashMap<>(hitMap);
                  map.put("_m", sampled);
                  long hitTime = hit.hitTime;
                  boolean useSecure = hit.useSecure;
                  long launchTime = hit.launchTime;
                  int appUid = hit.appUid;
                  List commands = hit.commands;
                  hit = new AnalyticsHit(dispatcher, map, hitTime, useSecure, launchTime, appUid, commands);
               }
            }
            dispatcher.prepareDelivery();
            // The device service is tried first; the local database path below runs only when
            // sendHit returns false.
            if (dispatcher.serviceClient.sendHit(hit)) {
               dispatcher.logAtLevel(3, "Hit sent to the device AnalyticsService for delivery", null, null, null);
            } else {
               dispatcher.verifyReady();
               try {
                  HitStore store = dispatcher.store;
                  AnalyticsContext.verifyOnWorkerThread();
                  store.checkInitialized();
                  Uri.Builder builder = new Uri.Builder();
                  for (Map.Entry entry : (Set<Map.Entry>) hit.params.entrySet()) {
                     String key = (String) entry.getKey();
                     // The ht, qt and AppUID parameters are left out of the stored query string;
                     // the hit time and app uid go into their own columns below.
                     if (!"ht".equals(key) && !"qt".equals(key) && !"AppUID".equals(key)) {
                        builder.appendQueryParameter(key, (String) entry.getValue());
                     }
                  }
                  String encodedQuery = builder.build().getEncodedQuery();
                  if (encodedQuery != null) {
                     query = encodedQuery;
                  }
                  // Queries longer than 8192 characters are reported as discarded and never
                  // stored.
                  if (query.length() > 8192) {
                     store.getMonitor().reportDiscardedHit(hit, "Hit length exceeds the maximum allowed size");
                  } else {
                     store.verifyReady();
                     int maxHits = (Integer) AnalyticsConfig.MAX_STORED_HITS.get();
                     long hitCount = store.getHitCount();
                     // True when the count has reached the limit; with a limit of 2000 and 2000
                     // stored hits the excess is 1, so the oldest hit is deleted before inserting.
                     if (hitCount > maxHits - 1) {
                        // drop the oldest hits to make room for this one
                        AnalyticsContext.verifyOnWorkerThread();
                        store.checkInitialized();
                        long excess = hitCount - maxHits + 1L;
                        List hitIds;
                        // Cannot be reached from the branch above, but guards the query limit
                        // against zero or negative values.
                        if (excess <= 0L) {
                           hitIds = Collections.emptyList();
                        } else {
                           SQLiteDatabase database = store.getDatabase();
                           ArrayList ids = new ArrayList<>();
                           Cursor cursor = null;
                           try {
                              // Ascending hit_id order with the excess as the row limit selects
                              // the oldest rows; a query error is logged and whatever ids were
                              // read so far are deleted.
                              cursor = database.query("hits2", new String[]{"hit_id"}, null,
                                    null, null, null, String.format("%s ASC", "hit_id"),
                                    Long.toString(excess));
                              if (cursor.moveToFirst()) {
                                 do {
                                    ids.add(Long.valueOf(cursor.getLong(0)));
                                 } while (cursor.moveToNext());
                              }
                           } catch (SQLiteException e) {
                              store.logWarn(e, "Error selecting hit ids");
                           } finally {
                              if (cursor != null) {
                                 cursor.close();
                              }
                           }
                           hitIds = ids;
                        }
                        store.logWarn(hitIds.size(), "Store full, deleting hits to make room, count");
                        store.deleteHits(hitIds);
                     }
                     SQLiteDatabase database = store.getDatabase();
                     ContentValues values = new ContentValues();
                     values.put("hit_string", query);
                     values.put("hit_time", Long.valueOf(hit.hitTime));
                     values.put("hit_app_id", Integer.valueOf(hit.appUid));
                     String hitUrl;
                     // The stored URL depends on whether the hit asked for a secure endpoint; both
                     // values come from configuration.
                     if (hit.useSecure) {
                        store.verifyReady();
                        hitUrl = (String) AnalyticsConfig.SECURE_HIT_URL.get();
                     } else {
                        store.verifyReady();
                        hitUrl = (String) AnalyticsConfig.HIT_URL.get();
                     }
                     values.put("hit_url", hitUrl);
                     try {
                        long insert = database.insert("hits2", null, values);
                        // SQLiteDatabase.insert returns -1 when the row could not be written,
                        // which is logged as a warning rather than thrown.
                        if (insert == -1L) {
                           store.logWarnMessage("Failed to insert a hit (got -1)");
                        } else {
                           store.logAtLevel(3, "Hit saved to database. db-id, hit", insert, hit, null);
                        }
                     } catch (SQLiteException e) {
                        store.logError(e, "Error storing a hit");
                     }
                  }
                  // Runs only if no SQLiteException escaped the storage steps; such an exception
                  // skips it and the hit is reported as discarded instead.
                  dispatcher.finishDispatch();
               } catch (SQLiteException e) {
                  dispatcher.logError(e, "Delivery failed to save hit to a database");
                  dispatcher.getMonitor().reportDiscardedHit(hit, "deliver: failed to insert hit to database");
               }
            }
            return;
         }
         case 17: {
            // Passes the callback (second) to the backend's dispatcher together with the
            // dispatcher's callback monitor.
            HitDispatcher tracker = (HitDispatcher) ((AnalyticsBackend) first).dispatcher;
            tracker.handleCallback((DispatchCallback) second, tracker.callbackMonitor);
            return;
         }
         case 18: {
            // Accepts a service binding that arrived after the client stopped waiting; if the
            // client is already connected the late binding is ignored.
            AnalyticsConnection connection = (AnalyticsConnection) second;
            if (!((AnalyticsServiceClient) connection.client).isConnected()) {
               ((AnalyticsServiceClient) connection.client).logAtLevel(3, "Connected to service after a timeout", null, null, null);
               AnalyticsServiceProxy service = (AnalyticsServiceProxy) first;
               AnalyticsServiceClient client = (AnalyticsServiceClient) connection.client;
               AnalyticsContext.verifyOnWorkerThread();
               // Stores the proxy, arms the idle disconnect timer, then tells the dispatcher the
               // service is available so pending work can use it.
               client.service = service;
               client.scheduleIdleDisconnect();
               AnalyticsBackend backend = client.getBackend();
               AnalyticsContext.verifyOnWorkerThread();
               ((HitDispatcher) backend.dispatcher).onServiceConnected();
            }
            return;
         }
         // Handles a service disconnect on the worker thread; when no service was held it does
         // nothing, so repeated disconnects are harmless.
         case 19: {
            AnalyticsServiceClient client = (AnalyticsServiceClient) ((AnalyticsConnection) first).client;
            ComponentName componentName = (ComponentName) second;
            AnalyticsContext.verifyOnWorkerThread();
            if (client.service != null) {
               // Cleared before logging and notifying, so code reached from the notification
               // already sees the client as disconnected.
               client.service = null;
               client.logDebug(componentName, "Disconnected from device AnalyticsService");
               AnalyticsBackend backend = client.getBackend();
               backend.checkInitialized();
               AnalyticsContext.verifyOnWorkerThread();
               AnalyticsContext.verifyOnWorkerThread();
               HitDispatcher tracker = (HitDispatcher) backend.dispatcher;
               tracker.checkInitialized();
               tracker.logInfoMessage("Service disconnected");
            }
            return;
         }
         // Routes an event by the container holder's state: 2 evaluates tags now, 1 queues the
         // event until loading ends, and 3 means loading failed, so only passthrough events are
         // logged directly. Any other state drops the event without a log message.
         case 20: {
            ContainerHolder holder = (ContainerHolder) first;
            TagEvent event = (TagEvent) second;
            if (holder.state == 2) {
               TagLog.verbose("Evaluating tags for event ".concat(String.valueOf(event.name)));
               holder.runtime.evaluate(event);
            } else if (holder.state == 1) {
               holder.pendingEvents.add(event);
               TagLog.verbose("Added event " + event.name + " to pending queue.");
            } else if (holder.state == 3) {
               TagLog.verbose("Failed to evaluate tags for event " + event.name + " (container failed to load)");
               if (event.passthrough) {
                  try {
                     MeasurementProxy measurementProxy = holder.measurementProxy;
                     String eventName = event.name;
                     Bundle eventParams = event.params;
                     // Failed containers still forward passthrough events with origin "app" and
                     // the event's own timestamp; a RemoteException is logged through the
                     // exception logger and the event is lost.
                     measurementProxy.logEvent(event.timestamp.getTime(), eventParams, "app", eventName);
                     TagLog.verbose("Logged passthrough event " + event.name + " to Firebase.");
                  } catch (RemoteException e) {
                     ExceptionLogger.logException("Error logging event with measurement proxy:", e, holder.context);
                  }
               } else {
                  TagLog.verbose("Discarded non-passthrough event ".concat(String.valueOf(event.name)));
               }
            }
            return;
         }
         // Installs a newly loaded container: builds a fresh runtime, moves the holder to state 2,
         // replays queued events, registers the engine, starts the shared monitor and schedules
         // the next refresh.
         case 21: {
            ContainerLoadResult loadResult = (ContainerLoadResult) second;
            RuntimeResource resource = (RuntimeResource) loadResult.resource.runtimeData;
            ContainerHolder holder = (ContainerHolder) first;
            androidx.camera.core.impl.s0_2 extension = loadResult.extension;
            TagRuntime previousRuntime = holder.runtime;
            RuntimeConfig runtimeConfig = holder.runtimeConfig;
            MeasurementProxy measurementProxy = runtimeConfig.measurementProxy;
            MeasurementHelper measurementHelper = runtimeConfig.measurementHelper;
            Context context = runtimeConfig.context;
            String containerId = runtimeConfig.containerId;
            holder.runtime = new TagRuntime(context, containerId, resource, extension, measurementProxy, measurementHelper);
            // State 2 is set before replaying, so events arriving from now on are evaluated
            // directly instead of being queued.
            holder.state = 2;
            TagLog.verbose("Container " + holder.containerId + " loaded during runtime initialization.");
            ArrayList pendingEvents = holder.pendingEvents;
            if (pendingEvents != null) {
               for (TagEvent pending : (ArrayList<TagEvent>) pendingEvents) {
                  TagLog.verbose("Evaluating tags for pending event ".concat(String.valueOf(pending.name)));
                  holder.runtime.evaluate(pending);
               }
               // Nulling the list after replay means later events are not queued or replayed a
               // second time.
               holder.pendingEvents = null;
            }
            RuntimeRegistry.register(holder.runtime.engine);
            // The monitor singleton is created on first use and started on every load.
            if (RuntimeMonitor.instance == null) {
               RuntimeMonitor.instance = new RuntimeMonitor();
            }
            RuntimeMonitor.instance.start();
            TagLog.verbose("Runtime initialized successfully for container ".concat(String.valueOf(holder.containerId)));
            long fetchTime = loadResult.resource.fetchTime;
            // The next refresh is the fetch time plus 43,200,000 ms (12 hours) plus a random delay
            // bounded by 7,200,000 and 259,200,000 ms.
            long nextRefresh = holder.backoff.randomDelay(7200000L, 259200000L) + 43200000L + fetchTime;
            if (previousRuntime == null) {
               // Only for the first runtime: when refresh is enabled, the source is 1 and the
               // refresh time has already passed, it refreshes immediately if the stored
               // FORBIDDEN_COUNT is 0, and otherwise after 10,000 ms plus a random delay bounded
               // by 10,000 and 600,000 ms.
               if (holder.refreshEnabled && loadResult.source == 1 && nextRefresh < holder.clock.currentTimeMillis()) {
                  RefreshBackoff backoff = holder.backoff;
                  ContainerHolder.scheduleRefresh(holder,
                        Math.max(0L, backoff.getPreferences().getLong("FORBIDDEN_COUNT", 0L)) == 0L ? 0L
                              : backoff.randomDelay(10000L, 600000L) + 10000L);
                  return;
               }
            }
            // Never sooner than 900,000 ms (15 minutes); for example, if the refresh is due in 5
            // minutes or is already overdue, it is scheduled 15 minutes out.
            ContainerHolder.scheduleRefresh(holder, Math.max(900000L, nextRefresh - holder.clock.currentTimeMillis()));
            return;
         }
         // Starts loading a preview container for the Uri in second. Checks run under the
         // controller lock and each failing check logs and returns; after a successful service
         // reset the state moves to 1 and loading starts once the lock is released.
         case 22: {
            Uri previewUri = (Uri) second;
            TagLog.verbose("Preview requested to uri ".concat(String.valueOf(previewUri)));
            TagManagerController controller = (TagManagerController) first;
            synchronized (controller.lock) {
               // While state is 2 this same runnable is queued on the controller, so it runs again
               // once initialization finishes.
               if (controller.state == 2) {
                  TagLog.verbose("Still initializing. Defer preview container loading.");
                  controller.pendingTasks.add(this);
                  return;
               }
               String containerId = (String) controller.getContainerInfo().first;
               if (containerId == null) {
                  TagLog.warn("Preview failed (no container found)");
                  return;
               }
               if (!controller.previewHandler.setPreview(previewUri, containerId)) {
                  TagLog.warn("Cannot preview the app with the uri: " + previewUri
                        + ". Launching current version instead.");
                  return;
               }
               // Without initialization the preview Uri stays set by setPreview above, and the
               // load happens on a later pass.
               if (!controller.initialized) {
                  TagLog.verbose("Deferring container loading for preview uri: " + previewUri
                        + "(Tag Manager has not been initialized).");
                  return;
               }
               TagLog.info("Starting to load preview container: ".concat(String.valueOf(previewUri)));
               TagManagerServiceConnection serviceConnection = controller.serviceConnection;
               if (!serviceConnection.isConnected()) {
                  TagLog.warn("Failed to reset TagManager service for preview");
                  return;
               }
               try {
                  serviceConnection.service.zzi();
               } catch (RemoteException e) {
                  TagLog.errorWithException("Error in resetting service", e);
                  TagLog.warn("Failed to reset TagManager service for preview");
                  return;
               }
               // Marks the controller uninitialized and in state 1 before loading, so later
               // previews take the deferred path until loading completes.
               controller.initialized = false;
               controller.state = 1;
            }
            controller.loadContainer();
            return;
         }
         // Fans out an event to every loaded container, each on its own executor as a type 20
         // task; with no containers the event is logged as an error and dropped.
         case 23: {
            TagManagerBackend backend = (TagManagerBackend) first;
            if (backend.containers.isEmpty()) {
               TagLog.error("TagManagerBackend emit called without loaded container.");
            } else {
               for (ContainerHolder holder : (Collection<ContainerHolder>) backend.containers.values()) {
                  TagEvent event = (TagEvent) second;
                  holder.getClass();
                  MultiTaskRunnable task = new MultiTaskRunnable(20, holder, event);
                  holder.executor.execute(task);
               }
            }
            return;
         }
         // Runs a delayed measurement task on the worker thread. From the main thread it re-posts
         // itself to the worker; on the worker it executes only if the task is still marked
         // scheduled.
         case 24: {
            ((MeasurementContext) second).zzd();
            if (BooleanBox.isMainThread()) {
               ((MeasurementContext) second).zzl().runOnWorker(this);
            } else {
               DelayedTask delayedTask = (DelayedTask) first;
               // The mark is cleared before execute(), so a duplicate post of the same task finds
               // scheduledAt at 0 and skips; clearing scheduledAt elsewhere cancels the run the
               // same way.
               boolean wasScheduled = delayedTask.scheduledAt != 0L;
               delayedTask.scheduledAt = 0L;
               if (wasScheduled) {
                  delayedTask.execute();
               }
            }
            return;
         }
         // Performs measurement runtime startup on the worker thread: creates core components,
         // logs setup hints, applies default consent and ad-user-data settings, handles app id
         // changes, starts collection and triggers, and finally sets the initialized flag. Later
         // steps read components created in earlier ones, so the order matters.
         case 25: {
            MeasurementRuntime runtime = (MeasurementRuntime) first;
            InitParams params = (InitParams) second;
            WorkerScheduler scheduler = runtime.scheduler;
            MeasurementRuntime.checkActive(scheduler);
            scheduler.checkOnWorkerThread();
            // Network monitor, app metadata, local database and service client are each created,
            // registered and stored on the runtime before any are used.
            NetworkMonitor networkMonitor = new NetworkMonitor(runtime);
            networkMonitor.initialize();
            runtime.networkMonitor = networkMonitor;
            long initTime = params.initTime;
            AppMetadata appMetadata = new AppMetadata(runtime);
            appMetadata.counter = 0L;
            appMetadata.currentId = null;
            appMetadata.initTime = initTime;
            appMetadata.register();
            runtime.appMetadata = appMetadata;
            LocalDatabase localDatabase = new LocalDatabase(runtime);
            localDatabase.register();
            runtime.localDatabase = localDatabase;
            ServiceClient serviceClient = new ServiceClient(runtime);
            serviceClient.register();
            runtime.serviceClient = serviceClient;
            MeasurementUtils utils = runtime.utils;
            // Each of these three components throws if started twice and bumps
            // initializedComponents once; the total is compared with expectedComponents further
            // down.
            if (utils.started) {
               throw new IllegalStateException("Can't initialize twice");
            }
            utils.prepareUtils();
            ((MeasurementRuntime) utils.runtime).initializedComponents.incrementAndGet();
            utils.started = true;
            PersistedConfig persistedConfig = runtime.persistedConfig;
            if (persistedConfig.started) {
               throw new IllegalStateException("Can't initialize twice");
            }
            persistedConfig.loadPreferences();
            ((MeasurementRuntime) persistedConfig.runtime).initializedComponents.incrementAndGet();
            persistedConfig.started = true;
            AppMetadata metadata = runtime.appMetadata;
            if (metadata.started) {
               throw new IllegalStateException("Can't initialize twice");
            }
            metadata.loadMetadata();
            ((MeasurementRuntime) metadata.runtime).initializedComponents.incrementAndGet();
            metadata.started = true;
            MeasurementLogger logger = runtime.logger;
            MeasurementRuntime.checkActive(logger);
            Long version = 84002L;
            LogChannel info = logger.info;
            info.logWithValue(version, "App measurement initialized, version");
            MeasurementRuntime.checkActive(logger);
            info.log("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
            String packageName = appMetadata.getPackageName();
            // The debug-mode hints are printed only when no custom app id is set; the second
            // message appears when the system property names this package.
            if (TextUtils.isEmpty(runtime.customAppId)) {
               if (TextUtils.isEmpty(packageName) || !utils.getSystemProperties().get("debug.firebase.analytics.app").equals(packageName)) {
                  MeasurementRuntime.checkActive(logger);
                  info.log("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app "
                        + packageName);
               } else {
                  MeasurementRuntime.checkActive(logger);
                  info.log("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
               }
            }
            MeasurementRuntime.checkActive(logger);
            logger.debug.log("Debug-level message logging enabled");
            int expectedComponents = runtime.expectedComponents;
            AtomicInteger initializedComponents = runtime.initializedComponents;
            // A mismatch in the component count is only logged as an error; startup continues and
            // the runtime is still marked initialized.
            if (expectedComponents != initializedComponents.get()) {
               MeasurementRuntime.checkActive(logger);
               Integer expected = runtime.expectedComponents;
               Integer initialized = initializedComponents.get();
               logger.error.logWithValues(expected, "Not all components initialized", initialized);
            }
            runtime.initialized = true;
            y0_2 initConfig = params.initConfig;
            WorkerScheduler workerScheduler = runtime.scheduler;
            MeasurementRuntime.checkActive(workerScheduler);
            workerScheduler.checkOnWorkerThread();
            w9_2.a();
            FeatureFlag triggersFlag = Flags.TRIGGERS_ENABLED;
            MeasurementConfig config = runtime.config;
            boolean triggersEnabled = config.isEnabled(null, triggersFlag);
            MeasurementUtils measurementUtils = runtime.utils;
            // The trigger broadcast receiver is registered only when the triggers flag is on and
            // trigger support reports 1.
            if (triggersEnabled) {
               MeasurementRuntime.checkStarted(measurementUtils);
               measurementUtils.checkOnWorkerThread();
               if (measurementUtils.getTriggerSupport() == 1L) {
                  measurementUtils.checkOnWorkerThread();
                  IntentFilter filter = new IntentFilter();
                  filter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
                  MeasurementRuntime receiverRuntime = (MeasurementRuntime) measurementUtils.runtime;
                  MultiBroadcastReceiver receiver = new MultiBroadcastReceiver(receiverRuntime, 10, 0);
                  ContextColors.registerReceiver(measurementUtils.zza(), receiver, filter, 2);
                  measurementUtils.zzj().debug.log("Registered app receiver");
               }
            }
            PersistedConfig persisted = runtime.persistedConfig;
            MeasurementRuntime.checkStarted(persisted);
            ConsentSettings consent = persisted.getConsent();
            Boolean adStorage = config.getBooleanFlag("google_analytics_default_allow_ad_storage");
            Boolean analyticsStorage = config.getBooleanFlag("google_analytics_default_allow_analytics_storage");
            long startTime = runtime.startTime;
            EventProcessor processor = runtime.eventProcessor;
            ConsentSettings defaultConsent = null;
            // Without manifest defaults, or when stored consent may not be overridden at priority
            // -10: an app with a GMP id and stored source 0, 10, 30 or 40 gets an unset consent at
            // -10, and an app without a GMP id may take consent from the init bundle at priority
            // 30. Otherwise the manifest defaults are used at -10.
            if (adStorage == null && analyticsStorage == null || !persisted.canOverrideConsent(-10)) {
               boolean resetApplied = false;
               if (!TextUtils.isEmpty(runtime.getAppMetadata().getGmpAppId())) {
                  int source = consent.source;
                  if (source == 0 || source == 30 || source == 10 || source == 30 || source == 30 || source == 40) {
                     MeasurementRuntime.checkReady(processor);
                     processor.setConsent(new ConsentSettings(null, null, -10), startTime);
                     resetApplied = true;
                  }
               }
               if (!resetApplied && TextUtils.isEmpty(runtime.getAppMetadata().getGmpAppId()) && initConfig != null) {
                  Bundle initBundle = initConfig.g;
                  if (initBundle != null && persisted.canOverrideConsent(30)) {
                     ConsentSettings bundleConsent = ConsentSettings.fromBundle(30, initBundle);
                     // only use the bundle when it sets at least one value
                     for (Object value : bundleConsent.values.values()) {
                        if ((Boolean) value != null) {
                           defaultConsent = bundleConsent;
                           break;
                        }
                     }
                  }
               }
            } else {
               defaultConsent = new ConsentSettings(adStorage, analyticsStorage, -10);
            }
            if (defaultConsent != null) {
               MeasurementRuntime.checkReady(processor);
               processor.setConsent(defaultConsent, startTime);
               // The chosen default replaces the stored consent for the applyConsent call below;
               // with no default the stored consent is applied unchanged.
               consent = defaultConsent;
            }
            MeasurementRuntime.checkReady(processor);
            processor.applyConsent(consent);
            h8_2.a();
            // Ad-user-data consent follows a similar order: a manifest default wins when the
            // stored source is at least -10, then an unset value for apps with a GMP id and stored
            // source 0 or 30, then the init bundle at priority 30 for apps without a GMP id.
            if (config.isEnabled(null, Flags.DMA_CONSENT_ENABLED)) {
               persisted.checkOnWorkerThread();
               int dmaSource = DmaConsent.parse(persisted.getPreferences().getString("dma_consent_settings", null)).source;
               Boolean adUserData = config.getBooleanFlag("google_analytics_default_allow_ad_user_data");
               if (adUserData != null && -10 <= dmaSource) {
                  MeasurementRuntime.checkReady(processor);
                  processor.setDmaConsent(new DmaConsent(adUserData, -10, null, null));
               } else if (!TextUtils.isEmpty(runtime.getAppMetadata().getGmpAppId()) && (dmaSource == 0 || dmaSource == 30)) {
                  MeasurementRuntime.checkReady(processor);
                  processor.setDmaConsent(new DmaConsent((Boolean) null, -10, (Boolean) null, (String) null));
               } else {
                  if (TextUtils.isEmpty(runtime.getAppMetadata().getGmpAppId()) && initConfig != null) {
                     Bundle initBundle = initConfig.g;
                     if (initBundle != null && 30 <= dmaSource) {
                        DmaConsent bundleDma = DmaConsent.fromBundle(30, initBundle);
                        for (Object value : bundleDma.values.values()) {
                           if ((Boolean) value != null) {
                              MeasurementRuntime.checkReady(processor);
                              processor.setDmaConsent(bundleDma);
                              break;
                           }
                        }
                     }
                  }
                  if (TextUtils.isEmpty(runtime.getAppMetadata().getGmpAppId()) && initConfig != null) {
                     BaseBundle initBundle = initConfig.g;
                     // The ad personalization user property is set from the init bundle only when
                     // no value is stored yet and the bundle holds a value that parses as a
                     // Boolean.
                     if (initBundle != null && persisted.adPersonalization.get() == null) {
                        Boolean personalization = ConsentSettings.parseBoolean(initBundle.getString("ad_personalization"));
                        if (personalization != null) {
                           MeasurementRuntime.checkReady(processor);
                           String personalizationValue = personalization.toString();
                           String origin = initConfig.e;
                           ((WallClock) processor.zzb()).getClass();
                           processor.setUserProperty(origin, "allow_personalized_ads", personalizationValue, false, System.currentTimeMillis());
                        }
                     }
                  }
               }
            }
            ((ta_2) ua_2.b.get()).getClass();
            boolean tcfEnabled = config.isEnabled(null, Flags.TCF_ENABLED);
            MeasurementLogger runtimeLogger = runtime.logger;
            if (tcfEnabled) {
               MeasurementRuntime.checkActive(runtimeLogger);
               runtimeLogger.debug.log("TCF client enabled.");
               MeasurementRuntime.checkReady(processor);
               processor.checkOnWorkerThread();
               processor.zzj().debug.log("Register tcfPrefChangeListener.");
               // The listener and TCF task are created only once per processor, so repeated
               // startups register the same listener object.
               if (processor.prefListener == null) {
                  MeasurementRuntime processorRuntime = (MeasurementRuntime) processor.runtime;
                  processor.tcfTask = new TcfTask(processor, processorRuntime, 0);
                  TcfPreferenceListener listener = new TcfPreferenceListener();
                  listener.processor = processor;
                  processor.prefListener = listener;
               }
               processor.getPersistedConfig().getDefaultPreferences().registerOnSharedPreferenceChangeListener(processor.prefListener);
               MeasurementRuntime.checkReady(processor);
               // The TCF state is read right after registering, so values already stored are
               // applied without waiting for a preference change.
               processor.updateTcfState();
            }
            LongPreference firstOpenTime = persisted.firstOpenTime;
            // A stored value of 0 means first open was never recorded; the runtime start time is
            // written only in that case.
            if (firstOpenTime.get() == 0L) {
               MeasurementRuntime.checkActive(runtimeLogger);
               Long firstOpen = startTime;
               runtimeLogger.verbose.logWithValue(firstOpen, "Persisting first open");
               firstOpenTime.set(startTime);
            }
            MeasurementRuntime.checkReady(processor);
            ConsentMonitor consentMonitor = processor.consentMonitor;
            // Stale consent diagnostics are cleared once the monitor is ready.
            if (consentMonitor.isReady() && consentMonitor.isStale()) {
               PersistedConfig monitorConfig = consentMonitor.runtime.persistedConfig;
               MeasurementRuntime.checkStarted(monitorConfig);
               monitorConfig.consentDiagnostics.set(null);
            }
            // With measurement disabled, and only when collection is enabled, setup problems are
            // logged as errors: missing permissions, plus disabled receiver or service outside
            // instant apps and test runs.
            if (!runtime.isMeasurementEnabled()) {
               if (runtime.isCollectionEnabled()) {
                  MeasurementRuntime.checkStarted(measurementUtils);
                  if (!measurementUtils.hasPermission("android.permission.INTERNET")) {
                     MeasurementRuntime.checkActive(runtimeLogger);
                     runtimeLogger.error.log("App is missing INTERNET permission");
                  }
                  if (!measurementUtils.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                     MeasurementRuntime.checkActive(runtimeLogger);
                     runtimeLogger.error.log("App is missing ACCESS_NETWORK_STATE permission");
                  }
                  Context context = runtime.context;
                  if (!PackageWrapper.of(context).isInstantApp() && !config.isTestRun()) {
                     if (!MeasurementUtils.isReceiverEnabled(context)) {
                        MeasurementRuntime.checkActive(runtimeLogger);
                        runtimeLogger.error.log("AppMeasurementReceiver not registered/enabled");
                     }
                     if (!MeasurementUtils.isServiceEnabled(context)) {
                        MeasurementRuntime.checkActive(runtimeLogger);
                        runtimeLogger.error.log("AppMeasurementService not registered/enabled");
                     }
                  }
                  MeasurementRuntime.checkActive(runtimeLogger);
                  runtimeLogger.error.log("Uploading is not possible. App measurement disabled");
               }
            } else {
               boolean noGmpAppId = TextUtils.isEmpty(runtime.getAppMetadata().getGmpAppId());
               TrackerBase appInstanceId = persisted.appInstanceId;
               // True when either a GMP app id or an AdMob app id is present; with neither, the
               // stored ids are not checked or updated.
               boolean hasAnyAppId = true;
               if (noGmpAppId) {
                  AppMetadata currentMetadata = runtime.getAppMetadata();
                  currentMetadata.checkRegistered();
                  if (TextUtils.isEmpty(currentMetadata.admobAppId)) {
                     hasAnyAppId = false;
                  }
               }
               if (hasAnyAppId) {
                  runtime.ensureAppId();
                  String gmpAppId = runtime.getAppMetadata().getGmpAppId();
                  persisted.checkOnWorkerThread();
                  String storedGmpAppId = persisted.getPreferences().getString("gmp_app_id", null);
                  AppMetadata currentMetadata = runtime.getAppMetadata();
                  currentMetadata.checkRegistered();
                  String admobAppId = currentMetadata.admobAppId;
                  persisted.checkOnWorkerThread();
                  if (MeasurementUtils.hasAppIdChanged(gmpAppId, storedGmpAppId, admobAppId, persisted.getPreferences().getString("admob_app_id", null))) {
                     // app id changed: clear stored state but keep the measurement_enabled setting
                     MeasurementRuntime.checkActive(runtimeLogger);
                     runtimeLogger.info.log("Rechecking which service to use due to a GMP App Id change");
                     persisted.checkOnWorkerThread();
                     persisted.checkOnWorkerThread();
                     Boolean measurementEnabled;
                     // contains() separates an unset value from a stored false, so an unset
                     // setting stays unset after the preferences are cleared.
                     if (persisted.getPreferences().contains("measurement_enabled")) {
                        measurementEnabled = persisted.getPreferences().getBoolean("measurement_enabled", true);
                     } else {
                        measurementEnabled = null;
                     }
                     SharedPreferences.Editor editor = persisted.getPreferences().edit();
                     editor.clear();
                     editor.apply();
                     if (measurementEnabled != null) {
                        persisted.checkOnWorkerThread();
                        SharedPreferences.Editor enabledEditor = persisted.getPreferences().edit();
                        enabledEditor.putBoolean("measurement_enabled", measurementEnabled);
                        enabledEditor.apply();
                     }
                     MeasurementRuntime.checkReady(runtime.localDatabase);
                     // Besides the preferences, the local database, the service connection, the
                     // first-open time and the app instance id are all reset after an id change.
                     runtime.localDatabase.resetDatabase();
                     runtime.serviceClient.disconnect();
                     runtime.serviceClient.resetConnection();
                     firstOpenTime.set(startTime);
                     appInstanceId.set(null);
                  }
                  // The current ids are written every time, so the next startup compares against
                  // them.
                  String newGmpAppId = runtime.getAppMetadata().getGmpAppId();
                  persisted.checkOnWorkerThread();
                  SharedPreferences.Editor gmpEditor = persisted.getPreferences().edit();
                  gmpEditor.putString("gmp_app_id", newGmpAppId);
                  gmpEditor.apply();
                  AppMetadata latestMetadata = runtime.getAppMetadata();
                  latestMetadata.checkRegistered();
                  String newAdmobAppId = latestMetadata.admobAppId;
                  persisted.checkOnWorkerThread();
                  SharedPreferences.Editor admobEditor = persisted.getPreferences().edit();
                  admobEditor.putString("admob_app_id", newAdmobAppId);
                  admobEditor.apply();
               }
               // Without analytics storage consent the stored app instance id is erased before
               // being handed to the processor.
               if (!persisted.getConsent().isGranted(zzif$zza.ANALYTICS_STORAGE)) {
                  appInstanceId.set(null);
               }
               MeasurementRuntime.checkReady(processor);
               processor.setAppInstanceId(appInstanceId.get());
               MeasurementRuntime.checkStarted(measurementUtils);
               try {
                  // Probes whether the remote config class is present; if it is missing and
                  // rollouts are recorded, a warning is logged and the rollouts are cleared.
                  measurementUtils.zza().getClassLoader()
                        .loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
               } catch (ClassNotFoundException e) {
                  TrackerBase activeRollouts = persisted.activeRollouts;
                  if (!TextUtils.isEmpty(activeRollouts.get())) {
                     MeasurementRuntime.checkActive(runtimeLogger);
                     runtimeLogger.warning.log("Remote config removed with active feature rollouts");
                     activeRollouts.set(null);
                  }
               }
               boolean canCollect = true;
               if (TextUtils.isEmpty(runtime.getAppMetadata().getGmpAppId())) {
                  AppMetadata currentMetadata = runtime.getAppMetadata();
                  currentMetadata.checkRegistered();
                  if (TextUtils.isEmpty(currentMetadata.admobAppId)) {
                     canCollect = false;
                  }
               }
               if (canCollect) {
                  boolean collectionEnabled = runtime.isCollectionEnabled();
                  SharedPreferences preferences = persisted.preferences;
                  // The deferred-collection preference is written only when absent and only if the
                  // deactivated flag is not set to true, so an existing value survives restarts.
                  if (preferences == null || !preferences.contains("deferred_analytics_collection")) {
                     Boolean deactivated = config.getBooleanFlag("firebase_analytics_collection_deactivated");
                     if (deactivated == null || !deactivated) {
                        persisted.setDeferredCollection(!collectionEnabled);
                     }
                  }
                  if (collectionEnabled) {
                     MeasurementRuntime.checkReady(processor);
                     processor.startCollection();
                  }
                  SessionManager sessionManager = runtime.sessionManager;
                  MeasurementRuntime.checkReady(sessionManager);
                  sessionManager.sessionTimer.reset();
                  // Asks the service for the app instance id, then sends app info with the stored
                  // default event parameters once the service is connected.
                  runtime.getServiceClient().requestAppInstanceId(new AtomicReference<>());
                  ServiceClient client = runtime.getServiceClient();
                  Bundle defaultParams = persisted.defaultEventParams.get();
                  client.checkOnWorkerThread();
                  client.checkRegistered();
                  PlaceDetailsEntry appInfo = client.createAppInfo(false);
                  client.runWhenConnected(new ServiceCallTask(client, appInfo, defaultParams, 14));
               }
            }
            w9_2.a();
            // Pending triggers are processed on a new thread so this startup path does not wait
            // for them.
            if (config.isEnabled(null, Flags.TRIGGERS_ENABLED)) {
               MeasurementRuntime.checkStarted(measurementUtils);
               measurementUtils.checkOnWorkerThread();
               if (measurementUtils.getTriggerSupport() == 1L) {
                  MeasurementRuntime.checkReady(processor);
                  TriggerTask triggerTask = new TriggerTask(processor, 0);
                  new Thread(triggerTask).start();
               }
            }
            // Set last, so the flag is true only after every step above has finished without
            // throwing.
            persisted.initializedFlag.set(true);
            return;
         }
         // Applies a user property update for its app id through the binder's engine. A null value
         // and a non-null value go to different engine methods, and both do nothing when the
         // engine returns no app info for the id.
         case 26: {
            MeasurementBinder binder = (MeasurementBinder) first;
            binder.engine.O();
            UserPropertyUpdate update = (UserPropertyUpdate) second;
            if (update.property.getValue() == null) {
               com.google.android.gms.measurement.internal.b_2 engine = binder.engine;
               engine.getClass();
               String appId = update.appId;
               androidx.lifecycle.t1_2.v(appId);
               PlaceDetailsEntry appInfo = engine.C(appId);
               if (appInfo != null) {
                  engine.m(update, appInfo);
               }
            } else {
               com.google.android.gms.measurement.internal.b_2 engine = binder.engine;
               engine.getClass();
               String appId = update.appId;
               androidx.lifecycle.t1_2.v(appId);
               PlaceDetailsEntry appInfo = engine.C(appId);
               if (appInfo != null) {
                  engine.z(update, appInfo);
               }
            }
            return;
         }
         // Queues content triggers (first) on the processor (second), only on API 30 and above; on
         // lower levels the list is ignored.
         case 27: {
            EventProcessor processor = (EventProcessor) second;
            List triggers = (List) first;
            processor.checkOnWorkerThread();
            if (Build.VERSION.SDK_INT >= 30) {
               SparseArray timestamps = processor.getPersistedConfig().getTriggerTimestamps();
               for (PlaceLikelihoodEntry trigger : (List<PlaceLikelihoodEntry>) triggers) {
                  // skip triggers that were already handled at or after this time
                  if (timestamps.contains(trigger.triggerId) && (Long) timestamps.get(trigger.triggerId) >= trigger.timestamp) {
                     continue;
                  }
                  // For example, with a stored timestamp of 500 for an id, a trigger stamped 400
                  // or 500 is skipped and one stamped 600 is queued.
                  processor.getPendingTriggers().add(trigger);
               }
               // Processing runs once after the loop, even when every trigger was skipped.
               processor.processTriggers();
            }
            return;
         }
         // Replaces the current id with the string in first. Metadata is reset only when a
         // previous id existed and differs, so the first assignment from null and setting the same
         // id again both leave it intact.
         default: {
            MeasurementComponent component = (EventProcessor) second;
            String newId = (String) first;
            AppMetadata appMetadata = component.getAppMetadata();
            String currentId = appMetadata.currentId;
            boolean changed = currentId != null && !currentId.equals(newId);
            appMetadata.currentId = newId;
            if (changed) {
               component.getAppMetadata().reset();
            }
            return;
         }
      }
   }

   @Override
   public final String toString() {
      // Type 3 includes the callback adapter's text to help identify the pending callback in logs;
      // other types use the default Object text.
      switch (this.type) {
         case 3:
            return MultiTaskRunnable.class.getSimpleName() + "," + (FutureCallbackAdapter) this.first;
         default:
            return super.toString();
      }
   }

   /**
    * Same fields as the first constructor, with parameters in the reverse order second, first,
    * type.
    */
   public MultiTaskRunnable(Object second, Object first, int type) {
      this.type = type;
      this.second = second;
      this.first = first;
   }
}
