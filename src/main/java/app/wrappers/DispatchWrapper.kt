/*
 * DispatchWrapper is one adapter object that stands in for many unrelated callback, factory and
 * accessor interfaces, and the `kind` chosen by a constructor decides what `delegate` holds and
 * which branch of a multi-role method runs. Almost every method casts `delegate` to the one type
 * it needs, so a method only works on an instance built with a matching constructor; otherwise the
 * cast throws ClassCastException. The event-session methods share a HashMap delegate and are all
 * synchronized on this instance, so `dispatchEvents` can call `getOrCreateSession` under the same
 * reentrant lock. Other groups cover menu hover scheduling, binder calls to SMS-retriever and
 * wallet services, and turning a query cursor into a map.
 */
package app.wrappers

import adapters.ConversionAdapter
import android.content.ClipData
import android.content.ContentResolver
import android.content.res.AssetManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Parcel
import android.os.RemoteException
import android.os.SystemClock
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.camera.core.impl.Config.OptionPriority
import androidx.camera.core.impl.c0_2
import androidx.camera.core.impl.h1_2
import androidx.camera.core.impl.m0_2
import androidx.camera.core.impl.p0_2
import androidx.camera.core.impl.s0_2
import androidx.camera.core.impl.t0_2
import androidx.lifecycle.t1_2
import androidx.profileinstaller.ProfileInstallReceiver
import api.ApiClient
import api.ServiceCall
import api.ServiceClient
import app.script.builtins.CustomEvaluator
import app.script.builtins.EvaluatorHolder
import app.script.builtins.ScriptLog
import app.sms.SmsConstants
import app.sms.SmsRetrieverApiClient
import app.sms.SmsRetrieverCallbackStub
import app.sms.SmsRetrieverServiceProxy
import appbar.ToolbarActionBarAdapter
import attribution.AttributionIds
import callbacks.EngineCallback
import camera.ConfigSource
import cameraoptions.TargetOptions
import collection.CompactMap
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.measurement.m4_2
import config.ConfigDefaults
import events.EventsLogger
import events.LoggedEvent
import events.SessionEventBuffer
import events.StoredEvents
import events.TokenAppKey
import factory.ObjectFactory
import fetch.AssetStreamFetcher
import fetch.ContentFetcher
import fetch.ResourceFetcher
import guard.CrashGuard
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import loaders.AssetResourceLoader
import loaders.AssetSourceFactory
import loaders.ConvertingLoader
import loaders.LoaderFactory
import loaders.LoaderRegistry
import loaders.ResourceLoader
import loaders.UriFetcherFactory
import loaders.UriResourceLoader
import lookup.AttributionLookup
import menu.CascadingPopup
import menu.HoverOpenRunnable
import menu.MenuItemModel
import menu.MenuModel
import menu.ShownMenu
import options.OptionMatcher
import pool.EngineFactoryArgs
import profile.DiagnosticsListener
import profile.ProfileInstallation
import quirks.ConfigOverrideQuirk
import quirks.DeviceQuirk
import quirks.DeviceQuirkRegistry
import request.RequestResult
import request.RequestSource
import results.ResultConsumer
import results.ResultForwarder
import sdk.SdkContext
import storage.StorageHandle
import tasks.CancelListener
import tasks.TaskSource
import viewcompat.ContentInfoAccess
import viewcompat.InsetsBuilderApi29
import viewcompat.InsetsBuilderApi30
import viewcompat.InsetsBuilderBase
import viewcompat.InsetsBuilderImpl
import viewcompat.InsetsState
import viewcompat.MenuItemProvider
import wallet.ReadyToPayRequest
import walletclient.ParcelHelper
import walletclient.ReadyToPayCallbackStub
import walletclient.WalletServiceClient
import walletclient.WalletServiceProxy
import widget.ActionMenuListener
import widget.MenuHoverListener
import widget.MenuItemClickHandler
import widget.PopupMenuListener

// One class serves several unrelated roles; [kind] selects the behaviour and [delegate] holds the wrapped object.
open class DispatchWrapper(
    @JvmField var kind: Int,
    @JvmField var delegate: Any?,
) : MenuHoverListener, MenuItemClickHandler, PopupMenuListener, ActionMenuListener, t0_2, h1_2, ContentInfoAccess,
    DiagnosticsListener, ObjectFactory, LoaderFactory, AssetSourceFactory, UriFetcherFactory, ServiceCall,
    ResultConsumer, CustomEvaluator, CancelListener {
    /**
     * The trailing 0 is passed to AssetStreamFetcher unchanged; the manager and path come straight
     * from the caller.
     */
    override fun createAssetFetcher(manager: AssetManager, s1: String): AssetStreamFetcher = AssetStreamFetcher(manager, s1, 0)
    /**
     * The option lookups here and in G, S, W, a0, b0, k and q hand this wrapper, not the delegate,
     * to ConfigDefaults.
     */
    override fun E(c: androidx.camera.core.impl.c_2): Any? = ConfigDefaults.retrieveOption(this, c)
    override fun G(): Set<androidx.camera.core.impl.c_2> = ConfigDefaults.listOptions(this)
    /**
     * The ContentInfo accessors (flags, source, clip, getContentInfo) only work on the kind 11
     * instance built from a ContentInfo.
     */
    override fun getFlags(): Int = (delegate as ContentInfo).flags
    override fun L(): m0_2 = delegate as m0_2
    override fun onDiagnosticEvent() { ProfileInstallation.logListener.onDiagnosticEvent() }
    override fun getContentInfo(): ContentInfo = delegate as ContentInfo
    /**
     * The shared listener is told first, so the result is logged even if the delegate is not a
     * ProfileInstallReceiver and the cast then throws.
     */
    override fun onResult(i: Int, o1: Any?) { ProfileInstallation.logListener.onResult(i, o1); (delegate as ProfileInstallReceiver).setResultCode(i) }
    override fun getSource(): Int = (delegate as ContentInfo).source
    override fun S(c: androidx.camera.core.impl.c_2): Set<OptionPriority> = ConfigDefaults.getPriorities(this, c)
    override fun W(matcher: OptionMatcher) { ConfigDefaults.findOptions(this, matcher) }
    override fun a0(c: androidx.camera.core.impl.c_2): OptionPriority = ConfigDefaults.getOptionPriority(this, c)
    override fun b0(c: androidx.camera.core.impl.c_2, o1: Any?): Any? = ConfigDefaults.retrieveOptionOrDefault(this, c, o1)
    override fun accept(result: RequestResult) { (delegate as ResultForwarder).accept(result) }
    /**
     * Opens the submenu after o once the pointer rests on it, for example with three shown menus
     * and o at index 1 the runnable gets index 2, and with o at index 2 it gets null.
     */
    override fun onHoverEnter(o: MenuModel, q: MenuItemModel) {
        val popup = delegate as CascadingPopup
        val handler: Handler = popup.hoverHandler
        // A null token removes every pending callback, so hovering a new item cancels any open
        // still pending from an earlier hover.
        handler.removeCallbacksAndMessages(null)
        val size = popup.shownMenus.size
        var i = 0
        // Linear search by identity, not equals; i ends as -1 when o is not among the shown menus,
        // and then nothing is scheduled.
        while (true) {
            if (i >= size) {
                i = -1
                break
            }
            if (o === (popup.shownMenus[i] as ShownMenu).menu) {
                break
            }
            i++
        }
        if (i == -1) {
            return
        }
        i++
        val next = if (i < popup.shownMenus.size) popup.shownMenus[i] as ShownMenu else null
        val runnable = HoverOpenRunnable(this, next, q, o, 0)
        // postAtTime runs on the uptime clock, so the 200 ms delay must be added to uptimeMillis
        // rather than wall time.
        val time = SystemClock.uptimeMillis() + 200L
        // Using o as the token lets onHoverExit cancel just this pending open without touching
        // other menus' callbacks.
        popup.hoverHandler.postAtTime(runnable, o, time)
    }
    fun getConfigBuilder(): InsetsState = (delegate as InsetsBuilderImpl).build()
    override fun create(): Any? {
        val args = delegate as EngineFactoryArgs
        return com.bumptech.glide.load.engine.b_2(args.source as RequestSource, args.callback as EngineCallback)
    }
    @Synchronized
    fun getCachedToken(accessTokenAppIdPair: TokenAppKey): SessionEventBuffer? = (delegate as HashMap<*, *>)[accessTokenAppIdPair] as SessionEventBuffer?
    override fun getClip(): ClipData? = (delegate as ContentInfo).clip
    @Synchronized
    fun totalEventCount(): Int = (delegate as HashMap<*, SessionEventBuffer>).values.sumOf { it.countEvents() }
    @Synchronized
    fun getOrCreateSession(b: TokenAppKey): SessionEventBuffer? {
        var q = (delegate as HashMap<TokenAppKey, SessionEventBuffer>)[b]
        if (q == null) {
            val context = SdkContext.getApplicationContext()
            val c: AttributionIds? = AttributionLookup.fetchIdentifiers(context)

            // Without attribution identifiers no buffer is built, so the method returns null and
            // the map stays unchanged.
            q = if (c == null) null else SessionEventBuffer(c, EventsLogger.shared.getDeviceGuid(context))
        }

        if (q == null) {
            return null
        }
        (delegate as HashMap<TokenAppKey, SessionEventBuffer>)[b] = q
        return q
    }

    override fun Y(): c0_2 = c0_2(p0_2.a(delegate as m0_2))
    /**
     * Only RemoteException is caught and becomes null after logging; any other exception from the
     * proxy reaches the caller.
     */
    override fun evaluate(s1: String, map: HashMap<*, *>): Any? {
        return try {
            (delegate as EvaluatorHolder).proxy.evaluate(s1, map)
        } catch (e: RemoteException) {
            ScriptLog.error("Error calling customEvaluator proxy:" + e.message)
            null
        }
    }

    @Synchronized
    fun getStateKeys(): Set<*> {
        // The key set is a live view of the map, so later additions and removals show through it.
        return (delegate as HashMap<*, *>).keys
    }

    override fun k(c: androidx.camera.core.impl.c_2): Boolean = ConfigDefaults.containsOption(this, c)
    /**
     * Kind 16 reads from an AssetManager, and kind 17 converts through the ConversionAdapter that
     * the int constructor created with this as owner; every other kind falls back to a Uri loader
     * using this as the fetcher factory.
     */
    override fun build(z: LoaderRegistry): ResourceLoader = when (kind) {
        16 -> AssetResourceLoader(delegate as AssetManager, this)
        17 -> ConvertingLoader(delegate as ConversionAdapter, 1)
        else -> UriResourceLoader(this)
    }
    /**
     * Cancels only callbacks posted with o as token, which is the delayed open queued by
     * onHoverEnter for that menu.
     */
    override fun onHoverExit(o: MenuModel, item: MenuItem) { (delegate as CascadingPopup).hoverHandler.removeCallbacksAndMessages(o) }
    override fun onCanceled() { (delegate as TaskSource).task.cancel() }
    override fun q(
        c: androidx.camera.core.impl.c_2,
        priority: OptionPriority
    ): Any? = ConfigDefaults.retrieveOptionWithPriority(this, c, priority)
    override fun createFetcher(uri: Uri): ResourceFetcher = ContentFetcher(1, delegate as ContentResolver, uri)
    /**
     * Only kind 11 prints the wrapped ContentInfo; every other kind uses the default Object text.
     */
    override fun toString(): String = when (kind) {
        11 -> "ContentInfoCompat{" + (delegate as ContentInfo) + "}"
        else -> super.toString()
    }
    /**
     * Kind 22 makes a blocking call to the SMS retriever service carrying only a callback binder;
     * any other kind sends the wrapped ReadyToPayRequest and client extras one-way, so results
     * return through the callback.
     */
    override fun execute(j: ApiClient, o1: Any?) {
        when (kind) {
            22 -> {
                val client: ServiceClient = j as SmsRetrieverApiClient
                val taskSource = o1 as TaskSource
                val service = client.getService() as SmsRetrieverServiceProxy
                val callback = SmsRetrieverCallbackStub(taskSource)
                val parcel = Parcel.obtain()
                // The interface token must match the remote service's descriptor, or the receiving
                // side rejects the transaction.
                parcel.writeInterfaceToken("com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService")
                SmsConstants.flag
                parcel.writeStrongBinder(callback)
                val reply = Parcel.obtain()
                try {
                    // Flag 0 makes the call synchronous, so readException can rethrow an error
                    // raised by the service; a RemoteException here is not caught and reaches the
                    // caller.
                    service.remote.transact(1, parcel, reply, 0)
                    reply.readException()
                } finally {
                    parcel.recycle()
                    reply.recycle()
                }
            }

            else -> {
                val client = j as WalletServiceClient
                val taskSource = o1 as TaskSource
                val request = delegate as ReadyToPayRequest
                val callback = ReadyToPayCallbackStub(0, taskSource)
                // The try also covers getService and the parcel writes, so a RemoteException from
                // any of them lands in the catch below.
                try {
                    val service = client.getService() as WalletServiceProxy
                    val bundle = client.getExtras()
                    val parcel = Parcel.obtain()
                    parcel.writeInterfaceToken("com.google.android.gms.wallet.internal.IOwService")
                    ParcelHelper.writeParcelable(parcel, request)
                    ParcelHelper.writeParcelable(parcel, bundle)
                    parcel.writeStrongBinder(callback)
                    try {
                        // One-way call; the result arrives through the callback binder.
                        service.remote.transact(14, parcel, null, 1)
                    } finally {
                        // Recycled right after the one-way send, since no reply parcel is used.
                        parcel.recycle()
                    }
                } catch (e: RemoteException) {
                    Log.e("WalletClientImpl", "RemoteException during isReadyToPay", e)
                    val status = Status.g
                    val emptyExtras = Bundle.EMPTY
                    // The callback was built with type 0, so this branch always runs here and
                    // completes the task source with the status and a false result.
                    when (callback.callbackType) {
                        0 -> t1_2.e1(status, false, callback.taskSource)
                        else -> {}
                    }
                }
            }
        }
    }
    override fun z(): androidx.camera.core.impl.v_2 = delegate as androidx.camera.core.impl.v_2
    fun getSerializedSize(): Int = (delegate as androidx.datastore.preferences.protobuf.i_2).size()
    fun queryMap(): Any? {
        val loader = delegate as m4_2
        val cursor: Cursor? = loader.a.query(loader.b, m4_2.i, null, null, null)
        if (cursor == null) {
            return Collections.emptyMap<Any, Any>()
        }
        val map: MutableMap<String?, String?>
        try {
            val count = cursor.count
            if (count == 0) {
                return Collections.emptyMap<Any, Any>()
            }
            // Up to 256 rows use CompactMap; above that a HashMap sized to count with load factor
            // 1.0 holds every row without resizing, for example 300 rows give a 512-slot table
            // whose threshold is 512.
            map = if (count <= 256) CompactMap(count) else HashMap(count, 1.0f)
            while (cursor.moveToNext()) {
                // Column 0 is the key and column 1 the value; when a key repeats, the later row
                // overwrites the earlier one.
                map[cursor.getString(0)] = cursor.getString(1)
            }
        } finally {
            // Closing in finally also covers the early return for an empty cursor.
            cursor.close()
        }
        return map
    }
    /**
     * With the access-ordered map built by the no-argument constructor, putting an existing key
     * also moves it to the most recently used end; the previous value or null is returned.
     */
    fun putEntry(key: Any, value: Any): Any? = (delegate as LinkedHashMap<Any, Any>).put(key, value)
    fun dispatchMenuItem(item: MenuItem): Boolean = when (kind) {
        // Kind 2 hands the item to the window callback with feature id 0.
        2 -> (delegate as ToolbarActionBarAdapter).windowCallback.onMenuItemSelected(0, item)
        else -> {
            val toolbar = delegate as Toolbar
            // any stops at the first provider that reports the item handled, so later providers
            // never see it.
            val r = (toolbar.T.providers as CopyOnWriteArrayList<MenuItemProvider>).any { it.handleMenuItem(item) }
            if (r) true else {
                val b4 = toolbar.M0
                // When no provider handles the item, it goes to the wrapper in the toolbar's M0
                // field, recursing the same way, and yields false when that field is null.
                b4 != null && (b4 as DispatchWrapper).dispatchMenuItem(item)
            }
        }
    }
    @Synchronized
    fun dispatchEvents(p: StoredEvents) {
        // A guarded StoredEvents is skipped entirely, and reading its entries is not attempted.
        val events = if (CrashGuard.isCrashing(p)) {
            null
        } else {
            try {
                p.eventMap.entries
            } catch (e: Throwable) {
                CrashGuard.handleThrowable(p, e); null
            }
        }

        // If the guard reports a crash or reading entries threw, events is null and nothing is
        // dispatched; the throwable was already handed to CrashGuard.
        events?.forEach { (key, list) ->
            getOrCreateSession(key)?.let { session -> (list as List<LoggedEvent>).forEach(session::addEvent) }
        }
    }

    // Sets the target class and, if missing, a unique target name on the wrapped config.
    private fun applyTargetDefaults() {
        val config = delegate as m0_2
        val targetClass = (try {
            config.E(TargetOptions.targetClass)
        } catch (e: IllegalArgumentException) {
            null
        }) as Class<*>?
        if (targetClass != null && targetClass != ConfigSource::class.java) {
            throw IllegalArgumentException("Invalid target class configuration for $this: $targetClass")
        }
        config.e(TargetOptions.targetClass, ConfigSource::class.java)
        val targetName = try {
            config.E(TargetOptions.targetName)
        } catch (e: IllegalArgumentException) {
            null
        }
        // An existing target name is kept; otherwise a name such as ConfigSource's canonical name,
        // a dash and a random UUID is written, so each instance gets a distinct name.
        if (targetName == null) {
            val s1 =
                ConfigSource::class.java.canonicalName + "-" + UUID.randomUUID()
            config.e(TargetOptions.targetName, s1)
        }
    }

    /**
     * Kind 9 with an empty LinkedHashMap in access order, the map that putEntry writes to.
     */
    constructor() : this(9, LinkedHashMap<Any?, Any?>(0, 0.75f, true))
    constructor(delegate: Any?, kind: Int) : this(kind, delegate)
    /**
     * Every entry is stored under the same ComponentKey class key, so only the value of the last
     * entry iterated remains, and an empty set leaves the map empty.
     */
    constructor(set: Set<ComponentEntry>) : this(0, HashMap<Any?, Any?>()) {
        for (b in set) {
            (delegate as MutableMap<Any?, Any?>)[ComponentKey::class.java] = b.value
        }
    }
    constructor(s0: s0_2) : this(5, null) {
        // Holds the quirk's value, or null when the quirk source has no ConfigOverrideQuirk.
        delegate = (s0.d(ConfigOverrideQuirk::class.java) as ConfigOverrideQuirk?)?.value
    }
    /**
     * Only 8, 12, 17, 19 and 25 keep their kind; any other number is replaced by kind 6 with the
     * device quirk as delegate, so DispatchWrapper(3) ends up with kind 6.
     */
    constructor(i: Int) : this(i, null) {
        when (i) {
            8 -> {
                // A fresh config gets the same target class and name defaults as one passed in.
                delegate = m0_2.b()
                applyTargetDefaults()
            }

            12 -> {
                val sdk = Build.VERSION.SDK_INT
                // API 30 and up, exactly 29, and below 29 each get their own builder; the same
                // split appears in the InsetsState constructor.
                delegate = if (sdk >= 30) {
                    InsetsBuilderApi30()
                } else if (sdk >= 29) {
                    InsetsBuilderApi29()
                } else {
                    InsetsBuilderBase()
                }
            }

            // The adapter is given this wrapper, so kind 17's build and the adapter refer to each
            // other.
            17 -> delegate = ConversionAdapter(this, 16)

            19 -> delegate = HashMap<Any?, Any?>()

            25 -> {}

            else -> {
                kind = 6
                delegate = DeviceQuirkRegistry.quirks.d(DeviceQuirk::class.java) as DeviceQuirk?
            }
        }
    }
    /**
     * Same SDK split as kind 12, but the builder starts from the given InsetsState instead of
     * empty.
     */
    constructor(v2: InsetsState) : this(12, null) {
        delegate = when {
            Build.VERSION.SDK_INT >= 30 -> InsetsBuilderApi30(v2)
            Build.VERSION.SDK_INT >= 29 -> InsetsBuilderApi29(v2)
            else -> InsetsBuilderBase(v2)
        }
    }
    constructor(info: ContentInfo) : this(11, info)
    /**
     * Applying the defaults here throws IllegalArgumentException when the supplied config already
     * names a target class other than ConfigSource.
     */
    constructor(b: m0_2) : this(8, b) {
        applyTargetDefaults()
    }
    constructor(b: StorageHandle) : this(10, b)
}
