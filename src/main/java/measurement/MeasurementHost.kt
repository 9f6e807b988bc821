// The measurement runtime that owns MultiBroadcastReceiver type 10 (the app receiver for trigger broadcasts),
// with the components that branch reads: logger, config, worker scheduler, the trigger flag and its runnable.
package measurement

import android.util.Log
import java.util.concurrent.Executors

abstract class MeasurementHost {
    abstract val logger: MeasurementLogger
    abstract val config: MeasurementConfig
    abstract val scheduler: WorkerScheduler

    /** The work posted when the platform reports that triggers are available. */
    abstract fun onTriggersAvailable()

    companion object {
        @JvmStatic
        fun ensureInitialized(component: Any?) {
            if (component == null) {
                throw IllegalStateException("Component not created")
            }
        }
    }
}

class MeasurementLogger {
    @JvmField val warning = Channel(Log.WARN)
    @JvmField val verbose = Channel(Log.VERBOSE)
    @JvmField val error = Channel(Log.ERROR)

    class Channel(private val priority: Int) {
        fun log(message: String) {
            if (Log.isLoggable("FA", priority)) {
                Log.println(priority, "FA", message)
            }
        }

        fun logWithArg(arg: Any?, message: String) = log("$message: $arg")

        fun logWithArgs(arg: Any?, message: String, detail: Any?) = log("$message: $arg, $detail")
    }
}

class FeatureFlag(@JvmField val defaultValue: Boolean)

object MeasurementFlags {
    @JvmField
    val TRIGGER_FLAG = FeatureFlag(false)
}

open class MeasurementConfig {
    /** The flag's value for the given app id; without overrides this is the flag's default. */
    open fun isEnabled(appId: String?, flag: FeatureFlag): Boolean = flag.defaultValue
}

class WorkerScheduler {
    private val worker = Executors.newSingleThreadExecutor()

    fun post(runnable: Runnable) {
        worker.execute(runnable)
    }
}

/** Runs one job of the host chosen by [kind]; 1 is the trigger work. */
class MeasurementRunnable(private val host: MeasurementHost, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            1 -> host.onTriggersAvailable()
        }
    }
}
