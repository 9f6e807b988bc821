/*
 * Bundles unrelated single-method callbacks into one class, where the constructor's kind picks the
 * branch that each interface method runs. Kind numbers overlap across interfaces: kind 0 means one
 * thing in accept, another in apply, create or onMarkerClick. An instance should only be handed to
 * a callback site whose kind it was built for. Besides kind the class holds no fields, so each
 * call works only from its argument and from global objects. Branches cast the untyped input to
 * the type they expect, so a wrong kind or input type surfaces as ClassCastException or
 * NullPointerException.
 */
package app.listener2

import android.hardware.camera2.TotalCaptureResult
import android.util.Log

import com.evnevik.customer.core.ui.view.CustomMapView
import com.facebook.internal.FeatureManager
import com.facebook.internal.instrument.InstrumentManager
import com.google.android.gms.maps.model.Marker
import androidx.core.splashscreen.SplashScreen.KeepOnScreenCondition
import com.google.firebase.abt.component.AbtRegistrar
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.concurrent.UiExecutor
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.google.firebase.messaging.FirebaseMessagingRegistrar
import com.google.firebase.perf.FirebasePerfRegistrar

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task

import com.facebook.FacebookSdk
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.instrument.crashshield.CrashShieldHandler

import java.util.Locale
import java.util.concurrent.ScheduledExecutorService



import capture.CaptureControl

import fetch.FetchResponse

import instrument.InitCallback
import instrument.ReportManager
import instrument.SettingsCallback

import logging.AnalyticsLog
import io.reactivex.functions.Consumer

import providers.Transformer
import androidx.arch.core.util.Function as Mapper
import colorspace.ColorSpaceTables
import colorspace.TransferFunction
import callbacks.EventListener
import maps.MarkerListener
import com.facebook.appevents.aam.MetadataIndexer
import com.facebook.appevents.iap.InAppPurchaseManager
import versions.UserAgentBuilder
import versions.VersionEntry
import versions.VersionRegistry
import results.FetchResult
import camerainfo.CameraInfoAdapter
import camera.CameraInfoSource
import camera.CaptureDefaults
import com.google.android.gms.tasks.Tasks

/** Runs one of several merged callbacks, selected by [kind]. */
class CallbackDispatcher(@JvmField val kind: Int) : SuccessContinuation<Any?, Any?>, Consumer<Any?>, Transformer, Mapper<Any?, Any?>,
    TransferFunction, ComponentFactory<Any?>, EventListener, FeatureManager.Callback, MarkerListener, OnFailureListener, KeepOnScreenCondition {

    /**
     * Logs the consumed value by kind. Kinds 4, 5, 7, 9 and the default cast input to non-null
     * Throwable, so a null or non-Throwable input throws before anything is logged. Kinds 0 and 1
     * log a fixed message and ignore the throwable.
     */
    override fun accept(input: Any?) {
        when (kind) {
            2 -> AnalyticsLog.debug("Event Triggered: ${(input as String?)}")
            3 -> { val response = input as FetchResponse?; AnalyticsLog.debug("Fetched from cache") }
            4 -> AnalyticsLog.warn("Cache read error: ${(input as Throwable).message}")
            5 -> AnalyticsLog.warn("Impressions store read fail: ${(input as Throwable).message}")
            6 -> AnalyticsLog.info("App foreground rate limited ? : ${(input as Boolean?)}")
            7 -> AnalyticsLog.warn("Cache write error: ${(input as Throwable).message}")
            // Locale.US keeps the count in ASCII digits whatever the device locale, so a list of 3
            // gives "Successfully fetched 3 messages from backend". A null response throws at the
            // cast.
            8 -> { val response = input as FetchResponse; AnalyticsLog.info(String.format(Locale.US, "Successfully fetched %d messages from backend", response.getMessagesList().size)) }
            9 -> AnalyticsLog.warn("Service fetch error: ${(input as Throwable).message}")
            0 -> { val e = input as Throwable?; Log.e("FIAM.Headless", "Impression store write failure") }
            1 -> { val e = input as Throwable?; Log.e("FIAM.Headless", "Rate limiter client write failure") }
            else -> AnalyticsLog.warn("Impression store read fail: ${(input as Throwable).message}")
        }
    }

    /**
     * Kinds 3, 6 and 0 return constants (false, null, true) whatever the input. Any kind without a
     * branch wraps a non-null CameraInfoSource in a new CameraInfoAdapter.
     */
    override fun apply(input: Any?): Any? = when (kind) {
        // True if any element equals Boolean true: [false, true] gives true, and an empty list
        // gives false.
        2 -> (input as List<*>).contains(true)
        3 -> { val result = input as TotalCaptureResult?; val mode = CaptureControl.captureMode; false }
        6 -> { val list = input as List<*>?; val config = CaptureDefaults.defaultConfig; null }
        0 -> { val v = input as Void?; true }
        else -> CameraInfoAdapter(input as CameraInfoSource)
    }

    /**
     * Kinds 16 and 17 are inverse piecewise curves applied to the magnitude, with copySign
     * restoring the sign, so -0.5 maps to the negative of what 0.5 maps to. Other kinds return x
     * unchanged.
     */
    override fun convertGamma(x: Double): Double = when (kind) {
        // Above the threshold a 1/2.4 power is used, below it a linear scale. Example: 0.214 gives
        // (0.214^0.41667 - 0.05213) / 0.94787, about (0.52602 - 0.05213) / 0.94787, about 0.5,
        // which undoes kind 17.
        16 -> { val primaries = ColorSpaceTables.primaries; val magnitude = if (x < 0) -x else x; Math.copySign(if (magnitude >= 0.0031308049535603718) (Math.pow(magnitude, 0.4166666666666667) - 0.05213270142180095) / 0.9478672985781991 else magnitude / 0.07739938080495357, x) }
        // 0.5 gives (0.94787 * 0.5 + 0.05213)^2.4 = 0.52607^2.4, about 0.214, while 0.01 falls
        // under 0.04045 and gives 0.01 * 0.0774, about 0.000774. The thresholds correspond:
        // 0.04045 * 0.0774 is about 0.0031308, so both curves switch at the same point.
        17 -> { val primaries = ColorSpaceTables.primaries; val magnitude = if (x < 0) -x else x; Math.copySign(if (magnitude >= 0.04045) Math.pow(0.9478672985781991 * magnitude + 0.05213270142180095, 2.4) else 0.07739938080495357 * magnitude, x) }
        else -> x
    }

    /**
     * Called with whether the checked feature is enabled. Every branch except 22 acts only when
     * enabled is true, and kinds 24 to 26 do nothing at all.
     */
    override fun onCompleted(enabled: Boolean) {
        when (kind) {
            22 -> {
                val provider = FacebookSdk
                // Report features are checked only when the feature is enabled and app event
                // auto-logging is on. The three checks receive InitCallback kinds 7, 8 and 9.
                if (enabled && FacebookSdk.getAutoLogAppEventsEnabled()) {
                    val registry = InstrumentManager
                    FeatureManager.checkFeature(FeatureManager.Feature.CrashReport, InitCallback(7))
                    FeatureManager.checkFeature(FeatureManager.Feature.ErrorReport, InitCallback(8))
                    FeatureManager.checkFeature(FeatureManager.Feature.AnrReport, InitCallback(9))
                }
            }
            23 -> {
                val provider = FacebookSdk
                // Once the crash shield disables the class, nothing runs. Any throwable is recorded
                // against that class and not rethrown.
                if (enabled) { if (!CrashShieldHandler.isObjectCrashing(ReportManager::class.java)) { try { val loader = FetchedAppSettingsManager; FetchedAppSettingsManager.getAppSettingsAsync(SettingsCallback()) } catch (e: Throwable) { CrashShieldHandler.handleThrowable(e, ReportManager::class.java) } } }
            }
            24 -> { val provider = FacebookSdk }
            25 -> { val provider = FacebookSdk }
            26 -> { val provider = FacebookSdk }
            28 -> {
                // MetadataIndexer.enable (R8 inlined it here) posts the rules update to the SDK
                // executor under the crash shield: Exceptions from getting or running the executor
                // are dropped, Errors are recorded against the class.
                if (enabled) { MetadataIndexer.enable() }
            }
            else -> {
                // enableAutoLogging sets the flag before tracking starts.
                if (enabled) { val controller = InAppPurchaseManager; if (!CrashShieldHandler.isObjectCrashing(InAppPurchaseManager::class.java)) { try { InAppPurchaseManager.enableAutoLogging() } catch (e: Throwable) { CrashShieldHandler.handleThrowable(e, InAppPurchaseManager::class.java) } } }
            }
        }
    }

    // FirebaseSessionsRegistrar is internal to Firebase Sessions; its public component list is what is used.
    @Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
    override fun create(container: ComponentContainer): Any? = when (kind) {
        // Each registrar branch builds a fresh registrar and reads its component list by position.
        // The index must match the order the registrar lists, or a different component is created
        // or the cast fails.
        0 -> AbtRegistrar.a(container)
        // These casts throw ClassCastException if the held executor is not a
        // ScheduledExecutorService.
        // The registrars' factories are private lambdas (and the executors' lazy holders
        // package-private): they are reached through the components each registrar lists.
        // ExecutorsRegistrar lists the background, blocking and lightweight executors first.
        1 -> ExecutorsRegistrar().components[0].factory.create(container) as ScheduledExecutorService
        2 -> ExecutorsRegistrar().components[1].factory.create(container) as ScheduledExecutorService
        3 -> ExecutorsRegistrar().components[2].factory.create(container) as ScheduledExecutorService
        // Returns the shared UI executor without consulting the container.
        4 -> UiExecutor.INSTANCE
        // TransportRegistrar lists the default, legacy-backend and backend transport factories.
        5 -> TransportRegistrar().components[1].factory.create(container)
        // Kind 5 takes the legacy-backend factory, 6 the backend one and 7 the default, following
        // the listed order.
        6 -> TransportRegistrar().components[2].factory.create(container)
        7 -> TransportRegistrar().components[0].factory.create(container)
        // Installations and messaging each use the first component their registrar lists.
        8 -> FirebaseInstallationsRegistrar().components[0].factory.create(container)
        9 -> FirebaseMessagingRegistrar().components[0].factory.create(container)
        10 -> FirebasePerfRegistrar.a(container)
        // Double-checked initialisation: the second read inside the lock stops two threads that
        // both saw null from each creating a VersionRegistry. The set of VersionEntry components
        // is fetched from the container on every call.
        11 -> { val set = container.setOf(VersionEntry::class.java); var registry = VersionRegistry.instance; if (registry == null) { synchronized(VersionRegistry::class.java) { registry = VersionRegistry.instance; if (registry == null) { registry = VersionRegistry(0); VersionRegistry.instance = registry } } }; UserAgentBuilder(set, registry) }
        // FirebaseSessionsRegistrar's factories, in the order it lists them: FirebaseSessions,
        // SessionGenerator, SessionFirelogPublisher, SessionsSettings, SessionDatastore,
        // SessionLifecycleServiceBinder.
        12 -> com.google.firebase.sessions.FirebaseSessionsRegistrar().components[4].factory.create(container)
        // Kind 12 reads index 4 (SessionDatastore), 13 SessionGenerator, 14 SessionsSettings, 15
        // SessionLifecycleServiceBinder, 16 SessionFirelogPublisher, and the default
        // FirebaseSessions.
        13 -> com.google.firebase.sessions.FirebaseSessionsRegistrar().components[1].factory.create(container)
        14 -> com.google.firebase.sessions.FirebaseSessionsRegistrar().components[3].factory.create(container)
        15 -> com.google.firebase.sessions.FirebaseSessionsRegistrar().components[5].factory.create(container)
        16 -> com.google.firebase.sessions.FirebaseSessionsRegistrar().components[2].factory.create(container)
        else -> com.google.firebase.sessions.FirebaseSessionsRegistrar().components[0].factory.create(container)
    }

    /**
     * Neither kind changes any state on a click, and the marker argument is not read.
     */
    override fun onMarkerClick(marker: Marker) {
        when (kind) {
            0 -> { val touchMode = CustomMapView.TOUCH_NONE }
            // RidesDetailsFragment's marker click does nothing.
            else -> { }
        }
    }

    override fun onFailure(e: Exception) {
        when (kind) {
            // MainActivity's (kind 0) and RegisterPage2VerifyFragment's (else) failure callbacks do nothing.
            0 -> { }
            // Kind 1 also drops the exception without logging.
            1 -> { }
            else -> { }
        }
    }

    /**
     * Returns false for every kind.
     */
    override fun shouldKeepOnScreen(): Boolean = when (kind) {
        // The splash screen's default condition: nothing holds the first frame.
        19 -> false
        else -> false
    }

    /**
     * Both kinds cast input to FetchResult, which throws on another type but accepts null. They
     * then return an already-completed Task with a null result, so the continuation chain goes on
     * at once without a value.
     */
    override fun then(input: Any?): Task<Any?> = when (kind) {
        0 -> { val result = input as FetchResult?; Tasks.forResult<Any?>(null) }
        else -> { val result = input as FetchResult?; Tasks.forResult<Any?>(null) }
    }

}
