/*
 * Runs one of nine unrelated jobs, chosen by caseIndex, on whatever thread executes this Runnable.
 * The four constructor arguments are cast to the types the chosen job expects, so a caller must
 * pair each index with arguments in the matching order or run() fails with a ClassCastException.
 * Cases 1 to 3 forward a camera capture event to a wrapped callback, 0 and 5 release camera
 * resources, 4 configures a session processor, 6 runs an on-device model on a clicked view, 7
 * hands an event to a transport backend, 8 performs SDK initialization, and every other index
 * processes a push token.
 */
package app.runner

import android.app.Application
import android.content.Context
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.view.Surface

import androidx.camera.camera2.internal.i_2
import androidx.camera.camera2.internal.n_2
import androidx.camera.core.impl.x_2

import com.facebook.appevents.ml.ModelManager.Task
import com.moengage.core.MoEngage
import com.moengage.core.internal.model.StorageEncryptionState

import java.util.Arrays
import java.util.Locale

import org.json.JSONObject

import actions.ScheduledAction
import callbacks.TransportCallback
import cameracore.SessionConfig
import cameracore.SurfaceRequestInfo
import cameraview.TextureViewImpl
import capture.CaptureCallbackAdapter
import clicks.FeatureBuilder
import clicks.PathStore
import clicks.ViewTracker
import completion.CompletionCallback
import concurrent.AsyncResult
import config.CoreConfig
import core.EventBus
import device.DeviceInfo
import encoding.EventEncoder
import events.EventPayload
import events.TransportContext
import executors.CameraExecutors
import futures.CombinedFuture
import futures.FutureUtils
import helpers.StorageHelper
import initialization.ReportsInitializer
import instances.CoreInstanceProvider
import loader.ConfigLoader
import logging.DispatchHandler
import logging.LogHandlers
import messages.ReportAction
import model.ModelRunner
import notices.StatusMessage
import prefs.PreferenceStore
import processing.SessionOptions
import processing.SessionProcessor
import push.PushInstanceProvider
import push.TokenHandler
import push.TokenMessage
import app.profile.verify.RouteDirections
import safety.ErrorReporter
import scheduling.TaskScheduler
import sdk.AppContextProvider
import settings.LogConfig
import settings.StorageSecurityConfig
import settings.SyncConfig
import storage.CommonStorage
import tasks.DeferredTask
import threading.GlobalResources
import transport.TransportRuntime
import util.DebugLog

/**
 * Holds four untyped arguments and a selector; the object keeps no other state, so each run()
 * works only with these values and whatever they reference.
 */
class DispatchRunnable(
    val firstArg: Any,
    val secondArg: Any,
    val thirdArg: Any,
    val fourthArg: Any,
    val caseIndex: Int,
) : Runnable {
    /**
     * Any index of 9 or more, or a negative one, falls through to the last branch.
     */
    override fun run() {
        when (caseIndex) {
            0 -> {
                val camera            = firstArg as i_2
                val captureSession    = secondArg as n_2
                val deferrableSurface = thirdArg as x_2
                val onReleased        = fourthArg as Runnable

                camera.q.remove(captureSession)
                val releaseFuture = camera.A(captureSession)

                deferrableSurface.a()

                // onReleased is registered as a listener on a future combining releaseFuture with
                // the second future from deferrableSurface wrapped by FutureUtils.nonCancelling,
                // so it runs once that combined future completes, using the direct executor from
                // CameraExecutors.
                CombinedFuture(
                    ArrayList(
                        Arrays.asList(
                            releaseFuture,
                            FutureUtils.nonCancelling(deferrableSurface.e),
                        )
                    ),
                    false,
                    CameraExecutors.direct(),
                ).addListener(
                    onReleased,
                    CameraExecutors.direct(),
                )
            }

            // Cases 1 to 3 pass the session, request and result or failure unchanged to
            // adapter.callback, on the thread running this Runnable.
            1 -> {
                val adapter = firstArg as CaptureCallbackAdapter
                val session = secondArg as CameraCaptureSession
                val request = thirdArg as CaptureRequest
                val result = fourthArg as CaptureResult
                adapter.callback.onCaptureProgressed(session,request,result)
            }

            2 -> {
                val adapter = firstArg as CaptureCallbackAdapter
                val session = secondArg as CameraCaptureSession
                val request = thirdArg as CaptureRequest
                val result = fourthArg as TotalCaptureResult
                adapter.callback.onCaptureCompleted(session,request,result)
            }

            3 -> {
                val adapter = firstArg as CaptureCallbackAdapter
                val session = secondArg as CameraCaptureSession
                val request = thirdArg as CaptureRequest
                val failure = fourthArg as CaptureFailure
                adapter.callback.onCaptureFailed(session,request,failure)
            }

            4 -> {
                val sessionProcessor = firstArg as SessionProcessor
                val configData = secondArg as SessionConfig
                val sessionOptions = thirdArg as SessionOptions
                val completer = fourthArg as CompletionCallback

                // A RuntimeException from configure is handed to the completer instead of
                // propagating; Errors and other throwables still escape, and then the completer
                // receives neither call.
                try {
                    sessionProcessor.processor.configure(configData, sessionOptions)

                    // Success carries no value, so null is passed.
                    completer.onSuccess(null)
                } catch (e: RuntimeException) {
                    completer.onFailure(e)
                }
            }

            5 -> {
                val textureView = firstArg as TextureViewImpl
                val surface = secondArg as Surface
                val surfaceReleaseFuture = thirdArg as AsyncResult
                val surfaceRequest = fourthArg as SurfaceRequestInfo

                DebugLog.debug("TextureViewImpl", "Safe to release surface.")
                // The not-in-use listener is notified once and then cleared, so a later release of
                // this view does not notify it again.
                val notInUseListener = textureView.surfaceNotInUseListener
                if (notInUseListener != null) {
                    notInUseListener.onSurfaceNotInUse()
                    textureView.surfaceNotInUseListener = null
                }
                surface.release()
                // Fields are cleared only if they still hold the exact future and request captured
                // for this release; if a newer request was set meanwhile, the === comparison
                // leaves it in place.
                if (textureView.surfaceReleaseFuture === surfaceReleaseFuture) {
                    textureView.surfaceReleaseFuture = null
                }
                if (textureView.surfaceRequest === surfaceRequest) {
                    textureView.surfaceRequest = null
                }
            }

            6 -> {
                val viewData = firstArg as JSONObject
                val buttonText = secondArg as String
                val vt = thirdArg as ViewTracker
                val pathID = fourthArg as String

                // Does nothing while ErrorReporter marks ViewTracker disabled; otherwise any
                // Throwable escaping the body is reported against ViewTracker.
                if (ErrorReporter.isDisabled(ViewTracker::class.java)) return
                try {
                    // Prediction failures are ignored.
                    try {
                        // The !! throws if countryCode returns null; the inner catch absorbs that
                        // and the prediction is dropped. The code is lowercased with the default
                        // locale.
                        val countryCode: String = DeviceInfo.countryCode(
                            AppContextProvider.get()
                        )!!.lowercase(Locale.getDefault())
                        // Features and the text embedding are both computed before the null check,
                        // so buildText runs even when no features are extracted.
                        val features =
                            FeatureBuilder.extractFeatures(viewData, countryCode)
                        val textEmb =
                            FeatureBuilder.buildText(buttonText, vt.screenName, countryCode)
                        if (features == null) return
                        val outputs =
                            ModelRunner.predict(
                                Task.MTML_APP_EVENT_PREDICTION,
                                arrayOf(
                                    features
                                ),
                                arrayOf(
                                    textEmb
                                ),
                            )
                        if (outputs == null) return

                        // Only the first output is used; it is saved against pathID, and any
                        // bucket other than the literal "other" is also recorded with the button
                        // text and features.
                        val bucket = outputs[0]
                        PathStore.save(pathID, bucket)

                        if (bucket != "other") {
                            RouteDirections.record(bucket, buttonText, features)
                        }
                    } catch (e: Exception) {
                    }
                } catch (t: Throwable) {
                    ErrorReporter.report(ViewTracker::class.java, t)
                }
            }

            7 -> {
                val runtime = firstArg as TransportRuntime
                val transportContext = secondArg as TransportContext
                val callback = thirdArg as TransportCallback
                val eventPayload = fourthArg as EventPayload

                val logger = TransportRuntime.LOGGER
                try {
                    // The backend is looked up by the context's name; a missing one is reported to
                    // the callback as an IllegalArgumentException rather than thrown.
                    val backend = runtime.backendRegistry.get(transportContext.name)
                    if (backend == null) {
                        val message = String.format(
                            "Transport backend '%s' is not registered",
                            transportContext.name
                        )
                        logger.warning(message)
                        callback.onComplete(IllegalArgumentException(message))
                    } else {
                        // The cast assumes every registered backend implements EventEncoder; a
                        // failed cast or encoding error goes to the catch below and is passed to
                        // the callback.
                        val encodedPayload = (backend as EventEncoder).encode(eventPayload)
                        (runtime.scheduler as TaskScheduler).execute(
                            ScheduledAction(
                                runtime,
                                transportContext,
                                encodedPayload,
                                4,
                            ),
                        )
                        callback.onComplete(null)
                    }
                } catch (e2: Exception) {
                    logger.warning("Error scheduling event " + e2.message)
                    callback.onComplete(e2)
                }
            }

            8 -> {
                val sdkInstance = firstArg as EventBus
                val initializer = secondArg as ReportsInitializer
                val moEngage = thirdArg as MoEngage
                val context = fourthArg as Context

                // Initialization proceeds in stages, each in its own try, so a failure in one
                // stage is logged with its own ReportAction code and the later stages still run.
                val logger = sdkInstance.logger
                logger.log(3, message = ReportAction(initializer, 0))

                try {
                    logger.log(message = ReportAction(initializer, 12))
                    val builder = moEngage.a
                    val applicationContext =
                        (builder.application as Application).applicationContext
                    val appId = builder.appId as String

                    // Creates the shared storage helper on first use.
                    if (CommonStorage.commonStorageHelper == null) {
                        CommonStorage.commonStorageHelper = StorageHelper(13)
                    }
                    if (CommonStorage.commonStorageHelper == null) {
                        throw UninitializedPropertyAccessException(
                            "lateinit property commonStorageHelper has not been initialized"
                        )
                    }
                    val values = StorageEncryptionState.values()
                    val sharedPreferences = applicationContext.getSharedPreferences("pref_moe_common", 0)
                    val preferenceStore = PreferenceStore(sharedPreferences)
                    val nonEncrypted = StorageEncryptionState.NON_ENCRYPTED
                    // The stored ordinal indexes StorageEncryptionState.values(), defaulting to
                    // NON_ENCRYPTED's ordinal when the key is absent; the key is appId plus a
                    // fixed suffix, so each app id keeps its own state. An ordinal outside the
                    // enum's range throws and is caught below.
                    val savedState = values[
                            preferenceStore.getInt(appId + "is_storage_encryption_enabled",
                                    nonEncrypted.ordinal)]

                    val isEncryptionEnabled =
                        ((builder.initConfig as CoreConfig).storageSecurity as StorageSecurityConfig)
                            .encryption.isEnabled
                    logger.log(message = StatusMessage(initializer, savedState, isEncryptionEnabled, 3))

                    val newState = if (isEncryptionEnabled) {
                        StorageEncryptionState.ENCRYPTED
                    } else {
                        nonEncrypted
                    }

                    // A second store over the same preferences file is used for the write.
                    val sharedPreferences2 = applicationContext.getSharedPreferences("pref_moe_common", 0)
                    val preferenceStore2 = PreferenceStore(sharedPreferences2)

                    // Migration runs only on a change: enabled in config but stored as
                    // non-encrypted calls enableEncryption, disabled but stored as encrypted calls
                    // disableEncryption; when the two already match, the same ordinal is simply
                    // written back.
                    if (isEncryptionEnabled && savedState == nonEncrypted) {
                        initializer.enableEncryption(applicationContext, sdkInstance)
                    } else if (!isEncryptionEnabled && savedState == StorageEncryptionState.ENCRYPTED) {
                        initializer.disableEncryption(applicationContext, sdkInstance)
                    }
                    // The new state is written after encryption is enabled or disabled. So if
                    // that migration throws, the old state stays stored and the next launch
                    // tries it again.
                    preferenceStore2.putInt(
                        newState.ordinal, appId + "is_storage_encryption_enabled")
                } catch (t2: Throwable) {
                    logger.log(1,
                        t2,
                        ReportAction(
                            initializer,
                            13,
                        ))
                }

                // Reached even when the encryption stage failed.
                val coreConfig = sdkInstance.coreInstance
                if ((coreConfig.sync as SyncConfig).settings.isEnabled) {
                    val flags = context.applicationInfo.flags
                    // The repository state is refreshed only when sync settings are enabled.
                    CoreInstanceProvider.getRepository(context, sdkInstance).refreshState()
                }
                // The initialised flag is set before remote config loads, and set again later
                // before the controller starts.
                CoreInstanceProvider.getCoreState(sdkInstance).flags.initialised = true
                try {
                    logger.log(message =
                        ReportAction(
                            initializer,
                            4,
                        ))
                    // Remote config is loaded and stored on sdkInstance first, because the logging
                    // flag checked next comes from it.
                    val remoteConfig =
                        ConfigLoader(7).load(
                            context,
                            sdkInstance)
                    sdkInstance.remoteConfig = remoteConfig
                    if (remoteConfig.logging.isEnabled) {
                        val handler = DispatchHandler(
                            context,
                            sdkInstance
                        )
                        // A failure adding to the logger's handlers is ignored, so the handler
                        // still reaches the global LogHandlers list.
                        try {
                            logger.handlers.add(
                                handler)
                        } catch (ignored: Exception) {
                        }
                        LogHandlers.handlers.add(handler)
                    }
                    // A locally enabled debug-log flag replaces the core log config with
                    // LogConfig(5, true).
                    if (CoreInstanceProvider.getRepository(context, sdkInstance).localRepository.isDebugLogEnabled()) {
                        coreConfig.logConfig = LogConfig(5, true)
                    }
                } catch (t3: Throwable) {
                    logger.log(1,
                        t3,
                        ReportAction(
                            initializer,
                            5,
                        ))
                }
                try {
                    logger.log(message =
                        ReportAction(
                            initializer,
                            6,
                        ))
                    CoreInstanceProvider.getCoreState(sdkInstance).flags.initialised = true
                    CoreInstanceProvider.getController(context, sdkInstance).start()
                    // The DeferredTask is posted to the main-thread handler, so it runs later on
                    // the main thread rather than inside this Runnable.
                    GlobalResources.mainThreadHandler.post(DeferredTask(19, sdkInstance, initializer))
                } catch (t4: Throwable) {
                    logger.log(1,
                        t4,
                        ReportAction(
                            initializer,
                            9,
                        ))
                }
            }

            else
              -> {
                val context      = firstArg as Context
                val tokenHandler = secondArg as TokenHandler
                val token        = thirdArg as String
                val registeredBy = fourthArg as String

                // If the push repository cannot be obtained, the error is logged and the token is
                // dropped.
                val pushRepository = try {
                    PushInstanceProvider.getRepository(context, tokenHandler.sdkInstance)
                } catch (e: Throwable) {
                    tokenHandler.sdkInstance.logger.log(
                        1,
                        e,
                        TokenMessage(
                            tokenHandler,
                            0,
                        ))
                    return
                }
                val storage = pushRepository.storage
                try {
                    // The token is processed only when the feature is enabled, push is enabled and
                    // the token is not blank; the feature status is read again just before
                    // processing, so a change in between also drops it. Every other path returns
                    // without action.
                    if (storage.getFeatureStatus().isEnabled) {
                        if (storage.isPushEnabled()) {
                            if (token.isBlank()) {
                                return
                            }
                            if (!storage.getFeatureStatus().isEnabled) {
                                return
                            }
                            tokenHandler.processToken(context, token, registeredBy)
                            return
                        }
                    }
                    return
                } catch (t: Throwable) {
                    tokenHandler.sdkInstance.logger.log(
                        1,
                        t,
                        TokenMessage(
                            tokenHandler,
                            0,
                        ))
                }
            }
        }
    }
}
