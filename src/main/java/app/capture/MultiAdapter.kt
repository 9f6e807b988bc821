/*
 * Bundles many unrelated helpers into one class, choosing the behaviour by the integer kind fixed
 * at construction and keeping its state in two untyped slots, holder and target. Each constructor
 * picks the kind and fills those slots, and each method casts them to the fixed types it needs.
 * Calling a method that does not match the constructor used therefore fails with a
 * ClassCastException or a NullPointerException. The work covers camera2 wrappers, a bitmap pool
 * keyed by width, height and config, cached hex digests, reference-counted named locks, type
 * registration lists, surface release callbacks and posting results to a Handler.
 */
package app.capture

import android.content.Context
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.graphics.drawable.BitmapDrawable
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.os.Build
import android.os.Handler
import android.view.View
import android.view.autofill.AutofillId
import android.view.contentcapture.ContentCaptureSession
import android.widget.TextView

import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat
import androidx.camera.camera2.internal.f_2

import c0.c_2

import com.adyen.checkout.redirect.ResolveResult
import com.bumptech.glide.load.EncodeStrategy
import com.google.android.gms.internal.measurement.p4_2

import java.io.File
import java.io.IOException
import java.util.Collections
import java.util.IdentityHashMap
import java.util.Queue
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.FutureTask

import k0.p_2

import p5.w_2

import app.database.h6
import app.database.o8_2
import app.database.p8_2
import app.database.ta_2

import q8.d_2
import q8.i_2

import qk.e_2

import qt.g_2
import qt.v_2

import app.runner.i0_2

import t.d0_2
import t.o_2
import t.s_2
import t.y_2

import t8.a0_2

import u8.b_2
import u8.j_2
import u8.k_2

import app.cache.h_2

import y.l0_2

import z.m_2

open class MultiAdapter : c_2<Any?>, j_2, i_2<Any?> {
    // Selects which of the merged behaviours this instance carries.
    @JvmField
    var kind: Int = 0
    /**
     * Holds the collaborator the chosen behaviour delegates to, such as a Context, a Handler, a
     * camera callback registry, a pool or a map; its type depends on the constructor used.
     */
    @JvmField
    var holder: Any? = null
    /**
     * Holds the object acted on, such as a CameraManager, a capture session, a cache map, a File
     * or a list; its type also depends on the constructor used.
     */
    @JvmField
    var target: Any? = null

    /**
     * Takes kind first; the constructor further down takes the same three values with target first
     * and kind last, so argument order decides which slot gets which value.
     */
    constructor (kind: Int, holder: Any?, target: Any?) {
        this.kind = kind
        this.holder = holder
        this.target = target
    }

    companion object {
        @JvmStatic
        fun formatSize(
            width: Int,
            height: Int,
            config: Bitmap.Config?,
        ): String {
            return "[${width}x$height], $config"
        }

        // Builds the options from the quoted, escaped UTF-8 form of each string.
        @JvmStatic
        fun ofQuotedStrings(vararg strs: String): MultiAdapter {
            try {
                val byteStrings = arrayOfNulls<qt.j_2>(strs.size)
                val buffer = g_2()
                for (i in strs.indices) {
                    val str = strs[i]
                    val replacements = j8.c_2.e
                    // 34 is the ASCII code of the double quote, so it opens and, at the end of the
                    // loop, closes each string.
                    buffer.K0(34)
                    val length = str.length
                    var last = 0
                    for (index in 0 until length) {
                        val ch = str[index]
                        val replacement: String
                        if (ch < '\u0080') {
                            replacement = replacements[ch.code] ?: continue
                        } else if (ch == '\u2028') {
                            replacement = "\\u2028"
                        } else if (ch == '\u2029') {
                            replacement = "\\u2029"
                        } else {
                            continue
                        }
                        // Flushes the unescaped run from the previous cut point up to this
                        // character before writing its replacement.
                        if (last < index) buffer.P0(last, index, str)
                        buffer.Q0(replacement)
                        last = index + 1
                    }
                    // Copies whatever follows the last escaped character, or the whole string if
                    // nothing was escaped.
                    if (last < length) buffer.P0(last, length, str)
                    buffer.K0(34)
                    buffer.readByte()
                    byteStrings[i] = buffer.n(buffer.b)
                }
                // The clone is a shallow copy, so later writes to the caller's vararg array do not
                // reach the stored strings.
                val copy = strs.clone()
                // Reads the field so that its class is initialized first.
                v_2.d
                // The first argument is not an Int, so this call resolves to the target, holder,
                // kind constructor: target is the copied strings, holder the wrapped byte strings,
                // and kind is 14.
                return MultiAdapter(copy, e_2.z(byteStrings), 14)
            } catch (iOException: IOException) {
                // Turns the checked IOException into an unchecked error, so callers need no
                // handler for it.
                throw AssertionError(iOException)
            }
        }
    }

    /**
     * Kinds 4 to 7 hand off to releaseResources. Any other kind assumes result is a y.j_2 and
     * passes its own message together with the test that field a is not 3. It then releases the
     * SurfaceTexture in target and clears a.j on the holder.
     */
    final override fun d(result: Any?) {
        when (kind) {
            7 -> releaseResources()
            5 -> releaseResources()
            6 -> releaseResources()
            4 -> releaseResources()
            else -> {
                ta_2.m(
                    "Unexpected result from SurfaceRequest. Surface was provided twice.",
                    (result as y.j_2).a != 3
                )
                o8_2.a("TextureViewImpl", "SurfaceTexture about to manually be destroyed")
                (target as SurfaceTexture).release()
                (holder as p_2).let {
                    if (it.a.j != null) {
                        it.a.j = null
                    }
                }
            }
        }
    }

    final override fun onFailure(th: Throwable) {
        when (kind) {
            7 -> {
                (target as p8_2).javaClass
                throw NullPointerException()
            }

            5 -> {
                bg.a_2.l()
                com.google.android.libraries.places.internal.b_2.z(target)
                val state = holder as z.h_2
                com.google.android.libraries.places.internal.b_2.z(state.c)
                state.c = null
            }

            6 -> {
                bg.a_2.l()
                com.google.android.libraries.places.internal.b_2.z(target)
                val state = holder as p4_2
                com.google.android.libraries.places.internal.b_2.z(state.b)
                state.b = null
            }

            // Kind 4 closes its target on failure.
            4 -> (target as y.i0_2).close()
            else -> {
                throw IllegalStateException("SurfaceReleaseFuture did not complete nicely.", th)
            }
        }
    }

    /**
     * Only kinds other than 4, 5 and 6 do any work. Through the holder it takes the pending Int
     * out of field n atomically, under that object's monitor. If that value differs from D(), it
     * calls G(). For example, pending 2 with D() returning 3 triggers G(), while null or a
     * matching value does nothing.
     */
    fun releaseResources() {
        when (kind) {
            5 -> {}
            6 -> {}
            4 -> {}
            else -> {
                ((holder as m_2).b.b as l0_2).let {
                    synchronized(it.n) {
                        (it.n.getAndSet(null) as Int?)?.let { pending ->
                            if (pending != it.D()) {
                                it.G()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * With no pool in holder this allocates exactly length bytes. Otherwise it asks the pool's d
     * for a ByteArray of that length, and the result may be null.
     */
    fun obtainByteArray(length: Int): ByteArray? {
        val arrayPool = holder as u8.h_2?
        if (arrayPool == null) {
            return ByteArray(length)
        }
        return arrayPool.d(ByteArray::class.java, length) as ByteArray?
    }

    /**
     * Creates the File lazily under the Context's cache directory and keeps it in target, so later
     * calls return the same object. Constructing a File does not create the directory on disk.
     */
    fun getCacheFile(): File {
        if ((target as File?) == null) {
            target = File((holder as Context).cacheDir, "volley")
        }
        return target as File
    }

    /**
     * target keeps each name once, in first-registration order, which getAssignableTypes later
     * walks. holder maps each name to its mutable list, and a new empty list is created on first
     * use.
     */
    @Synchronized
    fun getOrCreateList(str: String): MutableList<Any> {
        if (!(target as MutableList<String>).contains(str)) {
            (target as MutableList<String>).add(str)
        }
        return (holder as MutableMap<String, MutableList<Any>>).getOrPut(str) { mutableListOf() }
    }

    @Throws(CameraAccessExceptionCompat::class)
    open fun emptyKeys(): Set<Any?> {
        return Collections.emptySet()
    }

    /**
     * Walks the names in registration order and collects each entry.b where entry.a accepts cls
     * and cls2 accepts entry.b. contains keeps each result once, at the position where it was
     * first found. It is synchronized on this, like getOrCreateList, so the list and map are read
     * consistently.
     */
    @Synchronized
    fun getAssignableTypes(
        cls: Class<*>,
        cls2: Class<*>,
    ): ArrayList<Any> {
        val arrayList = ArrayList<Any>()
        for (name in target as List<String>) {
            (holder as Map<String, List<f9.c_2>>)[name]?.let {
                for (entry in it) {
                    if (entry.a.isAssignableFrom(cls) && cls2.isAssignableFrom(entry.b) && !arrayList.contains(
                            entry.b
                        )
                    ) {
                        arrayList.add(entry.b)
                    }
                }
            }
        }
        return arrayList
    }

    /**
     * Decrements the hold count under this instance's monitor. For example, a count of 2 becomes 1
     * and the entry stays, while a count of 1 becomes 0 and the entry is removed from the map and
     * passed to the holder's r. A count below 1 throws before anything changes.
     */
    fun releaseLock(str: String) {
        val lock = synchronized(this) {
            val entry = (target as Map<String, Any?>)[str]
            h6.c(entry)
            val held = entry as v8.b_2
            val count = held.b
            if (count < 1) {
                throw IllegalStateException("Cannot release a lock that is not held, safeKey: " + str + ", interestedThreads: " + held.b)
            }
            held.b = count - 1
            if (held.b == 0) {
                val remove =
                    (target as MutableMap<String, Any?>).remove(str) as v8.b_2

                // Checks that the object removed from the map is the one whose count reached zero.
                if (remove != held) {
                    throw IllegalStateException("Removed the wrong lock, expected to remove: " + held + ", but actually removed: " + remove + ", safeKey: " + str)
                }
                (holder as f.a0_2).r(remove)
            }
            held
        }
        // The underlying lock is unlocked only after leaving the monitor, so the map's monitor is
        // not held during the unlock.
        lock.a.unlock()
    }

    /**
     * Takes a hashing object from the holder pool, feeds it the key and hex-encodes the digest.
     * The finally block returns the object to the pool even if hashing throws. The shared buffer
     * in k9.k_2 is filled under its own monitor, so concurrent calls do not interleave their
     * characters.
     */
    fun computeDigest(key: d_2): String {
        val acquired = (holder as e4.e_2).h()
        h6.c(acquired)
        return (acquired as h_2).let {
            try {
                key.b(it.a)
                val digest = it.a.digest()
                val buffer = k9.k_2.b
                synchronized(buffer) {
                    val length = digest.size
                    for (i in 0 until length) {
                        val value = digest[i]
                        val offset = i * 2
                        val digits = k9.k_2.a
                        // Masking with 255 removes sign extension. For example, byte -85 becomes
                        // 171, so the high digit is index 10 and the next line gives index 11.
                        buffer[offset] = digits[(value.toInt() and 255) ushr 4]
                        buffer[offset + 1] = digits[value.toInt() and 15]
                    }
                    String(buffer)
                }
            } finally {
                (holder as e4.e_2).b(it)
            }
        }
    }

    /**
     * Reuses a key polled from the queue in target, or makes one with j1 when the queue is empty.
     * It then fills the key with the requested width, height and config and looks it up through
     * the holder.
     */
    final override fun b(width: Int, height: Int, config: Bitmap.Config?): Bitmap? {
        return (holder as p4_2).n(
            (((target as u8.c_2).b as Queue<*>).poll() as k_2? ?: (target as u8.c_2).j1()).let {
                it as b_2
            }.apply {
                this.b = width
                this.c = height
                this.d = config
            }
        ) as Bitmap?
    }

    /**
     * Builds the key the same way as b, but from the bitmap's own width, height and config, and
     * stores the bitmap under it.
     */
    final override fun c(bitmap: Bitmap) {
        (holder as p4_2).x(
            (((target as u8.c_2).b as Queue<*>).poll() as k_2? ?: (target as u8.c_2).j1()).let {
                it as b_2
            }.apply {
                this.b = bitmap.width
                this.c = bitmap.height
                this.d = bitmap.config
            },
            bitmap
        )
    }

    /**
     * Delegates to the holder's A and returns its result as a nullable Bitmap.
     */
    final override fun removeLast(): Bitmap? {
        return (holder as p4_2).A() as Bitmap?
    }

    /**
     * Uses the same format as a, so a stored bitmap and a requested size log alike.
     */
    final override fun f(bitmap: Bitmap): String {
        return formatSize(bitmap.width, bitmap.height, bitmap.config)
    }

    final override fun a(width: Int, height: Int, config: Bitmap.Config?): String {
        return formatSize(width, height, config)
    }

    final override fun l(
        resource: Any?,
        file: File?,
        options: q8.g_2?
    ): Boolean {
        // Wraps the drawable's bitmap together with target into a9.c_2 and forwards it, with the
        // file and options, to the holder.
        return (holder as i_2<Any?>).l(a9.c_2(
            ((resource as a0_2<*>).get() as BitmapDrawable).bitmap,
            target as u8.d_2
        ), file, options)
    }

    /**
     * Returns whatever encode strategy the holder gives for these options.
     */
    final override fun q(options: q8.g_2?): EncodeStrategy {
        return (holder as i_2<*>).q(options)
    }

    @Throws(CameraAccessExceptionCompat::class)
    open fun getCameraCharacteristics2(str: String?): CameraCharacteristics {
        // A platform CameraAccessException is rethrown as the compat type, built through its
        // factory a.
        return try {
            (target as CameraManager).getCameraCharacteristics(str)
        } catch (cameraAccessException: CameraAccessException) {
            throw CameraAccessExceptionCompat.a(cameraAccessException)
        }
    }

    /**
     * Removes the wrapper that registerCallback stored for this callback, under the registry map's
     * monitor, and calls its a() before unregistering it. A null callback, or one that was never
     * registered, passes null to unregisterAvailabilityCallback.
     */
    open fun unregisterCallback(callback: f_2?) {
        val wrapper =
            if (callback != null) {
                (holder as d0_2).let {
                    synchronized(it.a) {
                        it.a.remove(callback) as y_2?
                    }
                }.apply {
                    this?.a()
                }
            } else {
                null
            }

        (target as CameraManager).unregisterAvailabilityCallback(wrapper)
    }

    @Throws(CameraAccessExceptionCompat::class)
    open fun openCamera2(
        str: String?,
        executor: androidx.camera.core.impl.utils.executor.b_2,
        stateCallback: CameraDevice.StateCallback
    ) {
        // Wraps the state callback with the executor; the registry's b is passed as openCamera's
        // Handler argument.
        val wrapper = s_2(executor, stateCallback)
        val registry = (holder as d0_2)
        try {
            (target as CameraManager).openCamera(
                str,
                wrapper,
                registry.b
            )
        } catch (cameraAccessException: CameraAccessException) {
            // Unlike getCameraCharacteristics2, this wraps the exception with the compat
            // constructor.
            throw CameraAccessExceptionCompat(cameraAccessException)
        }
    }

    open fun registerCallback(executor: androidx.camera.core.impl.utils.executor.b_2?, callback: f_2?) {
        val registry = (holder as d0_2)
        registry.let {
            synchronized(it.a) {
                // getOrPut gives each callback a single wrapper, so registering it twice reuses
                // that wrapper and unregisterCallback can find it again.
                it.a.getOrPut(callback) {
                    y_2(executor, callback)
                } as y_2
            }
        }.let {
            (target as CameraManager).registerAvailabilityCallback(
                it,
                registry.b
            )
        }
    }

    final override fun e(bitmap: Bitmap): Int {
        // Returns the value that k9.k_2.c computes for the bitmap.
        return k9.k_2.c(bitmap)
    }

    /**
     * Looks up the digest under the cache's monitor but computes it outside that monitor. Two
     * threads that miss at the same time may each compute it, and a hit is written back too.
     */
    fun getOrComputeDigest(key: d_2): String {
        val cached =
            (target as k9.g_2).let {
                synchronized(it) {
                    it.a(key)
                }
            } as String?
        val digest = cached ?: computeDigest(key)
        (target as k9.g_2).let {
            synchronized(it) {
                it.d(key, digest)
            }
        }
        return digest
    }

    @Throws(CameraAccessException::class)
    open fun setRepeatingRequest2(
        request: CaptureRequest?,
        executor: Executor?,
        captureCallback: CameraCaptureSession.CaptureCallback?
    ): Int {
        // Wraps the callback with the executor, passes the Handler held in field a of the holder,
        // and returns the sequence id from setRepeatingRequest.
        val wrapper = t.j_2(
            executor, captureCallback
        )
        val handlerHolder = (holder as o_2)
        return (target as CameraCaptureSession).setRepeatingRequest(
            request,
            wrapper,
            handlerHolder.a
        )
    }

    @Throws(CameraAccessException::class)
    open fun captureBurst2(
        list: ArrayList<CaptureRequest>?,
        executor: Executor?,
        captureCallback: i0_2?
    ): Int {
        // Works like setRepeatingRequest2, but submits the whole list as a single burst.
        val wrapper = t.j_2(
            executor, captureCallback
        )
        val handlerHolder = (holder as o_2)
        return (target as CameraCaptureSession).captureBurst(
            list,
            wrapper,
            handlerHolder.a
        )
    }

    fun getAutofillId(id: Long): AutofillId? {
        // Returns null below API 29. On API 29 and above, !! throws if og.v_2.e returns null for
        // the holder view.
        if (Build.VERSION.SDK_INT >= 29) {
            return m2.b_2.a(
                target as ContentCaptureSession,
                og.v_2.e(holder as View)!!.a as AutofillId,
                id
            )
        }
        return null
    }

    fun postResult(e_: b4.e_2) {
        val code = e_.b
        // Code 0 posts a runnable carrying e_.a; any other code posts one carrying the code
        // instead. Both run on the holder Handler.
        if (code == 0) {
            val callback = target as zm.c_2
            (holder as Handler).post(b4.a_2(this, callback, e_.a, 0))
        } else {
            val callback = target as zm.c_2
            (holder as Handler).post(a.d_2(this, callback, code, 5))
        }
    }

    final override fun toString(): String {
        return when (kind) {
            // Only kind 16 prints its holder; every other kind uses the default text.
            16 -> "AttributeStrategy:\n  " + (holder as p4_2)
            else -> super.toString()
        }
    }

    constructor (target: Any?, holder: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.holder = holder
    }

    /**
     * flags is ignored; this produces the same kind 22 instance as the one-argument constructor.
     */
    constructor(registry: o9.j_2, flags: Int) : this(registry)

    /**
     * Sets kind 0 and stores the result of og.v_2.r() as holder.
     */
    constructor(source: an.f_2) {
        kind = 0
        val created = og.v_2.r()
        target = source
        holder = created
    }

    constructor(kind: Int, argument: Any?) {
        this.kind = kind
        // Kind 17 backs releaseLock, kind 18 backs the digest methods, and kind 21 backs the
        // registration lists. Kinds 28 and 29 leave both slots null, and any other kind gets the
        // pool pair used by b, c and removeLast.
        when (kind) {
            17 -> {
                target = HashMap<Any?, Any?>()
                holder = f.a0_2(15)
            }

            18 -> {
                target = k9.g_2(1000L)
                // Passes this to the pool's factory while the constructor is still running.
                holder = l9.d_2.a(10, am.c_2(this, 15))
            }

            21 -> {
                target = ArrayList<Any?>()
                holder = HashMap<Any?, Any?>()
            }

            28, 29 -> {}
            else -> {
                target = u8.c_2(0)
                holder = p4_2(22)
            }
        }
    }

    constructor(type: ResolveResult.Type, info: ResolveInfo?) {
        kind = 13
        target = type
        holder = info
    }

    /**
     * The latch is created before the task is submitted, because the task receives this and may
     * run before the constructor returns.
     */
    constructor(callable: ud.i_2) {
        kind = 27
        holder = CountDownLatch(1)
        ud.k_2.c().execute(FutureTask(y7.f_2(2, this, callable)))
    }

    constructor(database: w_2) {
        kind = 12
        target = database
        // The set compares by identity, so two equal but distinct objects are both kept.
        holder = Collections.newSetFromMap(IdentityHashMap<Any?, Boolean>())
    }

    constructor(session: CameraCaptureSession, handlerHolder: o_2?) {
        kind = 2
        target = session
        holder = handlerHolder
    }

    constructor(textView: TextView) {
        kind = 1
        // holder stays null for kind 1.
        target = textView
    }

    constructor(context: Context, registry: d0_2?) {
        kind = 3
        // "camera" is the value of Context.CAMERA_SERVICE; the cast keeps a null result as null.
        target = context.getSystemService("camera") as CameraManager?
        holder = registry
    }

    constructor(context: Context?, kind: Int) {
        this.kind = kind
        // Every kind except 23 keeps the context in holder and leaves target null for getCacheFile
        // to fill. Kind 23 requires a non-null context, because !! throws otherwise.
        if (kind != 23) {
            holder = context
            target = null
        } else {
            target = context!!
            val source = ba.e_2.a(context).b()
            holder = c1.p4_2(source, 4)
        }
    }

    constructor(registry: o9.j_2) {
        // holder stays null for kind 22.
        kind = 22
        target = registry
    }
}
