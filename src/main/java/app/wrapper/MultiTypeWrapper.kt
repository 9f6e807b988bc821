/*
 * Wraps one value together with an integer kind and lets that pair stand in for many unrelated
 * callback, loader, writer and selector interfaces. Each secondary constructor chooses what goes
 * into value and which kind number it gets. Each method casts value to the type its role needs, so
 * calling a method on an instance built for another role fails with ClassCastException. Only
 * toString and build branch on kind. The companion object supplies helpers that choose the initial
 * value, plus two static factories for data URL streams and camera dynamic range wrappers.
 */
package app.wrapper

import analytics.ToStringHelper
import android.content.ClipData
import android.content.ContentResolver
import android.content.res.AssetFileDescriptor
import android.content.res.Resources
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.params.DynamicRangeProfiles
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.ParcelFileDescriptor
import android.os.RemoteException
import android.system.ErrnoException
import android.system.Os
import android.system.OsConstants
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.WindowInsetsController
import androidx.camera.core.impl.Config
import androidx.camera.core.impl.c_2
import androidx.camera.core.impl.d_2
import androidx.camera.core.impl.k_2
import androidx.camera.core.impl.p0_2
import androidx.camera.core.impl.s0_2
import androidx.camera.core.impl.v_2
import androidx.datastore.preferences.protobuf.b_2
import androidx.datastore.preferences.protobuf.f0_2
import androidx.datastore.preferences.protobuf.h1_2
import androidx.datastore.preferences.protobuf.i_2
import androidx.datastore.preferences.protobuf.p_2
import com.google.android.gms.common.internal.ApiExceptionUtil
import api.ApiClient
import api.RequestHandler
import app.cache.CacheKeyDigester
import camera.CharacteristicsMap
import com.bumptech.glide.load.ImageHeaderParser
import com.google.android.gms.common.api.Status
import app.compat.CompatUtils
import dynamic.DeferredLifecycleHelper
import com.google.android.gms.dynamic.LifecycleDelegate
import dynamic.LifecycleHelper
import dynamic.LifecycleOperation
import dynamicrange.DynamicRangesDefault
import dynamicrange.DynamicRangesWrapper
import events.Listener
import factory.ObjectFactory
import fetch.ContentResolverFetcher
import fetch.DataFetcher
import fetch.DataRewinder
import holder.DescriptorHolder
import host.Host
import imagetype.ImageTypeParser
import listeners.ScriptCallback
import listeners.StateObserver
import model.FetcherFactory
import model.ModelLoader
import model.ModelLoaderProvider
import model.ModelRegistry
import model.ResourceLoader
import model.UrlModelLoader
import pool.PoolEntry
import quirk.ScopedConfig
import script.CustomEvaluator
import script.ScriptEngineHolder
import script.ScrollState
import selection.ItemSelector
import selection.SelectionListener
import tasks.ConfigFetchTask
import tasks.TaskContinuation
import tasks.TaskResultSource
import taskutil.SailOperations
import util.Constants
import viewcompat.ClipDataApi31
import viewcompat.ClipDataLegacy
import viewcompat.InsetsHolder
import viewcompat.LegacyInsetsHolder
import wallet.PaymentDataRequest
import wallet.WalletConstants
import walletclient.ParcelUtils
import walletclient.PaymentDataCallback
import walletclient.WalletClient
import walletclient.WalletServiceProxy
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayDeque
import java.util.Collections
import java.util.LinkedList
import java.util.Queue
import app.compat.containsOption
import app.compat.getOptionKeys
import app.compat.getOptionPriority
import app.compat.getOptionValue
import app.compat.getOptionValueOrDefault
import app.compat.getOptionsFor
import app.compat.setListener
import com.google.android.gms.tasks.Tasks

open class MultiTypeWrapper(@JvmField val value: Any?, @JvmField val kind: Int) : StateObserver,
    ScriptCallback, k_2, DataRewinder, ObjectFactory, ModelLoaderProvider, FetcherFactory,
    RequestHandler, CustomEvaluator, TaskContinuation, SelectionListener {

    constructor(engine: ScriptEngineHolder) : this(engine, 24)

    /**
     * A null helper throws right here, so an instance of kind 25 always holds a non-null value.
     */
    constructor(helper: LifecycleHelper?) : this(helper ?: throw NullPointerException("null reference"), 25)

    /**
     * Kind 21 starts as an empty string map with the text stored under "&pa"; toString later
     * strips the leading "&", so it prints as "pa".
     */
    constructor(text: String) : this(HashMap<String, String>(), 21) {
        put("&pa", text)
    }

    constructor(descriptor: ParcelFileDescriptor) : this(DescriptorHolder(descriptor, 17), 14)

    /**
     * The initial value depends on kind: 2 and 19 get an ArrayDeque, 7 gets a d_2 around a fresh
     * Object, and any other kind gets a HashSet.
     */
    constructor(kind: Int) : this(initialValue(kind), kind)

    constructor(quirks: s0_2) : this(quirks.d(ScopedConfig::class.java) as ScopedConfig?, 5)

    constructor(view: View, kind: Int) : this(viewValue(view, kind), kind)

    /**
     * checkOutput throws NullPointerException("output") before the body runs; the body then stores
     * this instance in the output's c field, linking the two objects both ways.
     */
    constructor(output: p_2?) : this(checkOutput(output), 11) {
        (value as p_2).c = this
    }

    constructor(controller: WindowInsetsController) : this(controllerHolder(controller), 10)

    constructor(host: Host) : this(host, 8)

    /**
     * The clip data holder class depends on the running API level, with ClipDataApi31 from API 31
     * on; both receive the same data and source.
     */
    constructor(data: ClipData, source: Int) : this(
        if (Build.VERSION.SDK_INT >= 31) ClipDataApi31(data, source) else ClipDataLegacy(data, source),
        9
    )

    override fun onStateChanged(state: Int) {}

    /**
     * This and the other option methods (G, S, a0, b0, k, q) pass this instance to the app.compat
     * helpers rather than reading value themselves.
     */
    final override fun E(option: c_2): Any? {
        return getOptionValue(this, option)
    }

    final override fun G(): Set<Any?> {
        return getOptionKeys(this)
    }

    /**
     * Locks on the set itself while wrapping it, but what comes back is a read-only view and not a
     * copy, so later changes to the set show through it.
     */
    fun snapshot(): Set<Any?> {
        synchronized(value as Set<*>) {
            return Collections.unmodifiableSet(value as Set<Any?>)
        }
    }

    @Throws(IOException::class)
    fun getType(parser: ImageTypeParser): ImageHeaderParser.ImageType? {
        val stream = value
        try {
            return parser.parse(stream as InputStream)
        } finally {
            // Leave the stream rewound for whoever reads it next.
            (stream as InputStream).reset()
        }
    }

    /**
     * Assigns the delegate before running the queued operations so they can reach it, runs them in
     * queue order, then empties the queue and drops the saved state.
     */
    fun onDelegateCreated(delegate: LifecycleDelegate) {
        val helper = value as DeferredLifecycleHelper
        helper.delegate = delegate
        for (operation in helper.operations as LinkedList<LifecycleOperation>) {
            val current = helper.delegate
            operation.run()
        }
        (helper.operations as LinkedList<*>).clear()
        helper.savedState = null
    }

    @Synchronized
    fun release(entry: PoolEntry) {
        entry.key = null
        entry.data = null
        (value as Queue<Any?>).offer(entry)
    }

    final override fun S(option: c_2): Set<Any?> {
        return getOptionsFor(this, option)
    }

    final override fun W(listener: Listener) {
        setListener(this, listener)
    }

    @Throws(IOException::class)
    final override fun getDescriptor(): ParcelFileDescriptor {
        val holder = value as DescriptorHolder
        try {
            Os.lseek((holder.value as ParcelFileDescriptor).fileDescriptor, 0L, OsConstants.SEEK_SET)
        } catch (e: ErrnoException) {
            throw IOException(e)
        }
        return holder.value as ParcelFileDescriptor
    }

    final override fun select(index: Int) {
        (value as ItemSelector).select(index)
    }

    final override fun a0(option: c_2): Config.OptionPriority {
        return getOptionPriority(this, option)
    }

    override fun onErrorCode(code: Int) {}

    final override fun b0(option: c_2, defaultValue: Any?): Any? {
        return getOptionValueOrDefault(this, option, defaultValue)
    }

    final override fun clearSelection() {
        (value as ItemSelector).clearSelection()
    }

    @Throws(IOException::class)
    fun writeBool(fieldNumber: Int, value: Boolean) {
        (this.value as p_2).v0(fieldNumber, value)
    }

    /**
     * Each call creates a new SHA-256 digester; if the algorithm is unavailable, the checked
     * exception is rethrown unchecked.
     */
    final override fun createDigester(): Any {
        return when (kind) {
            else -> {
                try {
                    CacheKeyDigester(MessageDigest.getInstance("SHA-256"))
                } catch (e: NoSuchAlgorithmException) {
                    throw RuntimeException(e)
                }
            }
        }
    }

    @Throws(IOException::class)
    fun writeBytes(fieldNumber: Int, value: i_2) {
        (this.value as p_2).x0(fieldNumber, value)
    }

    final override fun onDetach() {}

    @Throws(IOException::class)
    fun writeDouble(fieldNumber: Int, value: Double) {
        (this.value as p_2).B0(fieldNumber, java.lang.Double.doubleToRawLongBits(value))
    }

    @Throws(IOException::class)
    fun writeEnum(fieldNumber: Int, value: Int) {
        (this.value as p_2).D0(fieldNumber, value)
    }

    @Throws(IOException::class)
    fun writeFixed32(fieldNumber: Int, value: Int) {
        (this.value as p_2).z0(fieldNumber, value)
    }

    /**
     * The engine's result is not passed back: this method returns null whether or not the call
     * succeeds, and a RemoteException is only logged.
     */
    final override fun evaluate(script: String?, parameters: HashMap<*, *>?): Any? {
        try {
            (value as ScriptEngineHolder).engine.evaluate(script, parameters)
        } catch (e: RemoteException) {
            ScrollState.logError("Error calling customEvaluator proxy:" + e.message)
        }
        return null
    }

    @Throws(IOException::class)
    fun writeFixed64(fieldNumber: Int, value: Long) {
        (this.value as p_2).B0(fieldNumber, value)
    }

    @Throws(IOException::class)
    fun writeFloat(value: Float, fieldNumber: Int) {
        (this.value as p_2).z0(fieldNumber, java.lang.Float.floatToRawIntBits(value))
    }

    @Throws(IOException::class)
    fun writeGroup(fieldNumber: Int, schema: h1_2, field: Any?) {
        val cur = value as p_2
        val message = field as b_2?
        // Groups are framed by a start tag (wire type 3) and an end tag (wire type 4).
        cur.J0(fieldNumber, 3)
        schema.i(message, cur.c)
        cur.J0(fieldNumber, 4)
    }

    final override fun k(option: c_2): Boolean {
        return containsOption(this, option)
    }

    @Throws(IOException::class)
    fun writeInt32(fieldNumber: Int, value: Int) {
        (this.value as p_2).D0(fieldNumber, value)
    }

    @Throws(IOException::class)
    fun writeInt64(fieldNumber: Int, value: Long) {
        (this.value as p_2).M0(fieldNumber, value)
    }

    /**
     * Kind 17 expects value to be Resources and pairs it with the registry's
     * Uri-to-AssetFileDescriptor loader; every other kind returns a URL loader built around this
     * wrapper.
     */
    final override fun build(registry: ModelRegistry): ModelLoader {
        return when (kind) {
            17 -> {
                val resUriLoader = registry.getLoader(Uri::class.java, AssetFileDescriptor::class.java)
                ResourceLoader(value as Resources, resUriLoader)
            }
            else -> {
                UrlModelLoader(this)
            }
        }
    }

    @Throws(IOException::class)
    fun writeMessage(fieldNumber: Int, schema: h1_2, field: Any?) {
        (value as p_2).F0(fieldNumber, field as b_2?, schema)
    }

    @Throws(IOException::class)
    fun writeSFixed32(fieldNumber: Int, value: Int) {
        (this.value as p_2).z0(fieldNumber, value)
    }

    @Throws(IOException::class)
    fun writeSFixed64(fieldNumber: Int, value: Long) {
        (this.value as p_2).B0(fieldNumber, value)
    }

    @Throws(IOException::class)
    fun writeSInt32(fieldNumber: Int, value: Int) {
        // ZigZag encoding
        (this.value as p_2).K0(fieldNumber, (value shr 31) xor (value shl 1))
    }

    final override fun q(option: c_2, priority: Config.OptionPriority): Any? {
        return CompatUtils.getOptionWithPriority(this, option, priority)
    }

    @Throws(IOException::class)
    fun writeSInt64(fieldNumber: Int, value: Long) {
        // ZigZag encoding
        (this.value as p_2).M0(fieldNumber, (value shr 63) xor (value shl 1))
    }

    final override fun getFetcher(model: Uri): DataFetcher {
        // Needs value to be a ContentResolver; the fetcher is created with kind 0 for the given
        // model URI.
        return ContentResolverFetcher(0, value as ContentResolver, model)
    }

    @Throws(IOException::class)
    fun writeUInt32(fieldNumber: Int, value: Int) {
        (this.value as p_2).K0(fieldNumber, value)
    }

    @Throws(IOException::class)
    fun writeUInt64(fieldNumber: Int, value: Long) {
        (this.value as p_2).M0(fieldNumber, value)
    }

    /**
     * Needs value to be a mutable String map, so it only works on instances built with the text
     * constructor.
     */
    fun put(key: String, text: String) {
        (value as MutableMap<String, String>).put(key, text)
    }

    /**
     * Copies value into a new list before calling whenAll, so later changes to the collection do
     * not change which tasks are awaited.
     */
    final override fun then(task: ConfigFetchTask): Any? {
        val cur = ArrayList<Any?>()
        cur.addAll(value as Collection<Any?>)
        return Tasks.whenAll(cur)
    }

    final override fun toString(): String {
        // For kind 21, each key loses a leading "&" before formatting; if a map held both "&pa"
        // and "pa", the later entry in iteration order would win.
        return when (kind) {
            21 -> {
                val map = HashMap<String, String?>()
                for (entry in (value as Map<*, *>).entries) {
                    if ((entry.key as String).startsWith("&")) {
                        map.put((entry.key as String).substring(1), entry.value as String?)
                        continue
                    }
                    map.put(entry.key as String, entry.value as String?)
                }
                ToStringHelper.format(1, map)
            }
            else -> super.toString()
        }
    }

    /**
     * Marks the request bundle for auto-resolvable results, then sends the PaymentDataRequest, the
     * bundle and a callback bound to the completion source as transaction 19 with flag 1, which is
     * IBinder.FLAG_ONEWAY, so no reply parcel is used.
     */
    final override fun execute(client: ApiClient, source: Any?) {
        val walletClient = client as WalletClient
        val completionSource = source as TaskResultSource
        val request = value as PaymentDataRequest
        val bundle = walletClient.getRequestBundle()
        bundle.putBoolean("com.google.android.gms.wallet.EXTRA_USING_AUTO_RESOLVABLE_RESULT", true)
        val callback = PaymentDataCallback(1, completionSource)
        try {
            val service = walletClient.getService() as WalletServiceProxy
            // The parcel is recycled in the inner finally, so it is released even when transact
            // throws.
            val parcel = Parcel.obtain()
            parcel.writeInterfaceToken("com.google.android.gms.wallet.internal.IOwService")
            ParcelUtils.writeParcelable(parcel, request)
            ParcelUtils.writeParcelable(parcel, bundle)
            parcel.writeStrongBinder(callback)
            try {
                service.remote.transact(19, parcel, null, 1)
            } finally {
                parcel.recycle()
            }
        } catch (e: RemoteException) {
            Log.e("WalletClientImpl", "RemoteException getting payment data", e)
            val status = Status.g
            val emptyBundle = Bundle.EMPTY
            when (callback.kind) {
                1 -> {
                    val resultCode = WalletConstants.RESULT_CODE
                    val success = status.c()
                    val result = callback.completionSource
                    if (success) {
                        result.setResult(null)
                    } else {
                        result.setException(ApiExceptionUtil.fromStatus(status))
                    }
                }
                else -> {}
            }
        }
    }

    final override fun z(): v_2 {
        return p0_2.c
    }

    companion object {
        /**
         * Volatile, so a reference written by one thread is seen by reads on other threads.
         */
        @JvmField
        @Volatile
        var INST: MultiTypeWrapper? = null

        @JvmStatic
        fun openDataUrlStream(uri: String): ByteArrayInputStream {
            if (!uri.startsWith("data:image")) {
                throw IllegalArgumentException("Not a valid image data URL.")
            }
            var commaIndex = uri.indexOf(',')
            if (commaIndex == -1) {
                throw IllegalArgumentException("Missing comma in data URL.")
            }
            if (!uri.substring(0, commaIndex).endsWith(";base64")) {
                throw IllegalArgumentException("Not a base64 image data URL.")
            }
            commaIndex++
            val data = Base64.decode(uri.substring(commaIndex), Base64.DEFAULT)
            return ByteArrayInputStream(data)
        }

        @JvmStatic
        fun dynamicRangesFrom(characteristics: CharacteristicsMap): MultiTypeWrapper {
            val sdk = Build.VERSION.SDK_INT
            if (sdk >= 33) {
                val profiles = characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES) as DynamicRangeProfiles?
                if (profiles != null) {
                    SailOperations.checkRequired("DynamicRangeProfiles can only be " +
                            "converted to DynamicRangesCompat on API 33 or higher.",
                        sdk >= 33
                    )
                    val available = DynamicRangesWrapper(profiles)
                    return MultiTypeWrapper(available, 4)
                }
            }
            return DynamicRangesDefault.DEFAULT
        }

        private fun initialValue(kind: Int): Any {
            return when (kind) {
                2 -> ArrayDeque<Any?>()
                7 -> d_2(Any())
                19 -> {
                    val hexDigits = Constants.HEX_DIGITS
                    ArrayDeque<Any?>(0)
                }
                else -> HashSet<Any?>()
            }
        }

        /**
         * Kind 12 gets the view's overlay. Any other kind gets an insets holder: the API 30+
         * holder with its view field set, or the legacy holder on earlier versions.
         */
        private fun viewValue(view: View, kind: Int): Any {
            if (kind != 12) {
                return if (Build.VERSION.SDK_INT >= 30) {
                    val holder = InsetsHolder(view)
                    holder.view = view
                    holder
                } else {
                    LegacyInsetsHolder(view)
                }
            }
            return view.overlay
        }

        /**
         * The holder is created with no view; only its controller is set.
         */
        private fun controllerHolder(controller: WindowInsetsController): InsetsHolder {
            val holder = InsetsHolder(null)
            holder.controller = controller
            return holder
        }

        /**
         * Throws NullPointerException("output") for null input, otherwise returns the same object
         * unchanged.
         */
        private fun checkOutput(output: p_2?): p_2 {
            val charset = f0_2.a
            if (output == null) {
                throw NullPointerException("output")
            }
            return output
        }
    }
}
