/*
 * Routes many unrelated callback interfaces through one class, where the constructor's kind picks
 * the body each override runs. Every override is a when on kind, so an instance does real work
 * only in the methods whose branches its kind was built for, and falls into the else branch
 * elsewhere. The immutable kind is the only state any method reads from the instance.
 */
package app.listener2

import android.hardware.camera2.TotalCaptureResult
import android.util.Log

import com.evnevik.customer.core.ui.view.CustomMapView
import com.evnevik.customer.feature.rides.ui.fragment.RidesDetailsFragment
import com.evnevik.customer.feature.main.MainActivity
import com.example.feature_registration.ui.page.RegisterPage2VerifyFragment
import com.facebook.internal.FeatureManager
import com.google.android.gms.maps.model.Marker
import com.google.firebase.abt.component.AbtRegistrar
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.concurrent.UiExecutor
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.google.firebase.messaging.FirebaseMessagingRegistrar
import com.google.firebase.perf.FirebasePerfRegistrar
import com.google.firebase.sessions.FirebaseSessionsRegistrar

import com.google.android.gms.tasks.Continuation
import tasks.ConfigFetchTask
import tasks.FailureListener

import features.AppSettingsLoader
import features.FeatureCallback
import features.FeatureRegistry

import java.util.Locale
import java.util.concurrent.ScheduledExecutorService

import container.TopicHolder


import capture.CaptureControl
import capture.IndexedRunnable
import capture.ResultFunction

import sdk.AppContextProvider
import sdk.UserSettings

import campaigns.CampaignResponse

import instrument.InitCallback
import instrument.ReportManager
import instrument.SettingsCallback

import logging.AnalyticsLog

import reactive.ValueHandler
import providers.Transformer
import functions.Mapper
import colorspace.ColorSpaceTables
import colorspace.TransferFunction
import components.InstanceFactory
import callbacks.EventListener
import maps.MarkerListener
import reporting.EventReporter
import crashshield.SafeGuard
import app.model2.AnalyticsController
import versions.UserAgentBuilder
import versions.VersionEntry
import versions.VersionRegistry
import results.FetchResult
import camerainfo.CameraInfoAdapter
import camera.CameraInfoSource
import camera.CaptureDefaults
import com.google.android.gms.tasks.Tasks

/** Runs one of several merged callbacks, selected by [kind]. */
class CallbackDispatcher(@JvmField val kind: Int) : Continuation, ValueHandler, Transformer, Mapper, ResultFunction,
    TransferFunction, InstanceFactory, EventListener, FeatureCallback, MarkerListener, FailureListener {

    /**
     * Each kind logs one fixed message. Kinds 4, 5, 7 and 9 and the else branch cast to a non-null
     * Throwable, so a null input throws instead of logging.
     */
    override fun handle(input: Any?) {
        when (kind) {
            2 -> AnalyticsLog.debug("Event Triggered: ${(input as String?)}")
            3 -> { val response = input as CampaignResponse?; AnalyticsLog.debug("Fetched from cache") }
            4 -> AnalyticsLog.warn("Cache read error: ${(input as Throwable).message}")
            5 -> AnalyticsLog.warn("Impressions store read fail: ${(input as Throwable).message}")
            6 -> AnalyticsLog.info("App foreground rate limited ? : ${(input as Boolean?)}")
            7 -> AnalyticsLog.warn("Cache write error: ${(input as Throwable).message}")
            // Needs a non-null response: three messages log "Successfully fetched 3 messages from
            // backend", and Locale.US fixes how the count's digits are formatted.
            8 -> { val response = input as CampaignResponse; AnalyticsLog.info(String.format(Locale.US, "Successfully fetched %d messages from backend", response.messages().size)) }
            9 -> AnalyticsLog.warn("Service fetch error: ${(input as Throwable).message}")
            0 -> { val e = input as Throwable?; Log.e("FIAM.Headless", "Impression store write failure") }
            1 -> { val e = input as Throwable?; Log.e("FIAM.Headless", "Rate limiter client write failure") }
            else -> AnalyticsLog.warn("Impression store read fail: ${(input as Throwable).message}")
        }
    }

    /**
     * Kind 2 tells whether the list holds Boolean true, so [false, true] gives true and an empty
     * list gives false. Kinds 3, 6 and 0 return false, null and true. Every other kind wraps a
     * CameraInfoSource in a new CameraInfoAdapter.
     */
    override fun apply(input: Any?): Any? = when (kind) {
        2 -> (input as List<*>).contains(true)
        3 -> { val result = input as TotalCaptureResult?; val mode = CaptureControl.captureMode; false }
        6 -> { val list = input as List<*>?; val config = CaptureDefaults.defaultConfig; null }
        0 -> { val v = input as Void?; true }
        else -> CameraInfoAdapter(input as CameraInfoSource)
    }

    /**
     * Both curves strip the sign, map the magnitude and restore the sign with copySign, so f(-x) =
     * -f(x). The threshold picks a linear or a power segment, and other kinds return x unchanged.
     */
    override fun convertGamma(x: Double): Double = when (kind) {
        16 -> { val primaries = ColorSpaceTables.primaries; val magnitude = if (x < 0) -x else x; Math.copySign(if (magnitude >= 0.0031308049535603718) (Math.pow(magnitude, 0.4166666666666667) - 0.05213270142180095) / 0.9478672985781991 else magnitude / 0.07739938080495357, x) }
        // Kind 17 inverts kind 16. x = 0.01 is below 0.04045 and gives about 0.000774, while x =
        // 1.0 gives (0.9479 + 0.0521)^2.4 = 1.0.
        17 -> { val primaries = ColorSpaceTables.primaries; val magnitude = if (x < 0) -x else x; Math.copySign(if (magnitude >= 0.04045) Math.pow(0.9478672985781991 * magnitude + 0.05213270142180095, 2.4) else 0.07739938080495357 * magnitude, x) }
        else -> x
    }

    /**
     * Kinds 24 to 26 do nothing, and every acting branch works only when enabled is true, so
     * turning the toggle off undoes nothing.
     */
    override fun onToggle(enabled: Boolean) {
        when (kind) {
            22 -> {
                val provider = AppContextProvider
                // The toggle and the user's auto-log setting must both be on before the three
                // report features are checked, each with its own InitCallback.
                if (enabled && UserSettings.isAutoLogEnabled()) {
                    val registry = FeatureRegistry
                    FeatureRegistry.checkFeature(InitCallback(7), FeatureManager.Feature.CrashReport)
                    FeatureRegistry.checkFeature(InitCallback(8), FeatureManager.Feature.ErrorReport)
                    FeatureRegistry.checkFeature(InitCallback(9), FeatureManager.Feature.AnrReport)
                }
            }
            23 -> {
                val provider = AppContextProvider
                // A class that SafeGuard marks disabled is skipped. The callback is queued before
                // loadAsync starts, and any Throwable is recorded against ReportManager rather
                // than thrown.
                if (enabled) { if (!SafeGuard.isDisabled(ReportManager::class.java)) { try { val loader = AppSettingsLoader; AppSettingsLoader.pendingCallbacks.add(SettingsCallback()); AppSettingsLoader.loadAsync() } catch (e: Throwable) { SafeGuard.record(ReportManager::class.java, e) } } }
            }
            24 -> { val provider = AppContextProvider }
            25 -> { val provider = AppContextProvider }
            26 -> { val provider = AppContextProvider }
            28 -> {
                // An Exception from execute is swallowed by the inner catch. Only other Throwables
                // are recorded against EventReporter.
                if (enabled) { if (!SafeGuard.isDisabled(EventReporter::class.java)) { try { try { AppContextProvider.getExecutor().execute(IndexedRunnable(8)) } catch (e: Exception) { val provider = AppContextProvider } } catch (e: Throwable) { SafeGuard.record(EventReporter::class.java, e) } } }
            }
            else -> {
                // The enabled flag is set before start runs. A Throwable from either step is
                // recorded against AnalyticsController and not rethrown.
                if (enabled) { val controller = AnalyticsController; if (!SafeGuard.isDisabled(AnalyticsController::class.java)) { try { AnalyticsController.enabled = true; AnalyticsController.start() } catch (e: Throwable) { SafeGuard.record(AnalyticsController::class.java, e) } } }
            }
        }
    }

    /**
     * Kinds 1 to 3 hand out executors a, c and b in that order. Any kind outside 0 to 16 gets the
     * last sessions factory.
     */
    override fun createComponent(container: TopicHolder): Any? = when (kind) {
        0 -> AbtRegistrar.a(container)
        1 -> ExecutorsRegistrar.a.get() as ScheduledExecutorService
        2 -> ExecutorsRegistrar.c.get() as ScheduledExecutorService
        3 -> ExecutorsRegistrar.b.get() as ScheduledExecutorService
        4 -> { val lazyExecutor = ExecutorsRegistrar.a; UiExecutor.INSTANCE }
        5 -> TransportRegistrar.b(container)
        6 -> TransportRegistrar.c(container)
        7 -> TransportRegistrar.a(container)
        8 -> FirebaseInstallationsRegistrar.a(container)
        9 -> FirebaseMessagingRegistrar.a(container)
        10 -> FirebasePerfRegistrar.a(container)
        // The unlocked read skips the lock once the registry exists. The second read inside the
        // lock stops two threads that both saw null from each creating one.
        11 -> { val set = container.allOf(VersionEntry::class.java); var registry = VersionRegistry.instance; if (registry == null) { synchronized(VersionRegistry::class.java) { registry = VersionRegistry.instance; if (registry == null) { registry = VersionRegistry(0); VersionRegistry.instance = registry } } }; UserAgentBuilder(set, registry) }
        12 -> FirebaseSessionsRegistrar.e(container)
        13 -> FirebaseSessionsRegistrar.b(container)
        14 -> FirebaseSessionsRegistrar.d(container)
        15 -> FirebaseSessionsRegistrar.f(container)
        16 -> FirebaseSessionsRegistrar.c(container)
        else -> FirebaseSessionsRegistrar.a(container)
    }

    /**
     * No kind reacts to the click; the branches only read a constant.
     */
    override fun onMarkerClick(marker: Marker) {
        when (kind) {
            0 -> { val touchMode = CustomMapView.TOUCH_NONE }
            else -> { val flags = RidesDetailsFragment.FLAGS }
        }
    }

    /**
     * No kind acts on the exception.
     */
    override fun onFailure(e: Exception) {
        when (kind) {
            0 -> { val flags = MainActivity.FLAGS }
            1 -> { }
            else -> { val flags = RegisterPage2VerifyFragment.FLAGS }
        }
    }

    /**
     * Every kind ignores the fetch result and returns an already completed task holding null.
     */
    override fun then(input: Any?): ConfigFetchTask = when (kind) {
        0 -> { val result = input as FetchResult?; Tasks.forResult(null) }
        else -> { val result = input as FetchResult?; Tasks.forResult(null) }
    }

}
