/*
 * Bundles many unrelated background jobs into one Runnable: the integer kind selects a branch in
 * run, and that branch casts target and argument to the types it expects. If kind and the object
 * types do not match, the cast throws ClassCastException. Several branches report back to a
 * waiting caller through setResult or setException on a task-like object, and one branch reports
 * through a latch. Any kind without its own branch, such as 5, 10 or 11, falls through to the else
 * branch, which treats target as an EventHandler.
 */
package firebase.background

import abt.ExperimentInfo
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.SQLException
import android.os.StrictMode
import android.util.Log
import androidx.lifecycle.t1_2
import appcheck.TokenResult
import campaigns.ExperimentPayload
import com.google.android.datatransport.Priority
import com.google.android.gms.internal.measurement.c1_2
import com.google.android.libraries.places.internal.b_2
import com.google.firebase.abt.AbtException
import com.google.firebase.appcheck.internal.a_2
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.m_2
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.perf.v1.ApplicationProcessState
import components.ConfigSet
import components.OptionalConfig
import diagnostics.Diagnostics
import events.EventHandler
import executors.CompletableTask
import executors.ThreadConfig
import firebaseapp.ComponentContainer
import inappmessaging.AbtIntegrationHelper
import app.sdk.init.InitLogMessage
import inject.Config
import inject.ConfigListener
import logging.RemoteLogAdapter
import measurement.ClassUtils
import metrics.MetricDispatcher
import metrics.PendingMetric
import models.Event
import perf.PerfPreferences
import perfproto.Metric
import perfproto.MetricBuilder
import processing.EventProcessor
import sdk.registry.InstanceCache
import reports.ReportSender
import sdk.EventBus
import sdkinit.InitHandler
import storage.BatchSyncHelper
import taskutil.TaskHolder
import tasks.ErrorHandler
import transport.DefaultTransport
import transport.TransportRuntimeHolder
import java.util.Date
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch

/**
 * Runs one of several background tasks, chosen by [kind], on [target] with [argument].
 */
class DispatchRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : Runnable {

    /**
     * Installs config into an OptionalConfig whose delegate is still the EMPTY marker, then hands
     * config to the listener that was waiting. A second call finds a non-EMPTY delegate and
     * throws.
     */
    private fun provideOnce() {
        val optional = target as OptionalConfig
        val config = argument as Config
        if (optional.delegate !== OptionalConfig.EMPTY) {
            throw IllegalStateException("provide() can be called only once.")
        }
        // Reading and clearing the listener and setting the delegate happen together under the
        // optional's lock; the callback runs only after the lock is released.
        val listener: ConfigListener = synchronized(optional) {
            val pending = optional.listener
            optional.listener = null
            optional.delegate = config
            pending
        }
        listener.onAvailable(config)
    }

    override fun run() {
        when (kind) {
            // Loads the debug secret for this app's persistence key, creating it if needed, then
            // logs it and completes source with it.
            0 -> {
                val app = target as ComponentContainer
                val source = argument as ErrorHandler
                app.checkNotDeleted()
                val persistenceKey = app.getPersistenceKey()
                val store = EventHandler(0)
                val context = app.context
                t1_2.v(context)
                t1_2.q(persistenceKey)
                // The preferences file name embeds the persistence key, so each key keeps its own
                // secret; mode 0 is the private mode.
                val sharedPreferences = context.getSharedPreferences(
                    String.format("com.google.firebase.appcheck.debug.store.%s", persistenceKey), 0)
                store.value = sharedPreferences
                var secret: String? = sharedPreferences.getString("com.google.firebase.appcheck.debug.DEBUG_SECRET", null)
                // On first use, a random UUID string is generated and saved with apply, which
                // writes asynchronously, and the new value is used at once without waiting for the
                // write.
                if (secret == null) {
                    secret = UUID.randomUUID().toString()
                    (store.value as SharedPreferences).edit()
                        .putString("com.google.firebase.appcheck.debug.DEBUG_SECRET", secret).apply()
                }
                Log.d(
                    "oj.b",
                    "Enter this debug secret into the allow list in the Firebase Console for your project: " + secret)
                source.setResult(secret)
                return
            }
            1 -> {
                a_2.b(target as a_2, argument as ErrorHandler)
                return
            }
            2 -> {
                a_2.a(target as a_2, argument as TokenResult)
                return
            }
            3 -> {
                provideOnce()
                return
            }
            4 -> {
                // Under the set's lock, a config arriving while values is still null is queued in
                // pending; otherwise it is resolved with get() and its value is added immediately.
                val set = target as ConfigSet
                val config = argument as Config
                synchronized(set) {
                    if (set.values == null) {
                        set.pending.add(config)
                    } else {
                        set.values.add(config.get())
                    }
                }
                return
            }
            6 -> {
                val threadConfig = target as ThreadConfig
                val runnable = argument as Runnable
                // Priority and, when one is present, the StrictMode policy are applied to the
                // current thread before the wrapped runnable runs, and they stay in place after it
                // returns.
                android.os.Process.setThreadPriority(threadConfig.priority)
                val policy: StrictMode.ThreadPolicy? = threadConfig.threadPolicy
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                runnable.run()
                return
            }
            7 -> {
                val callable = target as Callable<*>
                val holder = argument as TaskHolder
                // The holder's task is completed with either the callable's result or its
                // exception; only Exception is caught, so an Error escapes run and leaves the task
                // unset.
                try {
                    val result = callable.call()
                    val task = holder.task as CompletableTask
                    task.setResult(result)
                } catch (e: Exception) {
                    val task = holder.task as CompletableTask
                    task.setException(e)
                }
                return
            }
            8 -> {
                val sender = target as ReportSender
                val latch = argument as CountDownLatch
                // Only a DefaultTransport gets an upload scheduled at HIGHEST priority; any other
                // transport only produces a warning, and only when that log level is enabled.
                try {
                    val transport = sender.transport
                    val priority = Priority.HIGHEST
                    if (transport is DefaultTransport) {
                        val prioritizedContext = transport.transportContext.withPriority(priority)
                        TransportRuntimeHolder.getInstance().uploader.schedule(prioritizedContext, 1)
                    } else {
                        val tag: String = t1_2.q0("ForcedSender")
                        if (Log.isLoggable(tag, 5)) {
                            Log.w(
                                tag,
                                String.format(
                                    "Expected instance of `TransportImpl`, got `%s`.",
                                    transport))
                        }
                    }
                } catch (e: SQLException) {
                }
                // The latch is counted down after the try, so a thrown SQLException still releases
                // the waiting thread; any other exception skips this line.
                latch.countDown()
                return
            }
            9 -> {
                val helper = target as AbtIntegrationHelper
                val payload = argument as ExperimentPayload
                // Builds an ExperimentInfo from the payload's fields, converting the start time
                // from millis to a Date, then validates its map form before registering anything.
                try {
                    ClassUtils.logDebug("Updating active experiment: " + payload.toString())
                    val abTesting = helper.abTesting
                    val experimentId = payload.getExperimentId()
                    val variantId = payload.getVariantId()
                    val triggerEvent = payload.getTriggerEvent()
                    val startTimeMillis = payload.getExperimentStartTimeMillis()
                    val startTime = Date(startTimeMillis)
                    val triggerTimeoutMillis = payload.getTriggerTimeoutMillis()
                    val timeToLiveMillis = payload.getTimeToLiveMillis()
                    val experimentInfo = ExperimentInfo(
                        experimentId, variantId, triggerEvent, startTime, triggerTimeoutMillis, timeToLiveMillis)
                    abTesting.ensureAnalyticsAvailable()
                    ExperimentInfo.validate(experimentInfo.toStringMap())
                    val experiments = ArrayList<ExperimentInfo>()
                    val experimentMap = experimentInfo.toStringMap()
                    // triggerEvent is removed from the map before the experiment is rebuilt, so
                    // the registered copy carries no trigger event; for example, a payload with a
                    // trigger event still yields an experiment list of one entry without it.
                    experimentMap.remove("triggerEvent")
                    experiments.add(ExperimentInfo.fromMap(experimentMap))
                    abTesting.addExperiments(experiments)
                } catch (e: AbtException) {
                    Log.e(
                        "FIAM.Headless",
                        "Unable to set experiment as active with ABT, missing analytics?\n" + e.message)
                }
                return
            }
            12 -> {
                // Only the argument is used in this kind; target is ignored.
                c1_2.a(argument as Intent)
                return
            }
            13 -> {
                val messaging = target as FirebaseMessaging
                val source = argument as ErrorHandler
                // The source always settles: it gets either the returned value or the Exception
                // that was thrown.
                try {
                    source.setResult(messaging.a())
                } catch (e: Exception) {
                    source.setException(e)
                }
                return
            }
            14 -> {
                val message = target as m_2
                val source = argument as ErrorHandler
                try {
                    source.setResult(message.c())
                } catch (e: Exception) {
                    source.setException(e)
                }
                return
            }
            // The preferences file is opened lazily; it is left unchanged when it is already set
            // or when no context is given.
            15 -> {
                val preferences = target as PerfPreferences
                val context = argument as Context?
                if (preferences.sharedPreferences == null && context != null) {
                    preferences.sharedPreferences = context.getSharedPreferences("FirebasePerfSharedPrefs", 0)
                }
                return
            }
            16 -> {
                val trace = target as AppStartTrace
                val builder = argument as MetricBuilder
                val metric = builder.h() as Metric
                // The built metric is always reported with the FOREGROUND_BACKGROUND process
                // state.
                val state = ApplicationProcessState.FOREGROUND_BACKGROUND
                trace.b.c(metric, state)
                return
            }
            17 -> {
                val dispatcher = target as MetricDispatcher
                val pending = argument as PendingMetric
                // Passes on the metric and state stored in the pending record.
                dispatcher.dispatch(pending.metric, pending.state)
                return
            }
            18 -> {
                val processor = target as EventProcessor
                val event = argument as Event
                processor.process(event)
                return
            }
            19 -> {
                val sdkInstance = target as EventBus
                val initializer = argument as InitHandler
                // Any Throwable, including one from the lookup in InstanceCache by app id, is
                // caught and logged through this instance's logger with a second InitLogMessage
                // for the same initializer.
                try {
                    Diagnostics.log(0, InitLogMessage(initializer, 7), 3)
                    val appId = sdkInstance.instanceMeta.appId
                    b_2.z(InstanceCache.handlers.get(appId))
                } catch (e: Throwable) {
                    sdkInstance.logger.log(1, e, InitLogMessage(initializer, 8))
                }
                return
            }
            20 -> {
                val adapter = target as RemoteLogAdapter
                val logs = argument as List<*>
                try {
                    // A repository is fetched for this adapter's context and SDK instance on each
                    // call, and the whole list is stored in one addLogs call.
                    BatchSyncHelper.getRepository(adapter.context, adapter.sdkInstance).addLogs(logs)
                } catch (e: Exception) {
                    // Logs that cannot be stored are dropped.
                }
                return
            }
            else -> {
                // Handles every kind that has no branch of its own by passing the argument,
                // unchanged, to the handler.
                val handler = target as EventHandler
                handler.handle(argument)
                return
            }
        }
    }
}
