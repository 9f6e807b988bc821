/*
 * Runs one of many unrelated deferred actions, picked by an integer case number, as a Runnable
 * that can be posted to any executor or handler. Each case casts the three untyped constructor
 * arguments to the types it needs, so the caller must pass objects of exactly those types in that
 * order, or run() throws ClassCastException. The cases cover camera callback registration,
 * LiveData observer swapping, emoji font loading, fragment transition cleanup, metric dispatch,
 * personalization logging, event tracking and background sync. All work happens on whichever
 * thread calls run().
 */
package app.runner

import com.google.firebase.analytics.connector.AnalyticsConnector
import android.app.Activity
import android.app.job.JobParameters
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.hardware.camera2.CameraCaptureSession
import android.os.Bundle
import android.view.Surface
import android.view.View
import androidx.camera.core.ProcessingException
import androidx.emoji2.text.m_2
import androidx.emoji2.text.u_2
import androidx.fragment.app.a2_2
import androidx.fragment.app.f_2
import androidx.fragment.app.k_2
import androidx.fragment.app.r1_2
import com.google.android.gms.maps.CameraUpdateFactory
import callbacks.CallbackBridge
import capture.SessionCallbacks
import capture.StateCallbackWrapper
import com.appsflyer.internal.AFb1vSDK
import com.appsflyer.internal.AFd1fSDK
import com.appsflyer.internal.AFi1kSDK
import com.appsflyer.internal.AFi1pSDK
import com.evnevik.customer.tracking.BookingConfirmedFragment
import com.google.android.gms.internal.measurement.g2_2
import com.google.android.gms.internal.measurement.p4_2
import com.google.android.gms.maps.model.LatLngBounds
import com.google.firebase.perf.session.SessionManager
import com.google.firebase.perf.v1.ApplicationProcessState
import com.moengage.core.internal.data.reports.DataSyncJob
import com.moengage.core.internal.model.ComplianceType
import app.dao.DatabaseMapper
import common.ForwardingListener
import configdata.ConfigPayload
import core.ConditionalRunner
import core.EntryTarget
import datasync.SyncMessage
import diag.Diagnostics
import emoji.EmojiFontLoader
import errors.ErrorListener
import events.EventHandler
import events.EventMessage
import events.HandlerMessage
import fonts.FontConfigFactory
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.firebase.inject.Provider
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor
import loader.LoadCallback
import logging.Logging
import sdk.lifecycle.LogMessageProvider
import telemetry.ActivityLifecycleHandler
import logout.LogoutMeta
import app.marker.PickupMarkerView
import messages.SyncResultMessage
import metrics.GaugeData
import metrics.HttpData
import metrics.MetricRecord
import metrics.TraceData
import model.TrackedEvent
import sdk.reports.BatchManager
import sdk.reports.ModuleLifecycle
import sdk.reports.ModuleLogTags
import preview.SurfaceViewPreview
import remote.PersonalizationListener
import sdk.BatchMessage
import sdk.BatchMetaHolder
import sdk.BatchSyncHelper
import sdk.LogoutHandler
import sdk.LogoutMessage
import sdk.SdkMessages
import session.PerfSessionInfo
import app.receivers.PanelCallback
import support.ProcessingTask
import surface.PreviewRequest
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import transport.MetricDispatcher
import util.EventRecorder
import util.Logger
import util.SdkState
import app.database.dpToPx

/**
 * caseId alone selects the branch in run(), and the meaning and required type of firstArg,
 * secondArg and thirdArg depend entirely on it; case 5 never reads secondArg.
 */
class DispatchTask(
    val firstArg: Any?,
    val secondArg: Any?,
    val thirdArg: Any?,
    val caseId: Int
) : Runnable {

    /**
     * Exceptions not caught inside a case propagate out of run() to whatever executes it.
     */
    override fun run() {
        when (caseId) {
            0 -> {
                // The callback is added to the registry's set and also used as the key for its
                // executor, so both collections gain an entry together; adding a duplicate
                // callback leaves the set unchanged but overwrites the map entry with the newest
                // executor.
                val manager = firstArg as CameraHandle
                val executor = secondArg as Executor?
                val availabilityCallback = thirdArg as android.hardware.camera2.CameraManager.AvailabilityCallback?
                val registry = manager.callbackRegistry
                (registry.callbacks as MutableSet<Any?>).add(availabilityCallback)
                (registry.callbackExecutors as MutableMap<Any?, Any?>)[availabilityCallback] = executor
            }

            1 -> {
                // Forwards a surface-prepared notification for the given session and surface to
                // the callback held by the wrapper.
                val workflow = firstArg as StateCallbackWrapper
                val newSession = secondArg as CameraCaptureSession?
                val surface = thirdArg as Surface?
                SessionCallbacks.onSurfacePrepared(workflow.callback, newSession, surface)
            }

            3 -> {
                // Moves the mediator observer onto the LiveData held in field b: the old observer,
                // if any, is removed first so it stops receiving updates, then the mediator is
                // attached with observeForever, which stays active regardless of any lifecycle; a
                // null mediator throws NullPointerException at the !!.
                val baseLiveData = firstArg as p4_2
                val source = secondArg as androidx.lifecycle.Observer<Any?>?
                val mediatorLiveData = thirdArg as androidx.lifecycle.Observer<Any?>?
                source?.let { (baseLiveData.b as androidx.lifecycle.MutableLiveData<*>).removeObserver(it) }
                (baseLiveData.b as androidx.lifecycle.MutableLiveData<*>).observeForever(mediatorLiveData!!)
            }

            4 -> {
                // Exactly one of the two runnables runs, chosen by isActive at the moment run()
                // executes, not when the task was created.
                val action = firstArg as ConditionalRunner
                val showRunnable = secondArg as Runnable
                val hideRunnable = thirdArg as Runnable
                if (action.isActive) showRunnable.run()
                else {
                    hideRunnable.run()
                }
            }

            5 -> {
                val list = firstArg as ProcessingTask
                val tcs = thirdArg as CallbackToFutureAdapter.Completer<Any?>
                // If the input check throws ProcessingException, the error listener is told first,
                // then the completer fails with the same exception and the case returns.
                try {
                    com.google.android.libraries.places.internal.b_2.z(list.input)
                } catch (e: ProcessingException) {
                    (list.errorListener as ErrorListener).onError(e)
                    tcs.setException(e)
                    return
                }
                throw NullPointerException()
            }

            6 -> {
                // Hands the builder and the map entry, either of which may be null, to the
                // handler's m method.
                val handler = firstArg as com.google.firebase.messaging.s_2
                val remoteMessageBuilder = secondArg as EntryTarget?
                val notificationReference = thirdArg as Map.Entry<*, *>?
                handler.m(remoteMessageBuilder, notificationReference)
            }

            7 -> {
                // Accepts a new preview surface request after cancelling any pending work on the
                // surface callback.
                val sessionManager = firstArg as SurfaceViewPreview
                val builder = secondArg as PreviewRequest
                val cameraSession = thirdArg as CallbackBridge?
                val currentSession = sessionManager.surfaceCallback
                currentSession.cancelPending()
                // When the skip flag is set, it is cleared, the request is marked unused and its
                // completer resolved with null, so exactly one request is skipped per flag.
                if (currentSession.skipNextRequest) {
                    currentSession.skipNextRequest = false
                    builder.markUnused()
                    builder.completer.set(null)
                    return
                }
                // Request, listener and size are stored and surfaceProvided is reset to false
                // before completion is attempted.
                currentSession.request = builder
                currentSession.listener = cameraSession
                val frameSize = builder.resolution
                currentSession.requestedSize = frameSize
                currentSession.surfaceProvided = false
                // When completion is not yet possible, the holder is given the requested
                // resolution, for example 1920 by 1080, and the request waits for a new surface.
                if (!currentSession.tryToComplete()) {
                    Logger.debug("SurfaceViewImpl", "Wait for new Surface creation.")
                    currentSession.preview.surfaceView.getHolder().setFixedSize(frameSize.width, frameSize.height)
                }
            }

            8 -> {
                // Builds the emoji font configuration; a null result becomes a RuntimeException,
                // so it reaches the same catch as any other failure, where the listener gets
                // onFailed and the executor is shut down.
                val emojiChecker = firstArg as EmojiFontLoader
                val listener = secondArg as LoadCallback
                val context = thirdArg as ThreadPoolExecutor
                try {
                    val provider = FontConfigFactory.create(emojiChecker.context)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val currentConfig = provider.a as u_2
                    // The executor is stored in f while holding the config's d lock, before
                    // loading starts with a callback that wraps the listener and that same
                    // executor.
                    synchronized(currentConfig.d) { currentConfig.f = context }
                    provider.a.a(m_2(listener, context))
                } catch (e: Throwable) {
                    listener.onFailed(e)
                    context.shutdown()
                }
            }

            9 -> {
                val pending = firstArg as MutableList<a2_2>
                val operation = secondArg as a2_2
                val manager = thirdArg as k_2
                // The static a of k_2 runs only while the operation is still pending, and the
                // operation is removed first; if it was already removed, nothing happens.
                if (pending.contains(operation)) {
                    pending.remove(operation)
                    k_2.a(operation)
                }
            }

            10 -> {
                val clearTransaction = firstArg as r1_2
                val container = secondArg as View?
                val finalBounds = thirdArg as Rect
                // Applies the final bounds to the container through the static g of r1_2; the
                // first argument is only cast.
                r1_2.g(container, finalBounds)
            }

            11 -> {
                val operation = firstArg as k_2
                val container = secondArg as View?
                val info = thirdArg as f_2
                // The container's view transition is ended before info is notified through a().
                operation.a.endViewTransition(container)
                info.a()
            }

            12 -> {
                // All three arguments are required; any null throws NullPointerException at the !!
                // before the deep-linking call.
                val callback = firstArg as AFb1vSDK?
                val context = secondArg as Context?
                val intent = thirdArg as Intent?
                callback!!.performOnDeepLinking(intent!!, context!!)
            }

            // Both the throwable and the tag must be non-null, or the !! throws before values is
            // called.
            13 -> {
                val tracker = firstArg as AFd1fSDK?
                val errorDetails = secondArg as Throwable?
                val tag = thirdArg as String?
                tracker!!.values(errorDetails!!, tag!!)
            }

            14 -> {
                (firstArg as AFi1kSDK).AFInAppEventType(secondArg as AFi1pSDK, thirdArg as Runnable).run()
            }

            15 -> {
                // Moves the map camera to fit the bounds with padding of dpToPx(56) plus the
                // marker height; for example, if dpToPx(56) returns 112 and the marker is 40 px
                // high, the padding is 152 px.
                val fragment = firstArg as BookingConfirmedFragment
                val bounds = secondArg as LatLngBounds
                val marker = thirdArg as PickupMarkerView
                val mapActivity = fragment.mapActivity()
                val update =
                    CameraUpdateFactory.newLatLngBounds(bounds, fragment.dpToPx(56) + marker.height)
                mapActivity.moveCamera(update)
            }

            16 -> {
                val callable = firstArg as Callable<*>
                val executor = secondArg as Executor?
                val settingsErrorCallback = thirdArg as TaskCompletionSource<Any?>
                // A throw from call(), or a result that is not a Task, is an Exception, so it goes
                // to setException instead of the listener.
                try {
                    (callable.call() as Task<Any?>).addOnCompleteListener(executor!!, ForwardingListener(1, settingsErrorCallback))
                } catch (e: Exception) {
                    // The catch also covers a null executor, because the NullPointerException from
                    // the !! is an Exception too.
                    settingsErrorCallback.setException(e)
                }
            }

            19 -> {
                // The finally gives the completion source a null result even when handleIntent
                // throws, so waiters are released while the exception still leaves run().
                val service = firstArg as com.google.firebase.messaging.EnhancedIntentService
                val intent = secondArg as Intent?
                val intentCallback = thirdArg as TaskCompletionSource<Any?>
                try {
                    service.handleIntent(intent)
                } finally {
                    intentCallback.setResult(null)
                }
            }

            20 -> {
                // Delegates to the static b with the manager, context and session info, all of
                // which may be null.
                SessionManager.b(
                    firstArg as SessionManager?,
                    secondArg as Context?,
                    thirdArg as PerfSessionInfo?
                )
            }

            21 -> {
                // Wraps trace data in a fresh MetricRecord builder and passes it with the process
                // state to the dispatcher; prepareWrite runs before the setter writes into the
                // builder's instance.
                val logger = firstArg as MetricDispatcher
                val traceData = secondArg as TraceData?
                val processState = thirdArg as ApplicationProcessState?
                val builder = MetricRecord.newBuilder()
                builder.prepareWrite()
                MetricRecord.setTraceData(builder.instance as MetricRecord, traceData)
                logger.dispatch(builder, processState)
            }

            22 -> {
                // Same sequence as the trace case, but the record carries HTTP data.
                val logger = firstArg as MetricDispatcher
                val httpMetadata = secondArg as HttpData?
                val processState = thirdArg as ApplicationProcessState?
                val builder = MetricRecord.newBuilder()
                builder.prepareWrite()
                MetricRecord.setHttpData(builder.instance as MetricRecord, httpMetadata)
                logger.dispatch(builder, processState)
            }

            23 -> {
                // Same sequence again, with gauge data in the record.
                val logger = firstArg as MetricDispatcher
                val gaugeMetadata = secondArg as GaugeData?
                val processState = thirdArg as ApplicationProcessState?
                val builder = MetricRecord.newBuilder()
                builder.prepareWrite()
                MetricRecord.setGaugeData(builder.instance as MetricRecord, gaugeMetadata)
                logger.dispatch(builder, processState)
            }

            24 -> {
                // Logs a personalization assignment at most once per key and choice, returning
                // without logging when no analytics connector is available, when metadata or
                // values are empty, when the key has no metadata object, or when choiceId is
                // empty.
                val remoteConfigSource = firstArg as PersonalizationListener
                val key = secondArg as String
                val config = thirdArg as ConfigPayload
                val settingsManager = remoteConfigSource.logger
                val firebaseAnalytics =
                    (settingsManager.analyticsProvider as Provider<*>).get() as AnalyticsConnector? ?: return

                val metadata = config.personalizationMetadata
                if (metadata.length() < 1) {
                    return
                }
                val values = config.configValues
                if (values.length() < 1) {
                    return
                }
                val firebaseConfig = metadata.optJSONObject(key) ?: return

                val firepadId = firebaseConfig.optString("choiceId")
                if (firepadId.isEmpty()) {
                    return
                }

                // The check and the update share the map's lock, so concurrent runs with the same
                // choice log it once; for example, with key k already logged as c1, another c1
                // returns, while c2 is stored and logged.
                val loggedChoices = settingsManager.loggedChoices as MutableMap<String, String>
                synchronized(loggedChoices) {
                    if (firepadId == loggedChoices[key]) {
                        return
                    }
                    loggedChoices[key] = firepadId
                }

                val bundle1 = Bundle().apply {
                    putString("arm_key", key)
                    putString("arm_value", values.optString(key))
                    putString("personalization_id", firebaseConfig.optString("personalizationId"))
                    // armIndex falls back to -1 when the metadata has no such field.
                    putInt("arm_index", firebaseConfig.optInt("armIndex", -1))
                    putString("group", firebaseConfig.optString("group"))
                }
                // Two events are logged in order: first the assignment details, then the choice id
                // alone.
                firebaseAnalytics.logEvent("fp", "personalization_assignment", bundle1)

                val bundle2 = Bundle().apply {
                    putString("_fpid", firepadId)
                }
                firebaseAnalytics.logEvent("fp", "_fpc", bundle2)
            }

            25 -> {
                // Clears stored batch data; for any compliance type other than GDPR it also drops
                // the sync controller's pending meta and resets its repository data. Any failure
                // is logged, not rethrown.
                val batchProcessor = firstArg as BatchMetaHolder
                val context = secondArg as Context
                val complianceType = thirdArg as ComplianceType

                try {
                    val sdkInstance = batchProcessor.sdkInstance
                    Logging.logDefault(sdkInstance.logger, 0, BatchMessage(batchProcessor, 0), 3)
                    BatchSyncHelper.getRepository(context, sdkInstance).clearData()
                    if (complianceType != ComplianceType.GDPR) {
                        val controller = BatchSyncHelper.getSyncController(context, sdkInstance)
                        val controllerInstance = controller.sdkInstance
                        Logging.logDefault(controllerInstance.logger, 0, SyncMessage(controller, 16), 3)
                        Logging.logDefault(controllerInstance.logger, 0, SyncMessage(controller, 2), 3)
                        controller.pendingMeta = null
                        BatchSyncHelper.getRepository(controller.context, controllerInstance).resetData()
                    }
                } catch (t: Throwable) {
                    batchProcessor.sdkInstance.logger.log(1, t, BatchMessage(batchProcessor, 1))
                }
            }

            26 -> {
                com.google.android.libraries.places.internal.b_2.z(firstArg)
                val logoutMeta = secondArg as LogoutMeta
                val meta = thirdArg as LogoutHandler
                try {
                    throw NullPointerException()
                } catch (e: Exception) {
                    meta.sdkInstance.logger.log(1, e, LogoutMessage(meta, 3))
                }
            }

            27 -> {
                // Tracks one event; nothing is written when tracking is not allowed or the module
                // is disabled, and any failure is logged rather than propagated.
                val analyticsConnection = firstArg as g2_2
                val context = secondArg as Context
                val event = thirdArg as TrackedEvent
                val handler = analyticsConnection.d as EventHandler
                val sdkInstance = handler.sdkInstance
                try {
                    Logging.logDefault(sdkInstance.logger, 0, EventMessage(handler, event, 0), 3)
                    if (SdkState.isTrackingAllowed(context, sdkInstance)) {
                        if (SdkState.isModuleEnabled(sdkInstance)) {
                            SdkState.refresh(context, sdkInstance)
                            val batchHelper = BatchSyncHelper.getRepository(context, sdkInstance)
                            val config = sdkInstance.config
                            val isEnabled = batchHelper.localStorage.getTrackingState().isOptedOut
                            val eventExtConfig = config.eventConfig
                            val gdprWhitelistEvents = eventExtConfig.gdprWhitelistEvents
                            val blackListEvents = eventExtConfig.blacklistedEvents
                            val eventName = event.name
                            // A blacklisted event is always dropped, and when the user is opted
                            // out only events on the GDPR whitelist pass; for example, opted out
                            // with event x not whitelisted drops x.
                            if (blackListEvents.contains(eventName) ||
                                (isEnabled && !gdprWhitelistEvents.contains(eventName))) {
                                Logging.logDefault(sdkInstance.logger, 3, EventMessage(handler, event, 1), 2)
                                return
                            }
                            handler.writeEvent(context, event)
                            // eventCount counts writes since the last batch flush; names listed in
                            // flushEvents cause an extra flush that leaves the count unchanged.
                            handler.eventCount++
                            EventRecorder.record(context, event, sdkInstance)
                            if (sdkInstance.config.eventConfig.flushEvents.contains(event.name)) {
                                ModuleLifecycle.flushData(context, sdkInstance)
                            }
                            Logging.logDefault(sdkInstance.logger, 0, HandlerMessage(handler, 1), 3)
                            // With batchSize 30, the 30th write since the last reset flushes the
                            // data and sets the count back to 0.
                            if (handler.eventCount == config.eventConfig.batchSize) {
                                Logging.logDefault(sdkInstance.logger, 0, HandlerMessage(handler, 2), 3)
                                ModuleLifecycle.flushData(context, sdkInstance)
                                handler.eventCount = 0
                            }
                            return
                        }
                        Logging.logDefault(sdkInstance.logger, 0, SdkMessages.trackingDisabled, 3)
                    }
                    // Reached only when tracking is not allowed or the module is disabled.
                    Logging.logDefault(sdkInstance.logger, 0, HandlerMessage(handler, 0), 3)
                } catch (t: Throwable) {
                    sdkInstance.logger.log(1, t, HandlerMessage(handler, 3))
                }
            }

            28 -> {
                val syncJobParameters = firstArg as DatabaseMapper
                val syncType = secondArg as String
                val context = thirdArg as Context
                try {
                    Diagnostics.print(0, ModuleLogTags.syncStarted, 3)
                    // The job extra CAN_AUTHENTICATE_REQUEST wins when present, and toBoolean
                    // turns any value other than "true", ignoring case, into false; without it,
                    // only app background syncs may authenticate.
                    val canAuthenticate = (syncJobParameters.primary as JobParameters).extras
                        .getString("CAN_AUTHENTICATE_REQUEST")
                        ?.toBoolean()
                        ?: (syncType == "SYNC_TYPE_APP_BACKGROUND_SYNC")

                    val synced = ModuleLifecycle.runSync(context, canAuthenticate)
                    Diagnostics.print(0, SyncResultMessage(synced, 1), 3)
                    // A failed sync is reported, but the job still goes on to reschedule and
                    // finish.
                    if (!synced) {
                        ModuleLifecycle.onSyncFailed(syncJobParameters, context, canAuthenticate)
                    }
                    // Only the two periodic sync types schedule their next run.
                    if (syncType == "SYNC_TYPE_PERIODIC_BACKGROUND_SYNC" ||
                        syncType == "SYNC_TYPE_BACKGROUND_MODE_PERIODIC_SYNC") {
                        ModuleLifecycle.scheduler.schedulePeriodicSync(context, syncType)
                    }
                    (syncJobParameters.secondary as DataSyncJob).a(
                        PanelCallback(syncJobParameters.primary as JobParameters)
                    )
                } catch (th: Throwable) {
                    // A throw skips every remaining step, including the final call on the
                    // secondary job.
                    Diagnostics.printError(1, th, ModuleLogTags.syncFailed)
                }
            }

            else -> {
                // Case numbers without a branch of their own, such as 2, 17 and 18, land here and
                // need an ActivityLifecycleHandler, an Activity and a BatchManager. The sync
                // controller is fetched with the application context rather than the activity, and
                // any Exception is logged.
                val activityListener = firstArg as ActivityLifecycleHandler
                val activity: Context = secondArg as Activity
                val data = thirdArg as BatchManager
                val applicationContext = activity.applicationContext
                val sdkInstance = activityListener.sdkInstance
                try {
                    Logging.logDefault(sdkInstance.logger, 0, LogMessageProvider(activityListener, 5), 3)
                    val appContext = applicationContext.applicationContext
                    BatchSyncHelper.getSyncController(appContext, sdkInstance).onActivityStarted(data)
                } catch (e: Exception) {
                    sdkInstance.logger.log(1, e, LogMessageProvider(activityListener, 6))
                }
            }
        }
    }
}
