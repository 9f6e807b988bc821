/*
 * Standalone helpers for RxJava scheduler and error handling, precondition checks, advertising-id
 * lookup, service-provider discovery and reading a whole stream. readAllBytes fills a deque of
 * growing buffers and passes it to joinBuffers, which copies them into one array of the exact
 * length read. loadProviders gets candidates either from ServiceLoader or by constructing the
 * fallback classes, then filters and orders them through the ServiceValidator. The other functions
 * stand alone and share no state.
 */
package app.database

import com.google.android.gms.ads.identifier.AdvertisingIdClient as AdIdClient
import android.content.Context
import android.util.Log
import java.util.concurrent.Callable
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.common.base.VerifyException
import coroutineinternals.Segment
import coroutineinternals.SegmentSymbols
import io.reactivex.internal.schedulers.ExecutorScheduler
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import io.reactivex.internal.util.ExceptionHelper as ExceptionWrapping
import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.MissingBackpressureException
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.exceptions.UndeliverableException
import java.io.IOException
import java.util.ArrayDeque
import java.util.Collections
import java.util.ServiceConfigurationError
import java.util.ServiceLoader
import java.util.concurrent.Executor
import java.io.InputStream
import com.google.common.base.Strings.lenientFormat
import com.google.firebase.remoteconfig.FirebaseRemoteConfig as RemoteConfig
import io.reactivex.Scheduler as TaskScheduler
import services.ServiceValidator
import io.reactivex.internal.functions.ObjectHelper

fun createNamedSerializer(name: String, primitiveSerializer: PrimitiveKind): SerialDescriptor =
    PrimitiveSerialDescriptor(name, primitiveSerializer)

fun callRequireNonNull(callable: Callable<TaskScheduler>?): TaskScheduler {
    try {
        // A null callable fails here with a NullPointerException, which the catch below handles
        // like any other failure.
        val result = callable!!.call()
        ObjectHelper.requireNonNull(result, "Scheduler Callable result can't be null")
        return result as TaskScheduler
    } catch (e: Throwable) {
        // wrapOrThrow throws Errors directly and returns other throwables as unchecked exceptions,
        // so callers only ever see unchecked failures.
        throw ExceptionWrapping.wrapOrThrow(e)
    }
}

fun checkState(expression: Boolean, errorMessageTemplate: String?, vararg errorMessageArgs: Any?) {
    if (!expression) {
        // The message is built with String.format, so placeholders must be %-style conversions
        // that match the arguments.
        throw IllegalStateException(java.lang.String.format(errorMessageTemplate, *errorMessageArgs))
    }
}

fun getAdvertisingId(context: Context): com.google.gson.internal.e_2? {
    try {
        // This is a blocking call into Google Play services.
        val advertisingIdInfo: AdIdClient.Info =
            AdIdClient.getAdvertisingIdInfo(context)
        val id = advertisingIdInfo.id
        // A null or empty id counts as unavailable and falls through to the null return.
        if (id != null && id.length != 0) {
            return com.google.gson.internal.e_2(
                id,
                if (advertisingIdInfo.isLimitAdTrackingEnabled) 1 else 0,
                2
            )
        }
    } catch (e: GooglePlayServicesNotAvailableException) {
        Log.e("AdIdHelper", "getAdvertisingId(): Google Play Services not available")
    } catch (e: GooglePlayServicesRepairableException) {
        Log.e("AdIdHelper", "getAdvertisingId(): Google Play Services needs repair")
    } catch (e: Exception) {
        Log.e("AdIdHelper", "getAdvertisingId(): could not read the advertising id", e)
    }
    return null
}

fun getDefaultInstance(): RemoteConfig {
    return RemoteConfig.getInstance()
}

fun requireSegment(value: Any?): Segment {
    // The CLOSED marker fails with IllegalStateException; any other non-Segment value fails at the
    // cast instead.
    check(value !== SegmentSymbols.CLOSED) { "Does not contain segment" }
    return value as Segment
}
fun Any?.isClosedSegment() = this === SegmentSymbols.CLOSED


fun <S> loadProviders(
    service: Class<S>,
    fallback: List<Class<*>>,
    loader: ClassLoader,
    validator: ServiceValidator
): List<S> {
    val candidates: Iterable<S> = run {
        try {
            // Loading this class without initializing it only probes whether the code runs on
            // Android; the failure path means it does not.
            Class.forName("android.app.Application", false, loader)
        } catch (ex: Exception) {
            // not on Android: use the regular service loader
            val serviceLoader = ServiceLoader.load(service, loader)
            // If the given loader finds no provider, the lookup is retried with ServiceLoader's
            // default class loader.
            return@run if (serviceLoader.iterator().hasNext()) serviceLoader else ServiceLoader.load(
                service
            )
        }
        // on Android: instantiate the given provider classes directly
        val rawList: MutableList<S> = arrayListOf()
        for (providerClass in fallback) {
            var instance: S? = null
            try {
                // A class that is not a subtype of service throws ClassCastException and is
                // skipped. Any other failure, such as a missing public no-arg constructor, aborts
                // the whole load.
                instance = providerClass.asSubclass(service).getConstructor().newInstance()
            } catch (ex: ClassCastException) {
            } catch (e: Throwable) {
                throw ServiceConfigurationError(
                    String.format(
                        "Provider %s could not be instantiated %s",
                        providerClass.name,
                        e
                    ), e
                )
            }
            if (instance == null)
                continue
            rawList.add(instance!!)
        }
        rawList
    }
    val list = mutableListOf<S>()
    for (service : S in candidates) {
        if (!validator.isValid(service)) continue
        list.add(service)
    }
    // Reversed priority order puts the highest priority first, e.g. priorities 1, 5, 3 end up as
    // 5, 3, 1. The sort is stable, so equal priorities keep discovery order.
    list.sortWith(Collections.reverseOrder(compareBy<S> { validator.priority(it) }))
    return Collections.unmodifiableList(list)
}

fun reportError(error: Throwable?) {
    var err = error
    if (error == null) {
        // A null error is replaced so the thread handler always gets a non-null throwable.
        err = NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.")
    } else {
        if (error !is OnErrorNotImplementedException && error !is MissingBackpressureException &&
                error !is IllegalStateException && error !is NullPointerException &&
                error !is IllegalArgumentException && error !is CompositeException) {
            // Only the listed exception types are reported as they are; every other error is
            // wrapped.
            err =
                UndeliverableException(error)
        }
    }

    err!!.printStackTrace()
    val thread: Thread = Thread.currentThread()
    // The error goes to the current thread's uncaught-exception handler after being printed.
    thread.uncaughtExceptionHandler.uncaughtException(thread, err)
}

@Throws(IOException::class)
fun readAllBytes(inputStream: InputStream): ByteArray {
    val buffers = ArrayDeque<ByteArray>(20)
    // highestOneBit(0) is 0, so the first buffer size is max(128, 0) = 128.
    var bufSize = Math.min(8192, Math.max(128, Integer.highestOneBit(0) * 2))
    var totalLen = 0
    // 2147483639 is the largest array size that is safe to allocate
    while (totalLen < 2147483639) {
        // Capping the chunk keeps totalLen from ever passing the limit.
        val chunkSize = Math.min(bufSize, 2147483639 - totalLen)
        val buf = ByteArray(chunkSize)
        buffers.add(buf)
        var offset = 0
        while (offset < chunkSize) {
            // read may return fewer bytes than asked, so the inner loop keeps filling the same
            // buffer until it is full.
            val read = inputStream.read(buf, offset, chunkSize - offset)
            if (read == -1) {
                // At end of stream totalLen is the exact byte count, and joinBuffers trims the
                // last partly filled buffer.
                return buffers.joinBuffers(totalLen)
            }
            offset += read
            totalLen += read
        }
        // grow the next buffer, saturating at the Int range
        val grown = bufSize.toLong() * (if (bufSize < 4096) 4 else 2)
        bufSize = if (grown > 2147483647L) {
            Int.MAX_VALUE
        } else if (grown < -2147483648L) {
            Int.MIN_VALUE
        } else {
            grown.toInt()
        }
    }
    // Once the limit is reached, one more readable byte means the input cannot fit.
    if (inputStream.read() != -1) {
        throw OutOfMemoryError("input is too large to fit in a byte array")
    }
    return buffers.joinBuffers(2147483639)
}

fun verify(expression: Boolean, errorMessageTemplate: String?, errorMessageArg: Any?) {
    if (!expression) {
        // lenientFormat fills %s placeholders and tolerates a mismatched argument count instead of
        // throwing.
        throw  VerifyException(
            lenientFormat(errorMessageTemplate, errorMessageArg)
        )
    }
}


/**
 * Concatenates the deque's buffers in order into one array of exactly bufSize bytes and consumes
 * them from the deque. An empty deque yields an empty array.
 */
fun ArrayDeque<ByteArray>.joinBuffers(bufSize: Int): ByteArray {
if (isEmpty())
        return ByteArray(0)
val k= remove()
if (k.size == bufSize) // common case: single perfectly-sized buf
        return k
var capLeft: Int = bufSize - k.size
// copyOf pads or truncates the first buffer. For buffers of 128 and 512 bytes with a total of 300,
// out holds the 128 bytes, capLeft is 172, and 172 bytes of the second buffer go to offset 128. If
// the total is 50, the array is truncated to 50 and the loop is skipped.
val out = k.copyOf(bufSize)
while (capLeft > 0) {
val b: ByteArray = remove()
val copy: Int = kotlin.math.min(capLeft, b.size)
System.arraycopy(b, 0, out, out.size - capLeft, copy)
capLeft -= copy
}
return out
}

/**
 * Lets RxJava work be scheduled onto this executor.
 */
fun Executor.asScheduler(): ExecutorScheduler =
ExecutorScheduler(this, false)
