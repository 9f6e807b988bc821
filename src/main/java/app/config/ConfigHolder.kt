/*
 * Wraps one untyped store object and exposes unrelated operations that each cast the store to the
 * type they need. SharedPreferences serves clearing and emptiness checks, a SettingsSource
 * resolves rollout values, SettingValues serves the setters, a crash report manager handles
 * uncaught exceptions, and a Matrix or context module feeds the factory methods. The constructor
 * used decides which methods can work, and calling any other method fails its cast at runtime. The
 * Context constructor also clears preferences that came back from a backup restore, and
 * parseRollouts turns a fetch response's rollout JSON into a RolloutsState.
 */
package app.config

import android.content.Context
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Matrix
import android.os.Process
import android.util.Log
import app.api.Options
import app.checks.NullChecks
import app.clock.TimeSources
import app.content.ContextDirs
import app.crash.CrashHandlingTask
import app.crash.TaskAwaiter
import app.functions.MapFunction
import app.inject.RegistryFactory
import app.metrics.DecoratorFactory
import app.metrics.ShapeRecord
import app.remoteconfig.FetchResponse
import app.remoteconfig.SettingsSource
import app.render.TextBlock
import app.rollouts.RolloutAssignment
import app.rollouts.RolloutBuilder
import app.rollouts.RolloutsState
import app.settings.SettingValues
import app.timed.TimedDelegate
import app.zip.ZipperHolder
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException
import java.io.File
import java.io.IOException
import java.util.HashSet
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import org.json.JSONException
import org.json.JSONObject

class ConfigHolder : RegistryFactory, DecoratorFactory, MapFunction {
    /**
     * Every method reads this through an unchecked cast, so a store of the wrong type gives a
     * ClassCastException at the call site rather than at construction.
     */
    var store: Any?

    constructor(store: Any?) {
        this.store = store
    }
    constructor(response: Options) {
        store = response
    }
    /**
     * The marker file sits in the no-backup directory, so it is missing after a restore even when
     * restored preferences exist. createNewFile returns true only when this call created the file.
     * Preferences are therefore cleared once, on the first run after a restore, and later runs
     * find the marker and skip the check. An IOException leaves the preferences untouched and is
     * logged only at debug level.
     */
    constructor(context: Context) {
        store = context.getSharedPreferences(
                "com.google.android.gms.appid",
                Context.MODE_PRIVATE
        )
        val noBackupDir: File = ContextDirs.getNoBackupDir(context)
        val noBackupFile = File(noBackupDir, "com.google.android.gms.appid-no-backup")
        if (!noBackupFile.exists()) {
            try {
                if (noBackupFile.createNewFile()
                        && !isPreferencesEmpty()) {
                    Log.i("FirebaseMessaging",
                            "App restored, clearing state")
                    clearPreferences()
                }
            } catch (e: IOException) {
                if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                    Log.d("FirebaseMessaging",
                            "Error creating file in no backup dir: " + e.message)
                }
            }
        }
    }
    constructor(i: Int) {
        // Only the value 12 selects the minute-based TimedDelegate; every other value, including 0
        // and negatives, gives a SettingValues store.
        store = if (i != 12) {
            SettingValues()
        } else {
            TimedDelegate(TimeSources.DEFAULT, TimeUnit.MINUTES)
        }
    }
    constructor() {
        store = null
    }

    /**
     * commit writes synchronously, and its boolean result is ignored. This method shares the
     * instance lock with isPreferencesEmpty, so the two never interleave.
     */
    @Synchronized
    fun clearPreferences() {
        (store as SharedPreferences).edit().clear().commit()
    }
    override fun apply(o1: Any?): Any? {
        // The argument is wrapped in a one-element array before it reaches the zipper. A null
        // result is rejected by NullChecks instead of being returned.
        val obj: Any = arrayOf(o1)
        val zipped: Any? =
                ((store as ZipperHolder).zipper as MapFunction).apply(
                        obj)
        NullChecks.requireNonNull(zipped, "The zipper returned a null value")
        return zipped
    }

    @Throws(FirebaseRemoteConfigClientException::class)
    fun parseRollouts(response: FetchResponse): RolloutsState {
        val rolloutArray = response.rollouts
        val timestamp = response.timestamp
        val builder: MutableSet<RolloutAssignment> =
                HashSet<RolloutAssignment>()
        var i = 0
        while (i < rolloutArray.length()) {
            try {
                val rolloutJsonObject: JSONObject = rolloutArray.getJSONObject(i)
                val rolloutId = rolloutJsonObject.getString("rolloutId")
                val affectedParameterKeyArray = rolloutJsonObject.getJSONArray("affectedParameterKeys")
                if (affectedParameterKeyArray.length() > 1) {
                    Log.w("FirebaseRemoteConfig", String.format(
                            "Rollout has multiple affected parameter keys." +
                                    "Only the first key will be included in RolloutsState. " +
                                    "rolloutId: %s, affectedParameterKeys: %s",
                            rolloutId,
                            affectedParameterKeyArray))
                }
                // With keys ["a", "b"], a warning is logged and only "a" is used. An empty key
                // array yields the fallback instead of throwing.
                val affectedParameterKey: String = affectedParameterKeyArray.optString(/* index = */
                        0, /* fallback = */ "")
                val defaultValue = (store as SettingsSource).getString(affectedParameterKey)
                val rolloutBuilder = RolloutBuilder()
                if (rolloutId == null) {
                    throw NullPointerException("Null rolloutId")
                }
                rolloutBuilder.rolloutId = rolloutId
                val variantId = rolloutJsonObject.getString("variantId")
                if (variantId == null) {
                    throw NullPointerException("Null variantId")
                }
                rolloutBuilder.variantId = variantId
                if (affectedParameterKey == null) {
                    throw NullPointerException("Null parameterKey")
                }
                rolloutBuilder.parameterKey = affectedParameterKey
                rolloutBuilder.parameterValue = defaultValue
                rolloutBuilder.timestamp = timestamp
                rolloutBuilder.setBits = rolloutBuilder.setBits or 1
                builder.add(rolloutBuilder.build())
            } catch (e: JSONException) {
                throw FirebaseRemoteConfigClientException(
                        "Exception parsing rollouts metadata to create RolloutsState.", e)
            }
            i++
        }
        return RolloutsState(builder)
    }

    @Synchronized
    fun isPreferencesEmpty(): Boolean {
        val all = (store as SharedPreferences).all
        return all.isEmpty()
    }

    /**
     * Holding the report manager's monitor makes concurrent uncaught exceptions be handled one at
     * a time. The crash task is submitted, and this thread then blocks until TaskAwaiter returns.
     * A timeout or any other exception is only logged, so this method never rethrows.
     */
    fun handleUncaughtException(
        settingsDataProvider: com.google.firebase.crashlytics.internal.settings.a_2,
        thread: Thread,
        ex: Throwable
    ) {
        val reportManager: com.google.firebase.crashlytics.internal.common.a_2 =
                store as com.google.firebase.crashlytics.internal.common.a_2
        synchronized(reportManager) {
            val message = "Handling uncaught exception \"" + ex + "\" from thread " + thread.name
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                Log.d("FirebaseCrashlytics", message, null)
            }
            // The time is taken before the task is queued, so it records when the exception was
            // handled, not when the task runs.
            val notAvailableTime = System.currentTimeMillis()
            val future =
                    reportManager.e.F(
                            CrashHandlingTask(
                                    reportManager,
                                    notAvailableTime,
                                    ex,
                                    thread,
                                    settingsDataProvider))
            try {
                TaskAwaiter.await(future)
            } catch (e: TimeoutException) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null)
            } catch (e: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e)
            }
        }
    }

    /**
     * Each setter below requires the SettingValues store built by the Int constructor for any
     * value other than 12. Passing null stores null.
     */
    fun setFlagJ(flag: Boolean?) {
        (store as SettingValues).flagJ = flag
    }
    fun setFlagK(flag: Boolean?) {
        (store as SettingValues).flagK = flag
    }
    fun setFlagI(flag: Boolean?) {
        (store as SettingValues).flagI = flag
    }
    fun setCounterC(counter: Int?) {
        (store as SettingValues).counterC = counter
    }
    fun setCounterD(counter: Int?) {
        (store as SettingValues).counterD = counter
    }
    fun setFloatA(float: Float?) {
        (store as SettingValues).floatA = float
    }
    fun setFloatB(float: Float?) {
        (store as SettingValues).floatB = float
    }
    fun setCounterF(counter: Int?) {
        (store as SettingValues).counterF = counter
    }
    fun setCounterE(counter: Int?) {
        (store as SettingValues).counterE = counter
    }
    fun setCounterH(counter: Int?) {
        (store as SettingValues).counterH = counter
    }
    fun setCounterG(counter: Int?) {
        (store as SettingValues).counterG = counter
    }

    fun getSerializedSize(): Int {
        val init = (store as com.google.protobuf.j_2)
        return init.size()
    }

    /**
     * A null context fails with the dependency-injection style message. Otherwise a new
     * UpdateListenerRegistry is returned on each call.
     */
    override fun createRegistry(): Any {
        val context = (store as ContextModule).contextHolder.context
        if (context == null) {
            throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        }
        // The following values are created but not used.
        "UID: [" + Process.myUid() + "]  PID: [" + Process.myPid() + "] " + "AppUpdateListenerRegistry"
        IntentFilter("com.google.android.play.core.install.ACTION_INSTALL_STATUS")
        val registry = UpdateListenerRegistry()
        HashSet<Any>()
        context.applicationContext
        return registry
    }

    override fun createDecorator(shape: Any?): Any {
        // Needs a store that is a Matrix, which only the general store constructor can supply, and
        // a shape argument that is a ShapeRecord.
        return TextBlock((shape as ShapeRecord), (store as Matrix))
    }
}
