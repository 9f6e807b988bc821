/*
 * Gathers stateless helpers used around push handling: gating and queueing payloads and events for
 * an EventBus instance, attribute type checks, view and unit conversions, coroutine Job checks,
 * and readers for ZIP archive headers. The ZIP helpers work as a pipeline. readEntry parses one
 * central-directory record per call from a ZipSource positioned at it and hands the extra-field
 * block to parseExtraFields. buildEntryIndex then turns the resulting entries into a path tree
 * with synthesized parent directories. readLocalFileHeader reads a local file header and either
 * skips it or copies a DataCollectionStatus with the timestamps it finds. sendStoredPayload and
 * sendEvent act only after SdkStateHelper reports the instance enabled.
 */
package app.database

import android.app.NotificationManager
import android.content.Context
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import arrays.ArrayWrapper
import config.PushConfig
import core.ComponentProvider
import event.EventPayload
import fileio.FilePath
import fileio.ZipSource
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import logging.Logging
import metadata.DataCollectionStatus
import model.EventInfo
import org.json.JSONArray
import org.json.JSONObject
import pushbase.core.PushPayloadTask
import sdk.EventBus
import zip.ZipEntry
import java.io.IOException
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.math.max

/**
 * Utility class for push.
 */
object PushUtils {
    @JvmField
    var strings: Array<String>? = null

    /**
     * Returns true only when remote config enables the app, the local repository is ready and not
     * already processing a push payload, and SdkStateHelper reports the instance enabled; in that
     * case it calls SdkStateHelper.enable before returning. It sends nothing itself, and only the
     * last failing check is logged.
     */
    @JvmStatic
    fun sendStoredPayload(context: Context, sdkInstance: EventBus): Boolean {
        val component = ComponentProvider.getComponent(context, sdkInstance)
        if (sdkInstance.remoteConfig.isAppEnabled) {
            val localRepository = component.localRepository
            if (localRepository.isReady() && !localRepository.getSyncConfig().isProcessingAPushPayload) {
                if (SdkStateHelper.isEnabled(sdkInstance)) {
                    SdkStateHelper.enable(context, sdkInstance)
                    return true
                } else {
                    sdkInstance.logger.log { "SDK is disabled." }
                }
            }
        }
        return false
    }

    /**
     * Wraps the bundle in a PushPayloadTask and hands it to the instance's task handler. Anything
     * thrown while submitting is logged and swallowed, so the caller cannot tell whether the task
     * was queued.
     */
    @JvmStatic
    fun submitPayloadTask(context: Context, sdkInstance: EventBus, payload: Bundle) {
        try {
            sdkInstance.taskHandler.submitRunnable(PushPayloadTask(context, sdkInstance, payload))
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) {
                "submitPayloadTask(): "
            }
        }
    }

    /**
     * Accepts the five primitive numeric arrays, and object arrays whose runtime component type is
     * String, Int, Float, Short, Long or Double. Anything else is rejected, including single
     * values, ByteArray and BooleanArray. For example arrayOf(1, 2) passes because its component
     * type is Integer, while arrayOf<Any>(1, 2) fails because its component type is Object.
     */
    @JvmStatic
    fun isAllowedAttributeValue(attributeValue: Any): Boolean {
        if (isPrimitiveArray(attributeValue)) {
            return true
        }
        if (attributeValue is Array<*>) {
            if (attributeValue.isArrayOf<String>() || attributeValue.isArrayOf<Int>()
                || attributeValue.isArrayOf<Float>() || attributeValue.isArrayOf<Short>()
                || attributeValue.isArrayOf<Long>() || attributeValue.isArrayOf<Double>()
            ) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun isPrimitiveArray(attributeValue: Any): Boolean {
        return attributeValue is IntArray || attributeValue is ShortArray
                || attributeValue is DoubleArray || attributeValue is FloatArray
                || attributeValue is LongArray
    }

    // Reified T gives the boxed class, so Int is matched against java.lang.Integer.
    private inline fun <reified T> Array<*>.isArrayOf(): Boolean {
        // Checks the array's runtime component type rather than its elements, so an empty String
        // array passes and a subtype component also matches; any error is logged and counts as no
        // match.
        try {
            val componentType = this.javaClass.componentType as Class<*>
            return T::class.java.isAssignableFrom(componentType)
        } catch (t: Throwable) {
            Logging.print(1, t) { "isArrayOf(): " }
            return false
        }
    }

    /**
     * Expects the moe_action extra to hold a JSON object with an actions array. A missing key
     * returns an empty array directly; malformed JSON or a missing actions key throws inside, is
     * logged, and also yields an empty array.
     */
    @JvmStatic
    fun parseActions(bundle: Bundle): JSONArray {
        try {
            val moeActions = bundle.getString("moe_action", null) ?: return JSONArray()
            return JSONObject(moeActions).getJSONArray("actions")
        } catch (t: Throwable) {
            Logging.print(1, t) { "parseActions(): " }
            return JSONArray()
        }
    }

    @JvmStatic
    fun isReNotify(extras: Bundle): Boolean {
        // A missing key reads as false.
        return extras.getBoolean("moe_re_notify", false)
    }

    @JvmStatic
    fun isNotificationChannelEnabled(
        context: Context,
        channelId: String?
    ): Boolean {
        // Notification channels exist only from Android O, so older releases report every channel
        // as enabled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true
        }

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A channel counts as enabled whenever it exists; its importance is not checked, so a
        // channel the user has blocked still returns true.
        return notificationManager.getNotificationChannel(channelId) != null
    }

    @JvmStatic
    fun isRtl(view: View): Boolean {
        return ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL
    }

    /**
     * Bounds value to the range from min to the fixed cap 1073741823. For value 5 and min 10 the
     * result is 10; for value 2000000000 and min 0 it is 1073741823. A min above the cap throws
     * IllegalArgumentException before any clamping.
     */
    @JvmStatic
    fun clampInt(value: Int, min: Int): Int {
        if (min > 1073741823) {
            throw IllegalArgumentException(
                FormatUtils.format("min (%s) must be less than or equal to max (%s)", min, 1073741823)
            )
        }
        return min.coerceAtLeast(value).coerceAtMost(1073741823)
    }

    /**
     * Maps the integer codes 5, 9, 14, 15, 16 and 3 to SRC_IN, SRC_ATOP, MULTIPLY, SCREEN, ADD and
     * SRC_OVER; any other code returns defaultMode, which may be null. The nested when behaves the
     * same as a single flat when.
     */
    @JvmStatic
    fun toPorterDuffMode(moeTintMode: Int, defaultMode: PorterDuff.Mode?): PorterDuff.Mode? {
        val mode: PorterDuff.Mode?
        when (moeTintMode) {
            5 -> mode = PorterDuff.Mode.SRC_IN
            9 -> mode = PorterDuff.Mode.SRC_ATOP
            else -> when (moeTintMode) {
                14 -> mode = PorterDuff.Mode.MULTIPLY
                15 -> mode = PorterDuff.Mode.SCREEN
                16 -> mode = PorterDuff.Mode.ADD
                3 -> mode = PorterDuff.Mode.SRC_OVER
                else -> mode = defaultMode
            }
        }
        return mode
    }

    /**
     * Returns the largest sync interval across all instances. Because the running maximum starts
     * at 0, the result is never negative, and an empty map gives 0. For intervals -5 and 3600 the
     * result is 3600.
     */
    @JvmStatic
    fun getMaxSyncTime(sdkInstances: LinkedHashMap<String, EventBus>): Long {
        var maxSyncTime = 0L
        for (sdkInstance in sdkInstances.values) {
            // The push config must be present.
            sdkInstance.initConfig.push as PushConfig
            // The inner max lifts negative intervals to -1, and the outer max against the running
            // value then discards them. The cast just above throws if the push config is not a
            // PushConfig.
            maxSyncTime = max(maxSyncTime, max(-1L, sdkInstance.remoteConfig.syncConfig.syncInterval))
        }
        Logging.print { "getMaxSyncTime(): possible maxSyncTime = $maxSyncTime" }
        return maxSyncTime
    }

    /**
     * Only for an enabled instance: calls SdkStateHelper.enable, then inserts an EventInfo built
     * from the event's time and details through the instance's component. Otherwise the event is
     * dropped and two lines are logged.
     */
    @JvmStatic
    fun sendEvent(context: Context, event: EventPayload, sdkInstance: EventBus) {
        if (SdkStateHelper.isEnabled(sdkInstance)) {
            SdkStateHelper.enable(context, sdkInstance)
            val eventTable = EventInfo(-1L, event.time, event.details)
            ComponentProvider.getComponent(context, sdkInstance).insertEvent(eventTable)
            return
        }
        sdkInstance.logger.log { "SDK is disabled." }
        sdkInstance.logger.log { "sendEvent(): event not sent." }
    }

    /**
     * Appends each bundle entry as a query parameter using the value's toString, and skips null
     * values. An exception stops the loop and is logged, leaving any parameters already appended
     * on the builder.
     */
    @JvmStatic
    fun appendBundleToUri(uriBuilder: Uri.Builder, extras: Bundle) {
        try {
            if (extras.isEmpty) return
            val keys = extras.keySet()
            for (key in keys) {
                extras.get(key)
                    ?.let { value -> uriBuilder.appendQueryParameter(key, value.toString()) }
            }
        } catch (t: Throwable) {
            Logging.print(1, t) {
                "appendBundleToUri(): "
            }
        }
    }

    /**
     * Converts using the display density, so 16 dp on a screen of density 2.0 gives 32f.
     */
    @JvmStatic
    fun Context.dpToPx(dp: Int): Float {
        val resources = resources
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),
            resources.displayMetrics
        )
    }

    /**
     * Prefers the window insets controller to hide the IME. It falls back to InputMethodManager
     * with the view's window token only when no controller is returned.
     */
    @JvmStatic
    fun hideKeyboard(view: View) {
        val controller = ViewCompat.getWindowInsetsController(view)
        if (controller != null) {
            controller.hide(WindowInsetsCompat.Type.ime())
        } else {
            val inputMethodManager = ContextCompat.getSystemService(view.context, InputMethodManager::class.java)
            inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * JsonPrimitive of a null string is JsonNull, so a null value is stored as an explicit JSON
     * null; the return value is whatever element was previously stored under the key.
     */
    @JvmStatic
    fun JsonObjectBuilder.putString(key: String, value: String?): JsonElement? {
        return put(key, JsonPrimitive(value))
    }

    @JvmStatic
    fun <T> wrapArray(array: Array<T>): ArrayWrapper<T> {
        return ArrayWrapper(array)
    }

    /**
     * Throws NullPointerException with a fixed message for null and otherwise returns without
     * effect.
     */
    @JvmStatic
    fun checkProvidedValue(value: Any?) {
        if (value == null) {
            throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        }
    }

    @JvmStatic
    fun checkProvidedInstance(value: Any?) {
        if (value == null) {
            throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        }
    }

    /**
     * Builds an index of the given entries by path, adding an entry for every missing parent
     * directory and linking each path to its parent's children.
     */
    @JvmStatic
    fun buildEntryIndex(entries: ArrayList<ZipEntry>): LinkedHashMap<FilePath, ZipEntry> {
        // The root entry is seeded first, so any upward walk that reaches the root path stops
        // there.
        val root = FilePath.get("/", false)
        val index = linkedMapOf(root to ZipEntry(root))
        for (entry in entries.sortedBy { it.canonicalPath }) {
            val replaced = index.put(entry.canonicalPath, entry)
            // When a path is already present, the new entry replaces the stored one and no parent
            // links are added, since the path was linked when it was first inserted.
            if (replaced != null) continue

            var child = entry
            // Walks upward, adding the current path to its parent's children. If the parent is
            // missing, a bare ZipEntry is created for it and the walk continues from that entry.
            // For a lone /a/b/c.txt, entries for /a/b and /a are created, and /a is finally linked
            // under the root.
            while (true) {
                val childPath = child.canonicalPath
                // A path without a parent ends the walk.
                val parentPath = childPath.parent ?: break
                var parentEntry = index[parentPath]
                if (parentEntry != null) {
                    parentEntry.children.add(childPath)
                    break
                }
                parentEntry = ZipEntry(parentPath)
                index[parentPath] = parentEntry
                parentEntry.children.add(childPath)
                child = parentEntry
            }
        }
        return index
    }

    /**
     * Reads zip entry information from 'this'. The archive should be positioned for reading its
     * central directory contents or the reader will be confused.
     */
    @JvmStatic
    fun ZipSource.readEntry(): ZipEntry {
        // A central directory file header must begin with the signature 0x2014b50, read as an int.
        val signature = readInt()
        if (signature != 0x2014b50) {
            throw IOException("bad zip: expected ${0x2014b50.toHex()} but was ${signature.toHex()}")
        }

        skip(4) // Version made by and version needed to extract.

        // Every 16-bit and 32-bit field is masked so that it is read as unsigned.
        val general = readShort().toInt() and 0xffff
        // Bit 0 of the general purpose flags marks an encrypted entry, which this reader rejects.
        if (general and 0x1 != 0) {
            throw IOException("unsupported zip: general purpose bit flag=${general.toHex()}")
        }

        val compressionMethod = readShort().toInt() and 0xffff
        val time = readShort().toInt() and 0xffff
        val date = readShort().toInt() and 0xffff
        // The date packs the year offset in bits 9 to 15, the month 1 to 12 in bits 5 to 8 and the
        // day in bits 0 to 4. The time packs hours, minutes and seconds divided by two, so a
        // seconds field of 10 becomes 20. The month is decremented because Calendar months start
        // at 0.
        val lastModifiedAtDate = if (time == -1) {
            null
        } else {
            // FAT dates count from 1980.
            GregorianCalendar().apply {
                set(Calendar.MILLISECOND, 0)
                set(
                    (date shr 9 and 0x7f) + 1980,
                    (date shr 5 and 0xf) - 1,
                    date and 0x1f,
                    time shr 11 and 0x1f,
                    time shr 5 and 0x3f,
                    (time and 0x1f) shl 1
                )
            }.time.time
        }

        readInt() // CRC-32.

        // These are 32-bit values in the file. We'll promote them to 64-bit.
        var compressedSize = readInt().toLong() and 0xffffffffL
        var size = readInt().toLong() and 0xffffffffL

        val nameLength = readShort().toInt() and 0xffff
        val extraLength = readShort().toInt() and 0xffff
        val commentByteCount = readShort().toInt() and 0xffff

        skip(8) // "Disk number start", "internal file attributes" & "external file attributes".

        // This is a 32-bit value in the file. We'll promote it to 64-bit.
        var localHeaderOffset = readInt().toLong() and 0xffffffffL
        // The name follows the fixed fields directly, and a name containing a NUL byte is
        // rejected.
        val nameString = readUtf8(nameLength.toLong())
        if (nameString.contains('\u0000')) {
            throw IOException("bad zip: filename contains 0x00")
        }

        // A trailing slash in the name is the only directory marker used.
        val isDirectory = nameString.endsWith("/")

        // A size, compressed size or offset of 0xffffffff means the real value is stored in a
        // Zip64 extra field. With size and offset both saturated, 16 bytes are expected, but only
        // whether the total is above zero is checked.
        var requiredZip64ExtraSize = 0L
        if (size == 0xffffffffL) requiredZip64ExtraSize += 8
        if (compressedSize == 0xffffffffL) requiredZip64ExtraSize += 8
        if (localHeaderOffset == 0xffffffffL) requiredZip64ExtraSize += 8

        var hasZip64Extra = false
        // The Zip64 field with header id 0x0001 lists only the saturated values, in the order
        // size, compressed size, offset, so the reads must follow that order.
        parseExtraFields(extraLength) { headerId: Int, _: Long ->
            if (headerId == 0x0001) {
                hasZip64Extra = true
                if (size == 0xffffffffL) {
                    size = readLongLe()
                }
                if (compressedSize == 0xffffffffL) {
                    compressedSize = readLongLe()
                }
                if (localHeaderOffset == 0xffffffffL) {
                    localHeaderOffset = readLongLe()
                }
            }
        }

        // If we expect a Zip64 extra but couldn't find one, bail.
        if (requiredZip64ExtraSize > 0L && !hasZip64Extra) {
            throw IOException("bad zip: zip64 extra required but absent")
        }

        // The comment follows the extra block, so it can only be read after parseExtraFields has
        // consumed or skipped every extra byte.
        val comment = readUtf8(commentByteCount.toLong())

        // The name is resolved against the root, so stored paths become absolute.
        return ZipEntry(
            canonicalPath = FilePath.get("/", false).resolve(nameString),
            isDirectory = isDirectory,
            comment = comment,
            compressedSize = compressedSize,
            size = size,
            compressionMethod = compressionMethod,
            lastModifiedAtMillis = lastModifiedAtDate,
            offset = localHeaderOffset
        )
    }

    /**
     * Reads through the extra fields of 'this', yielding the (headerId, dataSize) of each.
     * The [consumer] reads that data segment as necessary. Any bytes it omits will be skipped,
     * and it is an error to read more bytes than it requests.
     */
    @JvmStatic
    fun ZipSource.parseExtraFields(
        extraByteCount: Int,
        consumer: (Int, Long) -> Unit
    ) {
        // Each field is a 16-bit header id and a 16-bit data size followed by the data. remaining
        // counts down from extraByteCount and must reach exactly zero.
        var remaining = extraByteCount.toLong()
        while (remaining != 0L) {
            if (remaining < 4) {
                throw IOException("bad zip: truncated header in extra field")
            }
            val headerId = readShort().toInt() and 0xffff
            val dataSize = readShort().toLong() and 0xffffL
            remaining -= 4
            // A field that claims more data than is left in the block is rejected, as is a header
            // cut short.
            if (remaining < dataSize) {
                throw IOException("bad zip: truncated value in extra field")
            }

            // The field's data is loaded into the buffer first, so comparing the buffer size
            // before and after the consumer shows how much it read. If the consumer's reads shrink
            // the buffer by k bytes, consumed equals dataSize minus k. For a 24-byte field read 8
            // bytes deep, 16 bytes are skipped; reading past dataSize makes the value negative and
            // throws.
            require(dataSize)
            val bufferSize = buffer.size
            consumer(headerId, dataSize)
            val consumed = buffer.size + dataSize - bufferSize
            if (consumed < 0) {
                throw IOException("unsupported zip: too many bytes processed for $headerId")
            } else if (consumed > 0L) {
                buffer.skip(consumed)
            }
            remaining -= dataSize
        }
    }

    /**
     * Reads the local file header at the current position. When [base] is null the header is
     * skipped and null is returned; otherwise [base] is returned with the times found in the
     * header's extra field.
     */
    @JvmStatic
    fun readLocalFileHeader(source: ZipSource, base: DataCollectionStatus?): DataCollectionStatus? {
        // The returned status keeps base's type flags and size. The modified time comes from the
        // extra field when present and otherwise from base, while access and creation times are
        // set only from the field.
        var lastModifiedAtMillis: Long? = base?.lastModifiedAtMillis
        var lastAccessedAtMillis: Long? = null
        var createdAtMillis: Long? = null

        // A local file header must begin with the signature 0x4034b50.
        val signature = source.readInt()
        if (signature != 0x4034b50) {
            throw IOException("bad zip: expected ${0x4034b50.toHex()} but was ${signature.toHex()}")
        }

        source.skip(2) // Version needed to extract.
        val general = source.readShort().toInt() and 0xffff
        if (general and 0x1 != 0) {
            throw IOException("unsupported zip: general purpose bit flag=${general.toHex()}")
        }

        // Skips the compression method, time, date, CRC-32 and both 32-bit sizes.
        source.skip(18)

        val fileNameLength = source.readShort().toLong() and 0xffffL
        val extraFieldLength = source.readShort().toInt() and 0xffff
        source.skip(fileNameLength)

        // With no base there is nothing to fill in, so the extra block is skipped unparsed and the
        // source is left just past the header.
        if (base == null) {
            source.skip(extraFieldLength.toLong())
            return null
        }

        source.parseExtraFields(extraFieldLength) { headerId: Int, _: Long ->
            if (headerId == 0x5455) {
                // Extended timestamp: a flags byte, then one time in seconds per set flag.
                val flags = source.readByte().toInt() and 0xff
                // readInt gives seconds as an Int; multiplying by 1000L widens the value to Long
                // first, so the product cannot overflow.
                if (flags and 0x1 != 0) lastModifiedAtMillis = source.readInt() * 1000L
                if (flags and 0x2 != 0) lastAccessedAtMillis = source.readInt() * 1000L
                if (flags and 0x4 != 0) createdAtMillis = source.readInt() * 1000L
            }
        }

        return DataCollectionStatus(
            base.isRegularFile,
            base.isDirectory,
            null,
            base.size,
            createdAtMillis,
            lastModifiedAtMillis,
            lastAccessedAtMillis
        )
    }

    /**
     * Cancels the context's Job with the given cause; a context without a Job is left unchanged.
     */
    @JvmStatic
    fun cancelJob(context: CoroutineContext, cause: CancellationException?) {
        context[Job]?.cancel(cause)
    }

    @OptIn(InternalCoroutinesApi::class)
    @JvmStatic
    fun ensureJobActive(context: CoroutineContext) {
        // Throws the job's cancellation exception once the Job is no longer active, whether it was
        // cancelled or has completed; without a Job nothing is thrown.
        val job = context[Job]
        if (job != null && !job.isActive) {
            throw job.getCancellationException()
        }
    }

    /**
     * Unlike the other Job helpers, this one treats a context without a Job as an error.
     */
    @JvmStatic
    fun requireJob(context: CoroutineContext): Job =
        context[Job] ?: throw IllegalStateException("Current context doesn't contain Job in it: $context")

    /**
     * A context without a Job counts as active.
     */
    @JvmStatic
    fun isJobActive(context: CoroutineContext): Boolean {
        return context[Job]?.isActive ?: true
    }

    // Mixes the low 32 bits of the value as two 16-bit halves into a new value.
    @JvmStatic
    fun hashLong(value: Long): Long {
        // For value 1 the parts are upper 1024, middle 513 shifted left by 16, and lower 8225,
        // which are then combined and shifted as in the final line.
        val low = (value and 0xffffL).toShort()
        val high = (value ushr 16 and 0xffffL).toShort()
        val sum = (low + high).toShort()
        val mixed = (high.toInt() xor low.toInt()).toShort()
        val upper = ((mixed.toInt() ushr 22) or (mixed.toInt() shl 10)).toShort().toLong()
        val middle = (((sum.toInt() ushr 23) or (sum.toInt() shl 9)).toShort() + low).toShort().toLong() shl 16
        val rotated = ((low.toInt() shl 13) or (low.toInt() ushr 19)).toShort()
        val lower = ((rotated.toInt() xor mixed.toInt()).toShort().toInt() xor (mixed.toInt() shl 5)).toShort().toLong()
        return ((upper or middle) shl 16) or lower
    }

    /**
     * For example 0x2014b50.toHex() gives "0x2014b50".
     */
    @JvmStatic
    fun Int.toHex(): String = "0x" + toString(16)
}
