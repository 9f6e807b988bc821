/*
 * Keeps one untyped value together with an integer kind, and each method casts that value to the
 * type it needs: a CodedOutputStream, LifecycleHelper, Queue, DescriptorHolder, ItemSelector, map,
 * set, ContentResolver, Resources or PaymentDataRequest. Each constructor picks the value and the
 * kind, so a caller must only use methods that match the constructor it used; any other call fails
 * with ClassCastException. The kind is read only by build, toString and the companion's value
 * builders. The Config methods pass this to the app.compat helpers, and the companion adds static
 * helpers for data URLs and camera dynamic ranges.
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
import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat
import androidx.camera.core.impl.Config
import androidx.camera.core.impl.OptionsBundle
import androidx.camera.core.impl.Quirks
import androidx.camera.core.impl.ReadableConfig
import androidx.camera.core.impl.d_2
import androidx.core.util.Preconditions
import androidx.datastore.preferences.protobuf.ByteString
import androidx.datastore.preferences.protobuf.CodedOutputStream
import androidx.datastore.preferences.protobuf.MessageLite
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.StreamLocalUriFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.ResourceLoader
import com.bumptech.glide.load.model.UriLoader
import com.bumptech.glide.util.pool.FactoryPools
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.common.internal.ApiExceptionUtil
import api.ApiClient
import api.RequestHandler
import app.cache.CacheKeyDigester
import com.bumptech.glide.load.ImageHeaderParser
import com.google.android.gms.common.api.Status
import com.google.android.gms.dynamic.LifecycleDelegate
import dynamic.LifecycleHelper
import dynamic.LifecycleOperation
import dynamicrange.DynamicRangesDefault
import dynamicrange.DynamicRangesWrapper
import fetch.DataRewinder
import holder.DescriptorHolder
import host.Host
import listeners.ScriptCallback
import listeners.StateObserver
import pool.PoolEntry
import quirk.ScopedConfig
import script.CustomEvaluator
import script.ScriptEngineHolder
import script.ScrollState
import selection.ItemSelector
import selection.SelectionListener
import util.Constants
import viewcompat.ClipDataApi31
import viewcompat.ClipDataLegacy
import viewcompat.InsetsHolder
import viewcompat.LegacyInsetsHolder
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.WalletConstants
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
import app.compat.getOptionValueWithPriority
import app.compat.getOptionsFor
import app.compat.setListener
import com.google.android.gms.tasks.Tasks

/**
 * Neither value nor kind changes after construction, and both are public fields, so Java callers
 * can read them directly.
 */
open class MultiTypeWrapper(@JvmField val value: Any?, @JvmField val kind: Int) : StateObserver,
    ScriptCallback, ReadableConfig, DataRewinder, FactoryPools.Factory<Any>, ModelLoaderFactory<Any, Any>,
    UriLoader.LocalUriFetcherFactory<Any>, RequestHandler, CustomEvaluator, Continuation<Any?, Any?>,
    SelectionListener {

    /**
     * evaluate casts value back to ScriptEngineHolder, so only instances built here can evaluate
     * scripts.
     */
    constructor(engine: ScriptEngineHolder) : this(engine, 24)

    /**
     * A null helper throws before the primary constructor runs, so a kind-25 instance always holds
     * a LifecycleHelper that onDelegateCreated can cast.
     */
    constructor(helper: LifecycleHelper?) : this(helper ?: throw NullPointerException("null reference"), 25)

    /**
     * Puts the text under "&pa" in a new HashMap with kind 21, and toString strips the leading
     * "&", so the entry prints under the key "pa".
     */
    constructor(text: String) : this(HashMap<String, String>(), 21) {
        put("&pa", text)
    }

    /**
     * The descriptor is stored inside a DescriptorHolder with kind 14, which getDescriptor
     * unwraps; kind 17 means a Resources value in build and is unrelated.
     */
    constructor(descriptor: ParcelFileDescriptor) : this(DescriptorHolder(descriptor, 17), 14)

    /**
     * With kind 2 or 19 the value is an empty ArrayDeque that release can offer into, and with
     * kind 7 it is a d_2. Any other kind, for example 3, gets a HashSet, which snapshot expects.
     */
    constructor(kind: Int) : this(initialValue(kind), kind)

    /**
     * The ScopedConfig looked up in quirks may be absent, so a kind-5 instance can hold a null
     * value.
     */
    constructor(quirks: Quirks) : this(quirks.get(ScopedConfig::class.java) as ScopedConfig?, 5)

    /**
     * Kind 12 stores the view's overlay; any other kind stores an insets holder chosen by SDK
     * level in viewValue.
     */
    constructor(view: View, kind: Int) : this(viewValue(view, kind), kind)

    /**
     * Writes protobuf fields to the output; checkOutput rejects null before the cast can fail.
     * Nested messages are written by the output itself.
     */
    constructor(output: CodedOutputStream?) : this(checkOutput(output), 11)

    /**
     * The controller goes into an InsetsHolder that has no view, under kind 10.
     */
    constructor(controller: WindowInsetsController) : this(controllerHolder(controller), 10)

    constructor(host: Host) : this(host, 8)

    /**
     * API 31 and above use the ClipDataApi31 wrapper and older levels use ClipDataLegacy; both get
     * the same data and source, under kind 9.
     */
    constructor(data: ClipData, source: Int) : this(
        if (Build.VERSION.SDK_INT >= 31) ClipDataApi31(data, source) else ClipDataLegacy(data, source),
        9
    )

    override fun onStateChanged(state: Int) {}

    @Suppress("UNCHECKED_CAST")
    final override fun <ValueT> retrieveOption(option: Config.Option<ValueT>): ValueT? {
        return getOptionValue(this, option) as ValueT?
    }

    final override fun listOptions(): Set<Config.Option<*>> {
        return getOptionKeys(this)
    }

    /**
     * Locks on the set itself while wrapping it. The result is a read-only view backed by that
     * set, so later changes to value show through it. Requires a Set value, such as the default
     * from initialValue.
     */
    fun snapshot(): Set<Any?> {
        synchronized(value as Set<*>) {
            return Collections.unmodifiableSet(value as Set<Any?>)
        }
    }

    @Throws(IOException::class)
    fun getType(parser: ImageHeaderParser): ImageHeaderParser.ImageType? {
        val stream = value
        try {
            return parser.getType(stream as InputStream)
        } finally {
            // Leave the stream rewound for whoever reads it next.
            (stream as InputStream).reset()
        }
    }

    /**
     * The delegate is assigned before the queued operations run, so each operation sees it. The
     * operations run in queue order, then the queue and saved state are cleared so nothing replays
     * on a later call.
     */
    fun onDelegateCreated(delegate: LifecycleDelegate) {
        val helper = value as LifecycleHelper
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

    final override fun getPriorities(option: Config.Option<*>): Set<Config.OptionPriority> {
        return getOptionsFor(this, option)
    }

    final override fun findOptions(idSearch: String, matcher: Config.OptionMatcher) {
        setListener(this, idSearch, matcher)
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

    /**
     * Both selection callbacks forward unchanged to the ItemSelector held in value.
     */
    final override fun select(index: Int) {
        (value as ItemSelector).select(index)
    }

    final override fun getOptionPriority(option: Config.Option<*>): Config.OptionPriority {
        return getOptionPriority(this, option)
    }

    override fun onErrorCode(code: Int) {}

    @Suppress("UNCHECKED_CAST")
    final override fun <ValueT> retrieveOption(option: Config.Option<ValueT>, defaultValue: ValueT?): ValueT? {
        return getOptionValueOrDefault(this, option as Config.Option<Any?>, defaultValue) as ValueT?
    }

    final override fun clearSelection() {
        (value as ItemSelector).clearSelection()
    }

    @Throws(IOException::class)
    fun writeBool(fieldNumber: Int, value: Boolean) {
        (this.value as CodedOutputStream).writeBool(fieldNumber, value)
    }

    /**
     * The when has only an else branch, so every kind gets a new CacheKeyDigester over a fresh
     * SHA-256 digest. A missing algorithm becomes an unchecked RuntimeException.
     */
    final override fun create(): Any {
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
    fun writeBytes(fieldNumber: Int, value: ByteString) {
        (this.value as CodedOutputStream).writeBytes(fieldNumber, value)
    }

    final override fun teardown() {}

    @Throws(IOException::class)
    fun writeDouble(fieldNumber: Int, value: Double) {
        (this.value as CodedOutputStream).writeFixed64(fieldNumber, java.lang.Double.doubleToRawLongBits(value))
    }

    @Throws(IOException::class)
    fun writeEnum(fieldNumber: Int, value: Int) {
        (this.value as CodedOutputStream).writeInt32(fieldNumber, value)
    }

    @Throws(IOException::class)
    fun writeFixed32(fieldNumber: Int, value: Int) {
        (this.value as CodedOutputStream).writeFixed32(fieldNumber, value)
    }

    /**
     * Whatever the engine returns is discarded, so this always returns null. Only RemoteException
     * is caught and logged; other exceptions reach the caller.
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
        (this.value as CodedOutputStream).writeFixed64(fieldNumber, value)
    }

    @Throws(IOException::class)
    fun writeFloat(value: Float, fieldNumber: Int) {
        (this.value as CodedOutputStream).writeFixed32(fieldNumber, java.lang.Float.floatToRawIntBits(value))
    }

    @Throws(IOException::class)
    fun writeGroup(fieldNumber: Int, schema: Any?, field: Any?) {
        val cur = value as CodedOutputStream
        val message = field as MessageLite?
        // Groups are framed by a start tag (wire type 3) and an end tag (wire type 4).
        cur.writeTag(fieldNumber, 3)
        message!!.writeTo(cur)
        cur.writeTag(fieldNumber, 4)
    }

    final override fun containsOption(option: Config.Option<*>): Boolean {
        return containsOption(this, option)
    }

    @Throws(IOException::class)
    fun writeInt32(fieldNumber: Int, value: Int) {
        (this.value as CodedOutputStream).writeInt32(fieldNumber, value)
    }

    @Throws(IOException::class)
    fun writeInt64(fieldNumber: Int, value: Long) {
        (this.value as CodedOutputStream).writeUInt64(fieldNumber, value)
    }

    @Suppress("UNCHECKED_CAST")
    final override fun build(registry: MultiModelLoaderFactory): ModelLoader<Any, Any> {
        return when (kind) {
            17 -> {
                val resUriLoader = registry.build(Uri::class.java, AssetFileDescriptor::class.java)
                ResourceLoader(value as Resources, resUriLoader) as ModelLoader<Any, Any>
            }
            else -> {
                UriLoader(this) as ModelLoader<Any, Any>
            }
        }
    }

    @Throws(IOException::class)
    fun writeMessage(fieldNumber: Int, schema: Any?, field: Any?) {
        (value as CodedOutputStream).writeMessage(fieldNumber, field as MessageLite?)
    }

    @Throws(IOException::class)
    fun writeSFixed32(fieldNumber: Int, value: Int) {
        (this.value as CodedOutputStream).writeFixed32(fieldNumber, value)
    }

    @Throws(IOException::class)
    fun writeSFixed64(fieldNumber: Int, value: Long) {
        (this.value as CodedOutputStream).writeFixed64(fieldNumber, value)
    }

    @Throws(IOException::class)
    fun writeSInt32(fieldNumber: Int, value: Int) {
        // ZigZag encoding
        (this.value as CodedOutputStream).writeUInt32(fieldNumber, (value shr 31) xor (value shl 1))
    }

    @Suppress("UNCHECKED_CAST")
    final override fun <ValueT> retrieveOptionWithPriority(option: Config.Option<ValueT>, priority: Config.OptionPriority): ValueT? {
        return getOptionValueWithPriority(this, option, priority) as ValueT?
    }

    @Throws(IOException::class)
    fun writeSInt64(fieldNumber: Int, value: Long) {
        // ZigZag encoding
        (this.value as CodedOutputStream).writeUInt64(fieldNumber, (value shr 63) xor (value shl 1))
    }

    @Suppress("UNCHECKED_CAST")
    final override fun build(model: Uri): DataFetcher<Any> {
        return StreamLocalUriFetcher(value as ContentResolver, model) as DataFetcher<Any>
    }

    @Throws(IOException::class)
    fun writeUInt32(fieldNumber: Int, value: Int) {
        (this.value as CodedOutputStream).writeUInt32(fieldNumber, value)
    }

    @Throws(IOException::class)
    fun writeUInt64(fieldNumber: Int, value: Long) {
        (this.value as CodedOutputStream).writeUInt64(fieldNumber, value)
    }

    /**
     * value must be a mutable String map, as built by the String constructor (kind 21).
     */
    fun put(key: String, text: String) {
        (value as MutableMap<String, String>).put(key, text)
    }

    /**
     * The incoming task is ignored. value is copied into a new list, so later changes to the
     * collection do not affect the combined task. An empty collection gives a task that is already
     * complete.
     */
    final override fun then(task: Task<Any?>): Any? {
        val cur = ArrayList<Task<*>>()
        cur.addAll(value as Collection<Task<*>>)
        return Tasks.whenAll(cur)
    }

    final override fun toString(): String {
        // For kind 21, keys are copied with one leading "&" removed, so "&pa" becomes "pa" and
        // "cd" stays "cd". If both "&x" and "x" exist, whichever HashMap iteration reaches last
        // wins. Other kinds use the default Any.toString.
        return when (kind) {
            21 -> {
                val map = HashMap<String, String?>()
                for (entry in (value as Map<*, *>).entries) {
                    // Every key must be a String, or the cast throws.
                    if ((entry.key as String).startsWith("&")) {
                        map.put((entry.key as String).substring(1), entry.value as String?)
                        continue
                    }
                    map.put(entry.key as String, entry.value as String?)
                }
                ToStringHelper.stringify(1, map)
            }
            else -> super.toString()
        }
    }

    final override fun execute(client: ApiClient, source: Any?) {
        // client must be a WalletClient and source a TaskCompletionSource; the task result is
        // delivered through the callback binder, not returned.
        val walletClient = client as WalletClient
        @Suppress("UNCHECKED_CAST")
        val completionSource = source as TaskCompletionSource<Any?>
        val request = value as PaymentDataRequest
        val bundle = walletClient.getRequestBundle()
        // The flag must be set before the bundle is written into the parcel, since the parcel
        // takes a copy of its contents at write time.
        bundle.putBoolean("com.google.android.gms.wallet.EXTRA_USING_AUTO_RESOLVABLE_RESULT", true)
        val callback = PaymentDataCallback(1, completionSource)
        try {
            val service = walletClient.getService() as WalletServiceProxy
            val parcel = Parcel.obtain()
            // The write order of token, request, bundle and callback binder is the order the
            // receiving service reads them.
            parcel.writeInterfaceToken("com.google.android.gms.wallet.internal.IOwService")
            ParcelUtils.writeParcelable(parcel, request)
            ParcelUtils.writeParcelable(parcel, bundle)
            parcel.writeStrongBinder(callback)
            try {
                // Flag 1 is Binder's one-way flag, so no reply parcel is passed and the call does
                // not wait for the service.
                service.remote.transact(19, parcel, null, 1)
            } finally {
                // The parcel is recycled even if the transaction throws.
                parcel.recycle()
            }
        } catch (e: RemoteException) {
            Log.e("WalletClientImpl", "RemoteException getting payment data", e)
            val status = Status.RESULT_INTERNAL_ERROR
            val emptyBundle = Bundle.EMPTY
            // The callback was just created with kind 1, so this branch runs;
            // RESULT_INTERNAL_ERROR is not a success, so the task fails with an ApiException built
            // from that status.
            when (callback.kind) {
                1 -> {
                    val resultCode = WalletConstants.RESULT_ERROR
                    val success = status.isSuccess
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

    final override fun getConfig(): Config {
        // Returns an empty options bundle, not one built from value.
        return OptionsBundle.emptyBundle()
    }

    companion object {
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
            // Moves past the comma so only the payload is decoded.
            commaIndex++
            val data = Base64.decode(uri.substring(commaIndex), Base64.DEFAULT)
            return ByteArrayInputStream(data)
        }

        @JvmStatic
        fun dynamicRangesFrom(characteristics: CameraCharacteristicsCompat): MultiTypeWrapper {
            val sdk = Build.VERSION.SDK_INT
            if (sdk >= 33) {
                val profiles = characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES) as DynamicRangeProfiles?
                if (profiles != null) {
                    // Inside this branch sdk is already at least 33, so the check always passes.
                    Preconditions.checkState(
                        sdk >= 33,
                        "DynamicRangeProfiles can only be " +
                            "converted to DynamicRangesCompat on API 33 or higher."
                    )
                    val available = DynamicRangesWrapper(profiles)
                    return MultiTypeWrapper(available, 4)
                }
            }
            return DynamicRangesDefault.DEFAULT
        }

        /**
         * Kinds 2 and 19 both give an empty ArrayDeque, which grows as release offers entries.
         */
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

        private fun viewValue(view: View, kind: Int): Any {
            // Only kind 12 keeps the overlay; API 30 and above get an InsetsHolder with its view
            // set, and older levels a LegacyInsetsHolder.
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

        private fun controllerHolder(controller: WindowInsetsController): InsetsHolder {
            // No view is attached; only the controller is set.
            val holder = InsetsHolder(null)
            holder.controller = controller
            return holder
        }

        private fun checkOutput(output: CodedOutputStream?): CodedOutputStream {
            val charset = Charsets.UTF_8
            // Rejects null with a NullPointerException named "output" before the primary
            // constructor stores it.
            if (output == null) {
                throw NullPointerException("output")
            }
            return output
        }
    }
}
