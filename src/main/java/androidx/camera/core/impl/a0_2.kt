/*
 * Wraps one delegate object and reads it in a different way depending on the method called. It can
 * be a map of memoized values, a capped queue, an identity set with first and last hooks, a
 * TrackerContext or MeasurementService for accessors and logging, or a list of keyframe entries.
 * Methods cast delegate without checking kind, so a caller may only use the methods that fit the
 * delegate it supplied. Subclasses provide createValue, defaultMatch and the membership hooks.
 * Logging prints through android.util.Log when the tag allows it, and warnings and errors also go
 * into the active session.
 */
package androidx.camera.core.impl

import account.AccountMeta
import analytics.AnalyticsContext
import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.t1_2
import androidx.viewpager2.widget.ViewPager2
import animation.KeyframedValue
import com.caverock.androidsvg.l_2
import defaults.SharedDefaults
import encoding.CharTable
import keyframes.FrameEntry
import loading.IndexedLoader
import loading.LoaderFactory
import loading.LoaderRegistry
import loading.LoaderSource
import loading.ResourceLoader
import matching.TextMatcher
import measurement.Coordinator
import measurement.EventLog
import measurement.MeasurementConfig
import measurement.MeasurementScope
import measurement.MeasurementService
import measurement.MetadataStore
import measurement.StreamRegistry
import measurement.TaskQueue
import pooling.PooledItem
import selection.Candidate
import timing.TimeSource
import app.script.builtins.AnalyticsLogger
import tracking.RuntimeMonitor
import tracking.SdkInfo
import tracking.Session
import tracking.TaskScheduler
import tracking.TrackerContext
import tracking.TrackerSettings
import java.io.Serializable
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.IdentityHashMap
import java.util.Queue

abstract class a0_2 : m_2, KeyframedValue, LoaderFactory, MeasurementScope {
    /**
     * Set by the constructors: 3 for ViewPager2, 7 for l_2, 8 for TrackerContext, 9 for
     * MeasurementService and 11 for AccountMeta. The Int constructor stores its type argument
     * here. Only toString reads it, for 11 and 4.
     */
    @JvmField
    var kind: Int
    /**
     * Each accessor casts this to the type it needs, so calling a method that does not match the
     * stored object fails at the cast rather than returning a default.
     */
    @JvmField
    val delegate: Any?

    constructor(context: TrackerContext) : this(context, 8) {
        // This runs after the delegating constructor has already assigned kind and delegate.
        t1_2.v(context)
    }

    constructor(service: MeasurementService) : this(service, 9) {
        t1_2.v(service)
    }

    /**
     * The type picks the backing storage: 10 gives a HashMap for getOrCreate, 12 gives an identity
     * set for updateMembership, and any other value gives a deque for enqueue.
     */
    constructor(type: Int) : this(createStorage(type), type)

    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    constructor(accountMeta: AccountMeta) : this(accountMeta, 11)

    constructor(view: ViewPager2) : this(view, 3)

    constructor(pixels: l_2) : this(pixels, 7)

    final override fun C(): Rect = (delegate as m_2).C()
    open fun isAcceptable(candidate: Candidate): Boolean = true
    /**
     * Locks on the map itself, so the check, create and put steps run as one unit across threads.
     * containsKey is used so a stored null is returned as is rather than created again.
     * createValue runs while the lock is held.
     */
    fun getOrCreate(key: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        val fragmentState = delegate as MutableMap<Any?, Any?>
        synchronized(fragmentState) {
            if (!fragmentState.containsKey(key)) {
                val v = createValue(key)
                fragmentState.put(key, v)
                return v
            }
            val v = fragmentState[key]
            return v
        }
    }

    fun matchesAt(charSequence: CharSequence?, offset: Int): Boolean {
        // A null text or a negative offset is rejected. Offsets past the end are rejected too:
        // "abc" with offset 4 gives 3 - 4 = -1 and throws, while offset 3 is allowed.
        return if (charSequence == null || offset < 0 || charSequence.length - offset < 0) {
            throw IllegalArgumentException()
        } else {
            // With no TextMatcher the subclass default decides. Otherwise matcher result 0 means
            // true, 1 means false, and any other value also falls back to defaultMatch.
            val result = delegate as TextMatcher? ?: return defaultMatch()
            return when (result.matchAt(charSequence, offset)) {
                0 -> true
                1 -> false
                else -> defaultMatch()
            }
        }
    }

    abstract fun createValue(key: Any?): Any?
    abstract fun defaultMatch(): Boolean

    // The queue keeps at most 20 entries; further ones are dropped.
    fun enqueue(dispatcher: PooledItem) {
        @Suppress("UNCHECKED_CAST")
        val registeredDispatchers = delegate as Queue<PooledItem>
        // The ArrayDeque from createStorage grows without bound, so this size check is the only
        // limit. Its initial capacity of 20 matches the cap.
        if (registeredDispatchers.size < 20) {
            registeredDispatchers.offer(dispatcher)
        }
    }

    fun updateMembership(key: Any?, observed: Boolean) {
        val eCount: Int
        @Suppress("UNCHECKED_CAST")
        val items = delegate as MutableSet<Any?>
        // The size is taken before the change, so the hooks fire on the transitions between empty
        // and non-empty. Adding to an empty set fires onFirstItemAdded. Removing fires
        // onLastItemRemoved only when the key was actually present and was the sole element.
        eCount = items.size
        if (observed) {
            items.add(key)
            if (eCount == 0) {
                onFirstItemAdded()
            }
        } else {
            if (items.remove(key) && eCount == 1) {
                onLastItemRemoved()
            }
        }
    }

    fun getSession(): Session {
        val session = (delegate as TrackerContext).session
        TrackerContext.ensureInitialized(session)
        return session
    }

    fun getRequestConfig(): TimeSource {
        return (delegate as TrackerContext).clock
    }

    abstract fun onFirstItemAdded()
    abstract fun onLastItemRemoved()
    abstract fun onMessage(message: String)
    /**
     * In the With helpers, the second argument becomes the printed message and the first becomes
     * the dimensions part. Levels are android.util.Log priorities: 2 VERBOSE, 3 DEBUG, 5 WARN, 6
     * ERROR.
     */
    fun logDebug(message: Any?, data: String?) {
        log(3, data, message, null, null as Serializable?)
    }

    final override fun Q(i: Int) = (delegate as m_2).Q(i)

    fun logError(message: String?) {
        log(6, message, null, null, null as Serializable?)
    }

    fun logErrorWith(message: Any?, data: String?) {
        log(6, data, message, null, null as Serializable?)
    }

    fun logVerbose(message: String?) {
        log(2, message, null, null, null as Serializable?)
    }

    fun logVerboseWith(message: Any?, data: String?) {
        log(2, data, message, null, null as Serializable?)
    }

    fun logWarning(message: String?) {
        log(5, message, null, null, null as Serializable?)
    }

    fun logWarningWith(message: Any?, data: String?) {
        log(5, data, message, null, null as Serializable?)
    }

    fun logWarningWithCause(message: Any?, data: String?, error: Serializable?) {
        log(5, data, message, error, null as Serializable?)
    }

    fun log(
        level: Int,
        message: String?,
        dimensions: Any?,
        data: Any?,
        error: Serializable?
    ) {
        // If delegate or its logger is null, the message is only printed to logcat and no session
        // record is written.
        val serviceGoogleMap = delegate as TrackerContext?
        val eventDispatcher = serviceGoogleMap?.logger
        if (eventDispatcher != null) {
            val tag = TrackerSettings.logTag.get() as String
            // Printing is gated by Log.isLoggable for the tag read from TrackerSettings. The
            // session record below does not depend on this check.
            if (Log.isLoggable(tag, level)) {
                val msg = formatMessage(message, dimensions, data, error)
                Log.println(level, tag, msg)
            }

            // Warnings and errors are also written into the active session, capped at 1024 chars.
            if (level >= 5) synchronized(eventDispatcher) {
                t1_2.v(message)
                // The flag is 'C' when the logger's monitor is enabled and 'c' otherwise.
                val appCheckType = if (eventDispatcher.getMonitor().isEnabled()) {
                    eventDispatcher.getMonitor()
                    'C'
                } else {
                    eventDispatcher.getMonitor()
                    'c'
                }

                // Indexes the string by priority, so 5 gives 'W' and 6 gives 'E'.
                val levelStr = "01VDIWEA?"[level]
                // The record is "3", then the level letter, then the C/c flag, then
                // SdkInfo.version and ":", then the formatted text. Unlike the logcat path, each
                // extra part here first goes through AnalyticsLogger.sanitize.
                val base = "3" + levelStr + appCheckType + SdkInfo.version + ":" + formatMessage(
                    message,
                    AnalyticsLogger.sanitize(dimensions),
                    AnalyticsLogger.sanitize(data),
                    AnalyticsLogger.sanitize(error)
                )
                // Anything beyond the first 1024 characters is cut off.
                val appCheck =
                    if (base.length > 1024) base.substring(
                        0,
                        1024
                    ) else base
                // The session comes from the logger's own delegate, not from this object's
                // delegate. If that session is null or inactive, the record is dropped.
                val sessionState = eventDispatcher.delegate as TrackerContext
                val activeSession = sessionState.session?.takeIf { it.active }
                if (activeSession != null) {
                    activeSession.buffer.append(appCheck)
                }

                Unit
            }
        } else {
            val tag = TrackerSettings.logTag.get() as String
            if (Log.isLoggable(tag, level)) {
                val msg = formatMessage(message, dimensions, data, error)
                Log.println(level, tag, msg)
            }
        }
    }

    final override fun c(value: x0_2) = (delegate as m_2).c(value)
    final override fun d(): v_2 = (delegate as m_2).d()
    @Suppress("UNCHECKED_CAST")
    final override fun getItems(): List<Any?> {
        return delegate as List<Any?>
    }

    /**
     * True for an empty list, or for a single entry whose FrameEntry reports constant. Two or more
     * entries always give false.
     */
    final override fun isComplete(): Boolean {
        val items = delegate as List<*>
        return items.isEmpty() || items.size == 1 && (items[0] as FrameEntry).isConstant()
    }

    final override fun build(newStatus: LoaderRegistry): ResourceLoader {
        // newStatus is not used; the loader is built only from the delegate with index 2.
        return IndexedLoader(delegate as LoaderSource, 2)
    }

    override fun toString(): String {
        // For kind 4, a non-empty list prints as "values=[a, b]" and an empty one as "". Kinds
        // other than 11 and 4 use the default Object string.
        when (kind) {
            11 -> {
                return "BaseData(accountMeta=${delegate as AccountMeta?})"
            }

            4 -> {
                val sb = StringBuilder()
                if ((delegate as List<*>).isNotEmpty()) {
                    sb.append("values=").append(Arrays.toString((delegate as List<*>).toTypedArray()))
                }

                return sb.toString()
            }

            else -> return super.toString()
        }
    }

    final override fun y() = (delegate as m_2).y()
    final override fun z(v: v_2) = (delegate as m_2).z(v)
    final override fun getContext(): Context = (delegate as MeasurementService).context
    final override fun getClock(): TimeSource = (delegate as MeasurementService).timeSource
    final override fun getDefaults(): SharedDefaults = (delegate as MeasurementService).defaults
    /**
     * The event log and task queue go through checkStarted before being returned. The coordinator
     * and streams go through checkInitialized instead, and context, clock, defaults, metadata and
     * config are returned without a check.
     */
    final override fun getEventLog(): EventLog {
        val log = (delegate as MeasurementService).eventLog
        MeasurementService.checkStarted(log)
        return log
    }

    final override fun getTaskQueue(): TaskQueue {
        val queue = (delegate as MeasurementService).taskQueue
        MeasurementService.checkStarted(queue)
        return queue
    }

    open fun onStart() {
        // Checks the task queue with checkStarted first, then forwards the start call to it.
        val queue = (delegate as MeasurementService).taskQueue
        MeasurementService.checkStarted(queue)
        queue.onStart()
    }

    fun getAppContext(): Context {
        return (delegate as TrackerContext).appContext
    }

    fun getCache(): AnalyticsContext {
        val cache = (delegate as TrackerContext).cache
        t1_2.v(cache)
        return cache
    }

    fun getCoordinator(): Coordinator {
        val coordinator = (delegate as MeasurementService).coordinator
        MeasurementService.checkInitialized(coordinator)
        return coordinator
    }

    fun getMonitor(): RuntimeMonitor {
        return (delegate as TrackerContext).monitor
    }

    fun getTracker(): AnalyticsLogger {
        val logger = (delegate as TrackerContext).logger
        TrackerContext.ensureInitialized(logger)
        return logger
    }

    fun getScheduler(): TaskScheduler {
        val scheduler = (delegate as TrackerContext).scheduler
        TrackerContext.ensureInitialized(scheduler)
        return scheduler
    }

    fun getMetadata(): MetadataStore {
        return (delegate as MeasurementService).metadata
    }

    fun getConfigProvider(): MeasurementConfig {
        return (delegate as MeasurementService).config
    }

    fun getStreams(): StreamRegistry {
        val streams = (delegate as MeasurementService).streams
        MeasurementService.checkInitialized(streams)
        return streams
    }

    companion object {
        @JvmStatic
        fun formatMessage(message: String?, dimensions: Any?, data: Any?, error: Serializable?): String {
            val dim = toStringSafe(dimensions)
            val actionLabel = toStringSafe(data)
            val actionValue = toStringSafe(error)
            val sb = StringBuilder()
            var separator = ""
            if (!TextUtils.isEmpty(message)) {
                sb.append(message)
                separator = ": "
            }

            if (!TextUtils.isEmpty(dim)) {
                sb.append(separator).append(dim)
                separator = ", "
            }

            if (!TextUtils.isEmpty(actionLabel)) {
                sb.append(separator).append(actionLabel)
                separator = ", "
            }

            if (!TextUtils.isEmpty(actionValue)) {
                sb.append(separator).append(actionValue)
            }

            return sb.toString()
        }

        @JvmStatic
        fun toStringSafe(data: Any?): String {
            return when {
                // Null maps to "", so formatMessage treats a missing part the same as an empty
                // string and leaves it out.
                data == null -> ""
                data is String -> data
                data is Boolean -> if (data === java.lang.Boolean.TRUE) "true" else "false"
                data is Throwable -> data.toString()
                else -> data.toString()
            }
        }

        private fun createStorage(i: Int): Any {
            when (i) {
                10 -> return HashMap<Any?, Any?>()
                // Built over an IdentityHashMap, so membership compares by reference. Two equal
                // but distinct keys count as separate items in updateMembership.
                12 -> return Collections.newSetFromMap(IdentityHashMap<Any?, Boolean>())
                else -> {
                    val chars = CharTable.chars
                    return ArrayDeque<Any>(20)
                }
            }
        }
    }
}
