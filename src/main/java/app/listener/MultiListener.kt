/*
 * Routes callbacks from many asynchronous sources through one class: Play services tasks, RxJava
 * consumers and emitters, camera image readers, window-inset dispatch, dependency-injection
 * providers and activity results. An integer kind picks the branch, and the target is cast to the
 * type that branch works on. Each overridden method has its own numbering of kind, so the same
 * number does different work in accept, onComplete or then. A caller must pair the kind with a
 * target of the matching type, or the cast throws ClassCastException. The listener keeps no
 * mutable state of its own, and any kind a method does not list falls into that method's else
 * branch.
 */
package app.listener

import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.Toolbar
import androidx.camera.core.CameraSetup
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.impl.ImageReaderProxy.OnImageAvailableListener
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.emoji2.text.ExchangeRequest
import app.backoff.AppCheckToken
import callables.CallableTask
import camera2.CaptureResultListener
import camera2.PreCaptureTask
import camera2.ZslControlImpl
import campaign.CampaignContent
import capture.CaptureNode
import com.ecabsmobileapplication.databinding.FragmentEditPickupBinding as PickupBinding
import com.evnevik.customer.feature.rides.ui.RidesActivity
import com.evnevik.customer.feature.savedplaces.ui.SavedPlacesActivity
import com.evnevik.customer.feature.savedplaces.ui.SavedPlacesMapFragment
import com.evnevik.customer.ui.main.booking.overlay.OverlayPermissionLocationFragment
import com.evnevik.customer.ui.splash.SplashActivity
import com.evnevik.customer.ui.update.UpdateActivity
import com.evnevik.customer.ui.whatsnew.WhatsNewActivity
import com.ecabsmobileapplication.R
import com.example.feature_registration.ui.RegisterActivity
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.ecabsmobileapplication.databinding.ViewToolbarLayoutBinding as IncludedToolbar
import com.google.android.gms.maps.model.LatLng
import java.util.Objects
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.appcheck.internal.AppCheckImpl
import com.google.firebase.messaging.BindRequest
import com.google.firebase.messaging.ContextRunnable
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.MessagingAccess
import com.google.firebase.perf.config.RemoteConfigManager
import com.google.internal.firebase.inappmessaging.v1.CampaignProto.ThickContent.PayloadCase
import com.moengage.pushbase.internal.activity.PermissionActivity
import com.google.common.util.concurrent.ListenableFuture
import configstore.ConfigCache
import configstore.ConfigContainer
import crashlytics.CrashlyticsLogger
import crashlytics.NativeComponent
import crashlytics.NativeComponentProxy
import crashlytics.RolloutsSubscriber
import io.reactivex.disposables.Disposable
import display.DisplayCallbacks
import exchange.NotifyRunnable
import exchange.TokenExchangeClient
import fetch.FetchResponse
import fiam.InAppMessagingCore
import fiam.TriggeringCondition
import io.reactivex.FlowableEmitter
import io.reactivex.functions.Consumer
import functions.Function
import io.reactivex.functions.Predicate
import androidx.camera.core.impl.utils.futures.AsyncFunction
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.core.Logger as CameraLog
import com.google.android.gms.tasks.Tasks as TaskUtils
import helpers.TokenHandler
import imaging.CountingImageReader
import androidx.camera.core.ImageProxy
import com.google.firebase.inject.Deferred.DeferredHandler
import com.google.firebase.inject.Provider
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.disposables.DisposableHelper
import java.io.File
import java.io.IOException
import java.util.HashSet
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlin.text.Charsets
import location.LocationCache
import logging.AnalyticsLog as Logging
import maybe.CreateEmitter
import messages.TriggeredMessage
import io.reactivex.internal.operators.observable.ObservableDoOnLifecycle as DoOnLifecycle
import actions.ReleaseAction
import permission.PermissionLogMessages
import permission.PermissionResultTask
import push.PushManager
import pushlog.ActivityLogMessage
import io.reactivex.MaybeObserver
import io.reactivex.FlowableOnSubscribe as OnSubscribe
import refresh.DefaultToken
import refresh.RefreshRunnable
import refresh.TokenRefresher
import remoteconfig.CheckerLambda
import remoteconfig.RemoteConfigComponent
import reports.QueuedReport
import results.TokenResult
import sdkcore.SdkExecutors
import sdklog.SdkLogger
import sessions.SessionEvent
import sessions.SessionEvents
import ui.banner.BannerPopup
import ui.banner.BannerError
import support.DataCallback
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import androidx.camera.core.impl.utils.Threads
import tokenlog.TokenLogMessages
import com.google.android.datatransport.Event
import transport.Transformer
import com.google.android.datatransport.Transport
import triggers.TriggerSource
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.database.dpToPx
import app.database.setTopMargin
import utils.setBottomInset
import androidx.camera.core.ImageCapture

/**
 * One listener type for many callbacks; [kind] selects the behaviour applied to [target].
 */
class MultiListener(val target: Any?, val kind: Int) :
    OnFailureListener,
    OnApplyWindowInsetsListener,
    DataCallback,
    SuccessContinuation<Any?, Any?>,
    DeferredHandler<Any?>,
    Continuation<Any?, Any?>,
    Consumer<Any>,
    Function,
    OnSubscribe<Any?>,
    Transformer,
    ActivityResultCallback<Any?>,
    OnSuccessListener<Any?>,
    OnCompleteListener<Any?>,
    AsyncFunction<Any?, Any?>,
    OnImageAvailableListener,
    Predicate<Any?> {
    /**
     * Consumer entry point. Kind 0 shows a triggered in-app message, 1 completes a task source, 2
     * rebuilds the analytics triggers, 3 updates the test-device state, and any other kind logs an
     * impression check for a campaign.
     */
    override fun accept(o: Any) {
        when (kind) {
            0 -> {
                target as InAppMessagingCore
                o as TriggeredMessage
                val inAppMessagingDisplay = target.display
                // The message is shown only when a display is registered on the core; otherwise it
                // is dropped and nothing is logged.
                if (inAppMessagingDisplay != null) {
                    val message = o.message
                    val triggeringEvent = o.triggeringEvent
                    // A new DisplayCallbacks is built for each message from the factory's shared
                    // dependencies, together with this message and the event that triggered it.
                    val factory = target.callbacksFactory
                    inAppMessagingDisplay.displayMessage(
                        message,
                        DisplayCallbacks(
                            factory.impressionStorage,
                            factory.clock,
                            factory.schedulers,
                            factory.rateLimiter,
                            factory.appForegroundRateLimit,
                            factory.rateLimit,
                            factory.metricsLogger,
                            factory.dataCollectionHelper,
                            message,
                            triggeringEvent,
                        ),
                    )
                }
            }

            // Completes the target source with the emitted value; setResult throws
            // IllegalStateException if the source has already been completed.
            1 -> {
                (target as TaskCompletionSource<Any>).setResult(o)
            }

            2 -> {
                target as AnalyticsEventsManager
                o as FetchResponse
                // The HashSet drops duplicate names, so two conditions on the same event add only
                // one trigger.
                val triggers = HashSet<String>()
                for (campaignsResponse in o.getMessagesList()) {
                    campaignsResponse as CampaignContent
                    for (campaignResponse in campaignsResponse.getTriggeringConditionsList()) {
                        campaignResponse as TriggeringCondition
                        // TextUtils.isEmpty is true for both null and empty names, so such
                        // conditions add nothing.
                        if (!TextUtils.isEmpty(campaignResponse.getEvent().getName())) {
                            triggers.add(campaignResponse.getEvent().getName())
                        }
                    }
                }
                // This check only logs; the handler below still receives the whole set, even above
                // 50 names.
                if (triggers.size > 50) {
                    Logging.info("Too many contextual triggers defined - limiting to 50")
                }
                Logging.debug("Updating contextual triggers for the following analytics events: $triggers")
                target.eventHandler.updateContextualTriggers(triggers)
            }

            3 -> {
                target as TestDeviceHelper
                o as FetchResponse
                // After a device is marked as a test device, this block no longer runs, so neither
                // the counter nor the flags change after that.
                if (!target.isTestDevice) {
                    // Fetches are counted only during a fresh install. When fetchCount reaches 5,
                    // the flag is cleared in memory and in preferences, so later fetches skip this
                    // counter.
                    if (target.isFreshInstall) {
                        target.fetchCount++
                        if (target.fetchCount >= 5) {
                            target.isFreshInstall = false
                            target.preferences.putBoolean("fresh_install", false)
                        }
                    }
                    // One test campaign in the response is enough to mark the device. The loop
                    // stops at the first match, so the preference is written at most once per
                    // response.
                    for (resp in o.getMessagesList()) {
                        resp as CampaignContent
                        if (resp.getIsTestCampaign()) {
                            target.isTestDevice = true
                            target.preferences.putBoolean("test_device", true)
                            Logging.info("Setting this device as a test device")
                            break
                        }
                    }
                }
            }

            else -> {
                // The target is the campaign and o is the nullable result of the impression
                // lookup. It is logged with the campaign id or the experiment id, chosen by
                // payload case, and any other payload case logs nothing.
                target as CampaignContent
                o as Boolean?
                if (target.getPayloadCase() === PayloadCase.VANILLA_PAYLOAD) {
                    Logging.info(
                        String.format(
                            "Already impressed campaign %s ? : %s",
                            target.getVanillaPayload().getCampaignId(),
                            o,
                        ),
                    )
                } else if (
                    target.getPayloadCase() === PayloadCase.EXPERIMENTAL_PAYLOAD
                ) {
                    Logging.info(
                        String.format(
                            "Already impressed experiment %s ? : %s",
                            target.getExperimentalPayload().getExperimentId(),
                            o,
                        ),
                    )
                }
            }
        }
    }

    /**
     * Kind 11 wraps the stream for a key with lifecycle hooks; any other kind encodes a session
     * event into UTF-8 bytes.
     */
    override fun transform(o: Any?): Any? =
        when (kind) {
            11 -> {
                target as StreamRegistry
                o as StreamKey
                // The factory creates the source for this key. The lifecycle wrapper runs the
                // ReleaseAction, built with the registry and key, when a subscriber disposes.
                val source = target.factory.create(o)
                val release = ReleaseAction(25, target, o)
                // The subscribe hook is an empty consumer, so disposal is the only lifecycle event
                // with an effect.
                val onSubscribe = Functions.emptyConsumer<Disposable>()
                DoOnLifecycle(source, onSubscribe, release)
            }

            else -> {
                // The encoder turns the event into a string, which is logged at debug level and
                // then returned as UTF-8 bytes for the transport.
                val serializedSession =
                    SessionEvents.SESSION_EVENT_ENCODER.encode(o as SessionEvent)
                Log.d("EventGDTLogger", "Session Event: $serializedSession")
                serializedSession.toByteArray(Charsets.UTF_8)
            }
        }

    /**
     * Runs once the deferred provider is available. Kind 5 stores the native component, 6
     * registers the rollouts subscriber, and any other kind stores the provided value in the
     * holder.
     */
    override fun handle(provider: Provider<Any?>) {
        when (kind) {
            5 -> {
                target as NativeComponentProxy
                // Level 3 equals Log.DEBUG, so this message is written only when debug logging is
                // enabled for the tag.
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d(
                        "FirebaseCrashlytics",
                        "Crashlytics native component now available.",
                        null,
                    )
                }
                // The provided value is cast to NativeComponent, so a provider of any other type
                // fails here with ClassCastException.
                target.availableComponent.set(provider.get() as NativeComponent)
            }

            6 -> {
                target as RolloutsSubscriber
                // The subscriptions belong to the remote config instance named "firebase". The
                // subscriber is added to their shared set first, and then the currently cached
                // config is read.
                val subscriptions =
                    (
                        (provider.get() as RemoteConfigComponent)
                            .get("firebase")
                            .rolloutsSubscriptions
                    )
                (subscriptions.subscribers as MutableSet<Any?>).add(target)
                // When the cache read succeeds, SubscriberNotifier runs on the subscriptions'
                // executor with the task and the new subscriber.
                val activeConfigTask: Task<Any?> = (subscriptions.configCache as ConfigCache).get()
                activeConfigTask.addOnSuccessListener(
                    subscriptions.executor as Executor,
                    SubscriberNotifier(
                        subscriptions,
                        activeConfigTask,
                        target,
                        2,
                    ),
                )
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d(
                        "FirebaseCrashlytics",
                        "Registering RemoteConfig Rollouts subscriber",
                        null,
                    )
                }
            }

            else -> {
                (target as DeferredValueHolder).value = provider.get()
            }
        }
    }

    /**
     * Image-available callback. Kind 0 fills a ring buffer, 1 counts an image and forwards it, and
     * any other kind discards images that reach the capture node.
     */
    override fun onImageAvailable(imageReader: ImageReaderProxy) {
        when (kind) {
            0 -> {
                target as ZslControlImpl
                try {
                    // acquireLatestImage returns null when no image is ready, and then the buffer
                    // is left unchanged. An IllegalStateException is logged as a warning instead
                    // of being passed on.
                    val acquiredImageProxy = imageReader.acquireLatestImage()
                    if (acquiredImageProxy != null) {
                        target.imageRingBuffer.enqueue(acquiredImageProxy)
                    }
                } catch (e: IllegalStateException) {
                    CameraLog.w("ZslControlImpl", "Failed to acquire latest image IllegalStateException = " + e.message)
                }
            }

            1 -> {
                target as CountingImageReader
                // The count goes up under the target's lock before processing, so readers holding
                // the same lock already see this image counted.
                synchronized(target.lock) { target.imageCount++ }
                target.process(imageReader)
            }

            else -> {
                // The log text marks any image arriving here as acquired by mistake, so it is
                // closed at once to give its buffer back to the reader.
                target as CaptureNode
                try {
                    val acquiredImageProxy: AutoCloseable? = imageReader.acquireLatestImage()
                    if (acquiredImageProxy != null) {
                        // checkMainThread throws when called off the main thread and
                        // requireNonNull throws when no request is current; both checks run before
                        // the image is closed.
                        Threads.checkMainThread()
                        Objects.requireNonNull(target.current)
                        CameraLog.d(
                            "CaptureNode",
                            "Discarding ImageProxy which was inadvertently acquired: $acquiredImageProxy",
                        )
                        acquiredImageProxy.close()
                    } else {
                        ImageCaptureException(ImageCapture.ERROR_CAPTURE_FAILED, "Failed to acquire latest image", null)
                        Threads.checkMainThread()
                        Objects.requireNonNull(target.current)
                    }
                } catch (e: IllegalStateException) {
                    ImageCaptureException(ImageCapture.ERROR_CAPTURE_FAILED, "Failed to acquire latest image", e)
                    Threads.checkMainThread()
                    Objects.requireNonNull(target.current)
                }
            }
        }
    }

    /**
     * Kind 0 completes a Maybe emitter, 1 starts a topics sync, and any other kind reports a
     * successful remote config fetch.
     */
    override fun onSuccess(o: Any?) {
        when (kind) {
            0 -> {
                target as CreateEmitter
                // The first read skips the work when the emitter is already disposed. getAndSet
                // then claims the slot atomically, so only one caller delivers a value even if two
                // pass the first check together.
                if (target.get() !== DisposableHelper.DISPOSED) {
                    val dispose = target.getAndSet(DisposableHelper.DISPOSED) as Disposable?
                    if (dispose !== DisposableHelper.DISPOSED) {
                        val downstream = target.downstream
                        try {
                            // A null success becomes onError with NullPointerException, because
                            // RxJava 2 observers do not accept null values.
                            if (o == null) {
                                val ex =
                                    NullPointerException(
                                        "onSuccess called with null. Null values are gener" +
                                            "ally not allowed in 2.x operators and sources.",
                                    )
                                (downstream as MaybeObserver<Any?>).onError(ex)
                            } else {
                                (downstream as MaybeObserver<Any?>).onSuccess(o)
                            }
                        } finally {
                            // The previous disposable is disposed in finally, so it is released
                            // even if the downstream callback throws.
                            dispose?.dispose()
                        }
                    }
                }
                // onComplete runs after delivery, and also when the emitter was already disposed
                // on entry.
                target.onComplete()
            }

            1 -> {
                target as FirebaseMessaging
                // TopicsSubscriber is package-private in the library: its own check runs the sync
                // only when a topic operation is pending and no sync is scheduled or running, so a
                // burst of calls yields one sync.
                if (target.isAutoInitEnabled) {
                    // o is the success value of the task; the !! throws if that task completed
                    // with null.
                    MessagingAccess.startTopicsSyncIfNecessary(o!!)
                }
            }

            else -> {
                // The fetch result, a nullable Boolean, goes with the manager to the manager's
                // static success handler.
                RemoteConfigManager.onFetchSuccess(target as RemoteConfigManager, o as Boolean?)
            }
        }
    }

    /**
     * o tells whether the user granted the permission. The outer catch logs any Throwable; if one
     * is thrown before finish, the activity stays open.
     */
    override fun onActivityResult(o: Any?) {
        val activity = target as PermissionActivity
        // The cast throws if the callback delivers null, and the outer catch then logs that
        // failure.
        val isAllowed = o as Boolean

        try {
            // The result task is queued first, whatever the outcome, before any logging or
            // branch-specific work.
            SdkExecutors.get().execute(PermissionResultTask(isAllowed))

            if (isAllowed) {
                SdkLogger.log(0, ActivityLogMessage(activity, 7), 3)
                val applicationContext = activity.applicationContext
                val bundle = activity.intent.extras

                try {
                    SdkLogger.log(0, PermissionLogMessages.grantedMessage, 3)
                    // The granted branch passes true, the app context and the launch extras to
                    // ContextRunnable; the denied branch passes false to the same runnable.
                    SdkExecutors.get().submit(ContextRunnable(applicationContext, true, bundle, 2))
                    // The push manager is told directly only on the granted path. A failure here
                    // is logged with the granted error text and does not stop finish below.
                    PushManager.getInstance().onPermissionGranted(applicationContext)
                } catch (throwable: Throwable) {
                    SdkLogger.logError(1, throwable, PermissionLogMessages.grantedErrorMessage)
                }
            } else {
                SdkLogger.log(0, ActivityLogMessage(activity, 8), 3)
                val applicationContext = activity.applicationContext
                val bundle = activity.intent.extras

                try {
                    SdkLogger.log(0, PermissionLogMessages.deniedMessage, 3)
                    // A failure to submit the denied task is logged with the denied error text,
                    // and the activity still finishes.
                    SdkExecutors.get().submit(ContextRunnable(applicationContext, false, bundle, 2))
                } catch (throwable: Throwable) {
                    SdkLogger.logError(1, throwable, PermissionLogMessages.deniedErrorMessage)
                }
            }

            SdkLogger.log(0, ActivityLogMessage(activity, 9), 3)
            activity.finish()
        } catch (throwable: Throwable) {
            SdkLogger.logError(1, throwable, ActivityLogMessage(activity, 10))
        }
    }

    /**
     * Subscribing throws NullPointerException when the trigger source has no listener.
     */
    override fun subscribe(emitter: FlowableEmitter<Any?>) {
        (target as TriggerSource).listener!!
    }

    /**
     * Kind 0 shows an update error banner, 1 backs off the token refresh, 2 fails an emitter, and
     * any other kind reports a failed remote config fetch.
     */
    override fun onFailure(o: Exception) {
        when (kind) {
            0 -> {
                target as UpdateActivity
                // The banner text comes from a string resource, not from the exception, and the
                // banner is placed in the activity's root ConstraintLayout.
                val string = target.getString(R.string.update_failed)
                val message = BannerError(string)
                val snackbar = BannerPopup(target, message)
                snackbar.show(target.binding.rootLayout as ConstraintLayout)
            }

            1 -> {
                target as TokenRefresher
                // cancel runs before the new schedule, and the new future replaces refreshFuture.
                target.cancel()
                // The delay doubles from 30 s up to 960 s. A value of -1 gives 30, then 60, 120,
                // 240, 480 and 960. At 960 the doubled 1920 is not under the cap, so the delay
                // stays 960.
                target.delaySeconds =
                    if (target.delaySeconds == -1L) 30L else if (target.delaySeconds * 2L < 960L) target.delaySeconds * 2L else 960L
                target.refreshFuture = target.scheduler.schedule(RefreshRunnable(target, 1), target.delaySeconds, TimeUnit.SECONDS)
            }

            2 -> {
                target as CreateEmitter
                // The error is delivered before onComplete, in that order.
                target.onError(o)
                target.onComplete()
            }

            else -> {
                // The manager and the exception go to the manager's static failure handler.
                RemoteConfigManager.onFetchFailure(target as RemoteConfigManager, o)
            }
        }
    }

    /**
     * Each kind moves one screen's views clear of the system bars. Kinds 4 and else consume the
     * system window insets; all other kinds return them unchanged, so child views still receive
     * them.
     */
    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat =
        when (kind) {
            0 -> {
                target as RidesActivity
                val toolbar = target.binding.header.toolbar as Toolbar
                val params = toolbar.layoutParams as ViewGroup.MarginLayoutParams
                // The top margin is assigned, not added to, so a later inset pass sets it to the
                // current status bar height again.
                params.topMargin = windowInsets.getSystemWindowInsetTop()
                windowInsets
            }

            1 -> {
                target as PickupBinding
                val layoutParams = (target.btnBack as FloatingActionButton).layoutParams as ViewGroup.MarginLayoutParams
                // The top system inset replaces the button's top margin, as for the toolbar, so
                // repeated inset passes do not push it further down.
                layoutParams.topMargin = windowInsets.getSystemWindowInsetTop()
                windowInsets
            }

            2 -> {
                val systemBarInsets = windowInsets
                target as SavedPlacesActivity
                val toolbar2 = target.binding.toolbarLayout.toolbar as Toolbar
                // Mask 7 joins the status bar, navigation bar and caption bar types (1, 2 and 4 in
                // WindowInsetsCompat.Type), so the toolbar clears the tallest of these at the top.
                toolbar2.setTopMargin(systemBarInsets.getInsets(7).top)
                windowInsets
            }

            3 -> {
                val systemBarInsets2 = windowInsets
                target as SavedPlacesMapFragment
                val insets = systemBarInsets2.getInsets(7)
                // The fragment binding can be null, so each view is adjusted only when present,
                // and a missing view is skipped without error.
                val btnMyLocation = target.binding?.btnMyLocation as FloatingActionButton?
                if (btnMyLocation != null) {
                    btnMyLocation.setTopMargin(insets.top)
                }
                val addSavedAddLL = target.binding?.bottomSheetSavedPlace
                if (addSavedAddLL != null) {
                    // The bottom sheet gets the bottom bar inset so it sits above the navigation
                    // bar.
                    addSavedAddLL.setBottomInset(insets.bottom)
                }
                windowInsets
            }

            4 -> {
                val systemBarInsets = windowInsets
                target as WhatsNewActivity
                val card = target.binding.container as CardView
                val cardParams = card.layoutParams as ViewGroup.MarginLayoutParams
                // Both margins add 8 dp to the inset. For example, if dpToPx(8) gives 16 px, a 24
                // px status bar sets the card's top margin to 40 px.
                cardParams.topMargin = windowInsets.getSystemWindowInsetTop() + target.dpToPx(8)
                val button = target.binding.current as TextView
                val buttonParams = button.layoutParams as ViewGroup.MarginLayoutParams
                buttonParams.bottomMargin = windowInsets.getSystemWindowInsetBottom() + target.dpToPx(8)
                // Consuming the system window insets stops them from reaching views further down
                // after these margins are set.
                systemBarInsets.consumeSystemWindowInsets()
            }

            else -> {
                val systemBarInsets3 = windowInsets
                target as RegisterActivity
                val toolbar3 = (target.binding.toolbarLayout as IncludedToolbar).toolbar as Toolbar
                val toolbarParams = toolbar3.layoutParams as ViewGroup.MarginLayoutParams
                // The top inset goes to the toolbar and the bottom inset to the footer, and each
                // replaces the old margin.
                toolbarParams.topMargin = windowInsets.getSystemWindowInsetTop()
                val category = target.binding.footer as LinearLayout
                val categoryParams = category.layoutParams as ViewGroup.MarginLayoutParams
                categoryParams.bottomMargin = windowInsets.getSystemWindowInsetBottom()
                systemBarInsets3.consumeSystemWindowInsets()
            }
        }

    /**
     * Keeps a fetch response only while it is fresh. A non-zero expiry decides the result. Without
     * one, a missing cache file counts as fresh, and an existing file stays fresh for one day
     * after its last write.
     */
    override fun test(o: Any): Boolean {
        target as CampaignCache
        o as FetchResponse
        val expirationEpochTimeMillis = o.getExpirationEpochTimestampMillis()
        val currentTime = System.currentTimeMillis()
        val cacheFile =
            File(
                target.application.applicationContext.filesDir,
                "fiam_eligible" +
                    "_campaigns_cache_file",
            )
        return if (expirationEpochTimeMillis != 0L) {
            // The comparison is strict, so an expiry equal to the current time counts as expired.
            expirationEpochTimeMillis > currentTime
        } else if (!cacheFile.exists()) {
            true
        } else {
            // File.lastModified returns 0 if the time cannot be read, which puts the computed
            // expiry far in the past.
            val lastModifiedTime = cacheFile.lastModified()
            // For example, with no expiry and a file written 23 hours ago, the computed expiry is
            // one hour ahead and the response is kept; at 25 hours it is dropped.
            val calculatedExpirationTime = lastModifiedTime + TimeUnit.DAYS.toMillis(1L)
            calculatedExpirationTime > currentTime
        }
    }

    override fun sendBytes(bs: ByteArray) {
        // The bytes are wrapped as a data event and handed to the target transport.
        val event = Event.ofData(bs)
        (target as Transport<ByteArray>).send(event)
    }

    /**
     * Kinds 0 to 6 close an image, run a readiness callback, resolve location settings, resolve a
     * location, complete a wakeful intent, complete a bind request or cancel a scheduled future.
     * Any other kind processes a token task.
     */
    override fun onComplete(o: Task<Any?>) {
        when (kind) {
            // The image is closed whatever the outcome of the task.
            0 -> {
                (target as ImageProxy).close()
            }

            1 -> {
                val onSuccess = target as Function0<*>
                try {
                    // getResult rethrows an ApiException failure as that type, which is caught
                    // below. The callback runs only when the result is non-null.
                    val isReady = o.getResult(ApiException::class.java) as Boolean?
                    if (isReady != null) {
                        onSuccess.invoke()
                    }
                } catch (e: ApiException) {
                    "Google Pay isReadyToPay() failed with: $e"
                }
            }

            2 -> {
                target as OverlayPermissionLocationFragment
                try {
                    o.getResult(ApiException::class.java)
                } catch (ex: ApiException) {
                    // Status code 6 is RESOLUTION_REQUIRED in CommonStatusCodes. Only in that case
                    // is the resolution's intent sender launched, with request code 600; all other
                    // codes are ignored.
                    when (ex.status.statusCode) {
                        6 ->
                            try {
                                // The cast and the launch can both throw, and any such Exception
                                // is caught here and ignored.
                                val resolvable = ex as ResolvableApiException
                                val activity = target.requireActivity()
                                val resolution = resolvable.status.resolution
                                if (resolution != null) {
                                    activity.startIntentSenderForResult(
                                        resolution.intentSender,
                                        600,
                                        null,
                                        0,
                                        0,
                                        0,
                                    )
                                }
                            } catch (sendEx: Exception) {
                            }

                        else -> {}
                    }
                }
            }

            3 -> {
                target as SplashActivity
                // A successful task with a null result is handled like a failure and resolves to
                // null.
                if (o.isSuccessful() && o.getResult() != null) {
                    val coordinate =
                        LatLng((o.getResult() as Location).latitude, (o.getResult() as Location).longitude)
                    target.viewModel.resolveLocation(coordinate)
                    // The cache is updated only for a real coordinate; the failure path keeps the
                    // last cached location.
                    LocationCache.lastLocation =
                        coordinate
                } else {
                    target.viewModel.resolveLocation(null)
                }
            }

            4 -> {
                // Completes the wakeful intent once the task finishes, whether it succeeded or
                // failed.
                MessagingAccess.completeWakefulIntent(target as Intent)
            }

            5 -> {
                (target as BindRequest).taskSource.trySetResult(null)
            }

            6 -> {
                target as ScheduledFuture<*>
                // cancel(false) stops a pending future but does not interrupt it if it is already
                // running.
                target.cancel(false)
            }

            else -> {
                target as Context
                try {
                    // Any Throwable from processing is logged with the token fetch failure text,
                    // and then a retry goes through the handler.
                    TokenHandler.processTask(target, o)
                } catch (e: Throwable) {
                    SdkLogger.logError(1, e, TokenLogMessages.fetchFailedMessage)
                    TokenHandler.retry(target)
                }
            }
        }
    }

    /**
     * Kind 3 runs a token exchange on a background executor, 4 stores a new token and plans its
     * refresh, and any other kind returns the container as a completed task.
     */
    override fun then(o: Any?): Task<Any?> =
        when (kind) {
            3 -> {
                val functions = target as TokenExchangeClient
                val request = ExchangeRequest(o as String)
                // Tasks.call runs the callable on the given executor and completes the returned
                // task with its result or its exception.
                TaskUtils.call(
                    functions.backgroundExecutor,
                    CallableTask(3, functions, request),
                )
            }

            4 -> {
                target as AppCheckImpl
                val newToken = o as AppCheckToken
                // Notification is queued on the executor with the new token, and the cached token
                // is replaced right after.
                target.executor.execute(NotifyRunnable(2, target, newToken))
                target.cachedToken = newToken
                val refreshPolicy = target.refreshPolicy
                val originalToken =
                    if (newToken is DefaultToken) {
                        newToken
                    } else {
                        DefaultToken.fromRawToken(
                            (newToken as DefaultToken)
                                .token,
                        )
                    }
                // Refresh is planned at half the token's lifetime plus five minutes, but no later
                // than one minute before expiry. A token received at 0 with a 3,600,000 ms
                // lifetime gets 1,800,000 + 300,000 = 2,100,000. With a 400,000 ms lifetime the
                // sum is 500,000, which is past the lifetime, so the time becomes 340,000.
                refreshPolicy.nextRefreshTime =
                    originalToken.receivedAt + (originalToken.expiresIn * 0.5).toLong() + 300000L
                val adjustedTime = refreshPolicy.nextRefreshTime
                val upperBound = originalToken.receivedAt + originalToken.expiresIn
                if (adjustedTime > upperBound) {
                    refreshPolicy.nextRefreshTime = upperBound - 60000L
                }
                // A registered listener ends this path with a NullPointerException.
                val internalListeners = target.internalListeners.iterator()
                if (internalListeners.hasNext()) {
                    Objects.requireNonNull(internalListeners.next())
                    throw NullPointerException()
                }
                // requireNonNull throws if the continuation received a null token.
                Objects.requireNonNull(newToken)
                TokenResult((newToken as DefaultToken).token)
                val listeners = target.listeners.iterator()
                if (listeners.hasNext()) {
                    Objects.requireNonNull(listeners.next())
                    throw NullPointerException()
                }
                // When no listener is registered, the token itself is returned as an already
                // completed task.
                TaskUtils.forResult(newToken)
            }

            else -> {
                // The incoming value is ignored, and the target container becomes the task's
                // result.
                TaskUtils.forResult(target as ConfigContainer)
            }
        }

    /**
     * Kind 0 turns a disabled flag into a completed null future, 1 builds a pre-capture result
     * listener, and any other kind returns the camera setup's init future.
     */
    override fun apply(o: Any?): ListenableFuture<Any?> =
        when (kind) {
            0 -> {
                val enabled = o as Boolean?
                if (enabled != true) {
                    // A false or null flag ends this step at once with a completed null future.
                    Futures.immediateFuture(null)
                } else {
                    // The listener is built, then this step ends with a NullPointerException.
                    val checker = CheckerLambda(1)
                    CaptureResultListener(0L, checker)
                    throw NullPointerException()
                }
            }

            1 -> {
                val checker = CheckerLambda(4)
                // The listener is built with the pre-capture timeout and checker mode 4, then this
                // step ends with a NullPointerException.
                CaptureResultListener(PreCaptureTask.checkTimeout, checker)
                throw NullPointerException()
            }

            else -> {
                (target as CameraSetup).initFuture
            }
        }

    /**
     * Kind 7 reports whether a crash report was enqueued, 8 releases a latch, and any other kind
     * turns a messaging registration bundle into a token or an IOException.
     */
    override fun then(o: Task<Any?>): Any? =
        when (kind) {
            7 -> {
                if (o.isSuccessful()) {
                    val result = o.getResult() as QueuedReport
                    val logger = CrashlyticsLogger.instance
                    logger.debug("Crashlytics report successfully enqueued to DataTransport: " + result.sessionId)
                    val reportFile = result.reportFile
                    // The report file is deleted only after a successful enqueue. A failed delete
                    // logs a warning, and true is still returned.
                    if (reportFile.delete()) {
                        logger.debug("Deleted report file: " + reportFile.path)
                    } else {
                        logger.warn("Crashlytics could not" + " delete report file: " + reportFile.path, null)
                    }
                    true
                } else {
                    Log.w(
                        "FirebaseCrashlytics",
                        "Crashlytics report could not be enqueued to DataTransport",
                        o.getException(),
                    )
                    false
                }
            }

            // The latch counts down whatever the outcome of the task, so a waiting thread resumes
            // even after a failure.
            8 -> {
                (target as CountDownLatch).countDown()
                null
            }

            else -> {
                // getResult rethrows an IOException failure as is, and a null bundle also becomes
                // IOException("SERVICE_NOT_AVAILABLE").
                val bundle =
                    o.getResult(IOException::class.java) as Bundle? ?: throw IOException("SERVICE_NOT_AVAILABLE")
                // Keys are checked in order: registration_id, then unregistered, then error. A
                // bundle with error=RST throws INSTANCE_ID_RESET, error=TIMEOUT throws
                // IOException("TIMEOUT"), and a bundle with none of the three keys is logged and
                // throws SERVICE_NOT_AVAILABLE.
                var token = bundle.getString("registration_id")
                if (token == null) {
                    token = bundle.getString("unregistered")
                    if (token == null) {
                        val err = bundle.getString("error")
                        if ("RST" != err) {
                            if (err != null) {
                                throw IOException(err)
                            }
                            Log.w(
                                "FirebaseMessaging",
                                "Unexpected response: $bundle",
                                Throwable(),
                            )
                            throw IOException("SERVICE_NOT_AVAILABLE")
                        }
                        throw IOException("INSTANCE_ID_RESET")
                    }
                }
                token
            }
        }
}
