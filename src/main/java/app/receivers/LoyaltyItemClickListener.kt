/*
 * Runs one of several startup and lifecycle jobs, picked by the integer mode given at
 * construction, so the same Runnable class is posted for different work. Mode 0 copies stored app
 * locales into the platform locale service once. Mode 1 hands mode 2 to a new one-thread executor,
 * and mode 2 schedules a task. Mode 3 syncs every registered module, modes 4 and 5 open and close
 * the app lifecycle, and any other value registers modules. Modes 4 and 5 share Lifecycle.lock and
 * run on opposite values of FeatureFlags.state.
 */
package app.receivers

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.LocaleList
import app.database.FeatureFlags
import app.database.LocaleUtils
import app.database.ModuleRegistry
import com.moengage.core.internal.push.PushManager
import compat.sdk.LocaleListHolder
import compat.sdk.LocaleListWrapper
import compat.sdk.VersionCompat
import diagnostics.Diagnostics
import extras.LogTagsExtra
import java.lang.ref.WeakReference
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import lifecycle.Lifecycle
import lifecycle.LogTags
import sdk.reports.ModuleLifecycle
import sdk.reports.ModuleLogTags
import push.PushLogTags
import pushamp.PushAmpHolder
import registry.BatchSyncHelper
import registry.ModuleRegistryHolder
import scheduling.TaskScheduler
import tasks.Task
import weakrefs.WeakRegistryIterator
import weakrefs.WeakRegistryIteratorImpl

class LoyaltyItemClickListener(
    val context: Context,
    val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                // The locale migration applies only on API 33 and above; below that nothing is
                // touched, but the flag at the end of this mode is still set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    val serviceComponent = ComponentName(
                        context,
                        "androidx.appcompat.app.AppLocalesMetadataHolderService"
                    )
                    val packageManager = context.packageManager
                    val currentState = packageManager.getComponentEnabledSetting(serviceComponent)

                    // The component's enabled state acts as a done marker: once it is enabled
                    // below, later runs skip the migration, so it happens at most once unless that
                    // state is reset.
                    if (currentState != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        val currentLocales: LocaleListHolder = if (VersionCompat.isAtLeastT()) {
                            // The first live delegate that still has a context supplies the locale service
                            var localeService: Any? = null
                            val iterator: WeakRegistryIterator =
                                WeakRegistryIteratorImpl(LocaleManager.activeDelegates)
                            while (iterator.hasNext()) {
                                val delegate = (iterator.next() as WeakReference<*>).get() as LocaleManager?
                                    ?: continue
                                val delegateContext = (delegate as LocaleManagerImpl).context ?: continue
                                localeService = delegateContext.getSystemService("locale")
                                break
                            }
                            if (localeService != null) {
                                val localeList: LocaleList =
                                    LocaleServiceCompatHelper.getApplicationLocales(localeService)
                                LocaleListHolder(LocaleListWrapper(localeList))
                            } else {
                                LocaleListHolder.empty
                            }
                        } else {
                            LocaleManager.requestedLocales ?: LocaleListHolder.empty
                        }
                        // Stored locales are pushed only when no app locales are reported, so a
                        // locale choice already held by the platform is not overwritten.
                        if (currentLocales.locales.isEmpty()) {
                            val storedTag = LocaleUtils.readStoredLocales(context)
                            val localeService = context.getSystemService("locale")
                            if (localeService != null) {
                                LocaleServiceCompatHelper.setApplicationLocales(
                                    localeService,
                                    LanguageTagConverter.toLocaleList(storedTag)
                                )
                            }
                        }
                        // DONT_KILL_APP keeps the process alive through the state change. The
                        // component is enabled even when no locale service was found and nothing
                        // was copied.
                        packageManager.setComponentEnabledSetting(
                            serviceComponent,
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP
                        )
                    }
                }
                // Set at the end of every mode-0 run, whatever the API level and whether any
                // migration took place.
                LocaleManager.frameworkSyncChecked = true
            }
            1 -> {
                // With core size 0, a maximum of 1 and an unbounded queue, one worker thread is
                // created for this task. With a keep-alive of 0 it ends once idle, so the work
                // runs off the calling thread.
                val singleThreaded = ThreadPoolExecutor(
                    0, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue()
                )
                // The same class is re-entered as mode 2, so the scheduling happens on the worker
                // thread.
                singleThreaded.execute(LoyaltyItemClickListener(context, 2))
            }
            2 -> {
                val injectionTask = Task(11)
                TaskScheduler.schedule(context, injectionTask, TaskScheduler.diagnostics, false)
            }
            3 -> {
                // The whole loop sits in one try, so a throw from one module's sync is logged and
                // the modules after it are not synced in this run.
                try {
                    Diagnostics.log(0, ModuleLogTags.syncStart, 3)
                    ModuleRegistryHolder.modules.values.forEach { module ->
                        BatchSyncHelper.helperFor(module).sync(context)
                    }
                } catch (e: Throwable) {
                    Diagnostics.logException(1, e, ModuleLogTags.syncError)
                }
            }
            4 -> {
                initialiseModules()
            }
            5 -> {
                // Uses the same lock as initialiseModules but runs only when FeatureFlags.state is
                // false, so teardown cannot interleave with the open sequence.
                synchronized(Lifecycle.lock) {
                    if (!FeatureFlags.state) {
                        Diagnostics.log(0, LogTags.appCloseStart, 3)
                        ModuleLifecycle.teardown(context)
                        Lifecycle.release(context)
                        Diagnostics.log(0, LogTags.appCloseEnd, 3)
                    }
                }
            }
            else -> {
                // Reached for every mode not listed above, including negative values.
                Diagnostics.log(0, LogTagsExtra.registerStart, 3)
                ModuleRegistry.register(context)
            }
        }
    }

    /**
     * The app-open sequence runs under Lifecycle.lock and only when FeatureFlags.state is true;
     * ModuleLifecycle.prepare always comes before the push calls.
     */
    private fun initialiseModules() {
        synchronized(Lifecycle.lock) {
            if (FeatureFlags.state) {
                Diagnostics.log(0, LogTags.appOpenStart, 3)
                ModuleLifecycle.prepare(context)
                // One try covers these four calls. A throw skips the rest of them and is logged,
                // but the initialise calls below still run. Each call is skipped when its holder
                // is null.
                try {
                    PushManager.b?.onAppOpen(context)
                    PushManager.c?.registerForPushToken(context)
                    PushManager.e?.onAppOpen(context)
                    PushManager.d?.onAppOpen(context)
                } catch (t: Throwable) {
                    Diagnostics.logException(1, t, PushLogTags.appOpenError)
                }
                PushManager.c?.initialiseModule(context)
                PushManager.d?.initialiseModule(context)
                PushAmpHolder.handler?.initialise(context)

                Diagnostics.log(0, LogTags.appOpenEnd, 3)
            }
        }
    }
}
