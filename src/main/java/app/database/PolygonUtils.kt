/*
 * Thin adapters over kotlinx.coroutines, okio, RxJava and Gson, plus a point-in-polygon test on
 * latitude/longitude coordinates. containsLocation pairs each vertex with the previous one,
 * starting from the last vertex so the closing edge is included. It counts edges that lie at or
 * south of the point on its meridian, and an odd count means inside. handleUncaughtException
 * passes a coroutine failure to every ServiceLoader-found handler and then to the thread's
 * handler. subscribeScalar skips normal subscription when the source is a Callable. The file-level
 * suppression lets the code use coroutine library members that are not otherwise visible, such as
 * the two exception classes from kotlinx.coroutines.internal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.database

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import kotlinx.coroutines.channels.Channel as BufferedChannel
import com.google.android.gms.maps.model.LatLng
import com.google.gson.ReflectionAccessFilter
import kotlin.coroutines.Continuation as SuspendFrame
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import io.reactivex.functions.Function as MapperFunction
import java.util.ServiceLoader
import io.reactivex.internal.subscriptions.EmptySubscription
import java.io.InputStream
import java.net.Socket
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.internal.DiagnosticCoroutineContextException
import kotlinx.coroutines.internal.ExceptionSuccessfullyProcessed
import org.reactivestreams.Publisher as ItemPublisher
import org.reactivestreams.Subscriber as ItemSubscriber
import org.reactivestreams.Publisher as BaseFlowable
import okio.Sink as ByteSink
import okio.Source as ByteSource
import okio.BufferedSink as RealBufferedSink
import okio.BufferedSource as RealBufferedSource
import okio.Sink as SocketSink
import okio.Source as SocketSource
import okio.buffer
import okio.sink as okioSink
import okio.source as okioSource
import io.reactivex.exceptions.Exceptions.throwIfFatal
import io.reactivex.internal.subscriptions.ScalarSubscription
import io.reactivex.internal.functions.ObjectHelper

/**
 * With the defaults, capacity 0 and SUSPEND, this is a rendezvous channel: each send waits for a
 * matching receive.
 */
fun <E> createChannel(
    capacity: Int = 0,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
): BufferedChannel<E> = BufferedChannel(capacity, onBufferOverflow)

/**
 * CoroutineScope adds a Job when the context has none, so the scope can later be cancelled.
 */
fun newCoroutineScope( context: CoroutineContext ) : CoroutineScope = CoroutineScope(context)

fun ByteSink.toBufferedSink(): RealBufferedSink =
    buffer()

fun ByteSource.toBufferedSource(): RealBufferedSource =
    buffer()

/**
 * Cancels through the scope's Job. A scope without a Job fails with IllegalStateException.
 */
fun cancelScope(scope: CoroutineScope, exception: CancellationException?) {
    (scope.coroutineContext[Job] ?: error("Scope cannot be cancelled because it does not have a job: $scope"))
        .cancel(exception)
}

fun containsLocation(locationInfo: LatLng, polygon: List<LatLng>): Boolean {
    val lat = locationInfo.latitude
    val lng = locationInfo.longitude
    val n = polygon.size
    // An empty polygon contains nothing and returns false.
    if (n != 0) {
        val lat3 = Math.toRadians(lat)
        val lng3 = Math.toRadians(lng)
        val prev = polygon[n - 1]
        var prevLat3 = Math.toRadians(prev.latitude)
        var prevLng3 = Math.toRadians(prev.longitude)
        var nVert = 0

        for (vertice in polygon) {
            // This is the point's longitude relative to the previous vertex, wrapped into [-π, π)
            // so edges across the antimeridian compare correctly.
            val lng2_lng = wrap(lng3 - prevLng3, -Math.PI, Math.PI)
            // A point exactly on a vertex counts as inside.
            if (lat3 == prevLat3 && lng2_lng == 0.0) { // vertex
                return true
            }

            val lat2R = Math.toRadians(vertice.latitude)
            val lng2R = Math.toRadians(vertice.longitude)

            val lng3_prevLng3 = wrap(lng2R - prevLng3, -Math.PI, Math.PI)
            // only edges whose longitude range contains the point and that stay off the poles can be crossed
            if ((!(lng2_lng >= 0.0) || !(lng2_lng >= lng3_prevLng3)) && (!(lng2_lng < 0.0) || !(lng2_lng < lng3_prevLng3)) &&
                    !(lat3 <= -Math.PI / 2) && !(prevLat3 <= -Math.PI / 2) && !(lat2R <= -Math.PI / 2) &&
                    !(prevLat3 >= Math.PI / 2) && !(lat2R >= Math.PI / 2) && !(lng3_prevLng3 <= -Math.PI)) {
                val d = lng3_prevLng3 - lng2_lng
                // This is the edge's latitude at the point's longitude, interpolated linearly.
                // Example: ends at latitude 0 and 0.2, edge span 0.4 and point offset 0.1 give d =
                // 0.3 and linearLat = (0.2·0.1 + 0·0.3)/0.4 = 0.05.
                val linearLat = (lat2R * lng2_lng + prevLat3 * d) / lng3_prevLng3
                // When both ends are at or north of the equator and the point lies below the line,
                // the edge is not counted.
                if (!(prevLat3 >= 0.0) || !(lat2R >= 0.0) || !(lat3 < linearLat)) {
                    // When both ends are at or south of the equator and the point lies on or above
                    // the line, the edge is counted directly. Mixed cases are settled on the
                    // Mercator projection.
                    if ((!(prevLat3 <= 0.0) || !(lat2R <= 0.0) || !(lat3 >= linearLat)) && !(lat3 >= Math.PI / 2)) {
                        // compare on the Mercator projection
                        val r = Math.log(Math.tan(lat3 * 0.5 + Math.PI / 4))
                        val rprev = Math.log(Math.tan(prevLat3 * 0.5 + Math.PI / 4)) * d
                        // The edge is counted when the point's Mercator y is at or above the
                        // interpolated Mercator y of the edge.
                        if (r >= (Math.log(Math.tan(0.5 * lat2R + Math.PI / 4)) * lng2_lng + rprev) / lng3_prevLng3) {
                            ++nVert
                        }
                    } else {
                        ++nVert
                    }
                }
            }

            prevLng3 = lng2R
            prevLat3 = lat2R
        }

        // An odd number of crossings means the point is inside.
        if ((nVert and 1) != 0) { //odd
            return true
        }
    }
    return false
}

/** Wraps n into [min, max). */
private fun wrap(n: Double, min: Double, max: Double): Double =
    if (n >= min && n < max) n else ((n - min) % (max - min) + (max - min)) % (max - min) + min

@Suppress("UNCHECKED_CAST")
fun runSuspend(block: Function2<Any?, Any?, Any?>, frame: SuspendFrame<Any?>): Any? {
    // The block runs inside coroutineScope, so it completes only after every child it launches has
    // finished.
    val scoped = block as suspend CoroutineScope.() -> Any?
    return (suspend { coroutineScope(scoped) }).startCoroutineUninterceptedOrReturn(frame)
}

fun Context.findApplication(): Application {
    if (this is Application) {
        return this
    }
    var current: Context? = this
    // Walks the baseContext chain. A context that is neither a wrapper nor an Application ends the
    // loop and leads to the exception.
    while (current is ContextWrapper) {
        current = current.baseContext
        if (current is Application) {
            return current
        }
    }
    throw IllegalStateException("Could not find an Application in the given context: $this")
}

fun checkReflectionAccess(types: List<*>): ReflectionAccessFilter.FilterResult {
    val iterator = types.iterator()
    if (iterator.hasNext()) {
        iterator.next() as ReflectionAccessFilter
        throw NullPointerException()
    }
    return ReflectionAccessFilter.FilterResult.ALLOW
}

fun handleUncaughtException(context: CoroutineContext, exception: Throwable) {
    // Every handler gets the exception; one that throws does not stop the others.
    for (handler in ServiceLoader.load(CoroutineExceptionHandler::class.java, CoroutineExceptionHandler::class.java.classLoader)) {
        try {
            handler.handleException(context, exception)
        } catch (walkback: ExceptionSuccessfullyProcessed) {
            return
        } catch (t: Throwable) {
            // A handler that rethrows the same exception has it reported unchanged. Any other
            // handler failure is wrapped, with the original attached as suppressed.
            val err = if (exception === t) exception else {
                RuntimeException("Exception while trying to handle coroutine exception", t).apply {
                    addSuppressed(exception)
                }
            }
            Thread.currentThread().let { it.uncaughtExceptionHandler.uncaughtException(it, err) }
        }
    }
    try {
        // Attaches the coroutine context for diagnostics. addSuppressed itself can throw, for
        // example when suppression is disabled.
        exception.addSuppressed(DiagnosticCoroutineContextException(context))
    } catch (t: Throwable) {
        // nothing better can be done here
    }
    // Runs after all handlers unless one of them signalled full processing.
    Thread.currentThread().let { it.uncaughtExceptionHandler.uncaughtException(it, exception) }
}

fun CoroutineScope.isScopeActive(): Boolean {
    // A scope without a Job counts as active.
    return coroutineContext[Job]?.isActive ?: true
}

/**
 * Whether this error has a cause and reports a failed getsockname call.
 */
fun AssertionError.isSocketCancelled(): Boolean {
    return cause != null && message?.contains("getsockname failed") == true
}

fun <T> fillWithNull(start: Int, end: Int, a: Array<T?>) {
    // end is exclusive: start == end clears nothing, and indexes outside the array throw.
    for (i in start..end - 1) {
        a[i] = null
    }
}

/**
 * Wraps the socket's streams as okio sink and source.
 */
fun Socket.sink(): SocketSink = okioSink()

fun InputStream.source(): SocketSource = okioSource()

fun Socket.source(): SocketSource = okioSource()

@Suppress("UNCHECKED_CAST")
fun <T, U> BaseFlowable<T>.subscribeScalar(
    s: ItemSubscriber<in U>, mapper: MapperFunction<in T, out ItemPublisher<out U>>
): Boolean {

    // Only Callable sources are handled here. false tells the caller to subscribe normally.
    val callable = this as? Callable<T>

    if (callable != null) {
        val v = try {
            callable.call()
        } catch (ex: Throwable) {
            // throwIfFatal rethrows fatal errors. Others are delivered as onSubscribe followed by
            // onError, since Reactive Streams requires onSubscribe first.
            throwIfFatal(ex)
            s.onSubscribe(EmptySubscription.INSTANCE)
            s.onError(ex)
            return true
        }

        // A null value from the source means empty, so the subscriber only completes.
        if (v == null) {
            s.onSubscribe(EmptySubscription.INSTANCE)
            s.onComplete()
            return true
        }

        val p: ItemPublisher<out U> = try {
            val mapped = mapper.apply(v)
            ObjectHelper.requireNonNull(mapped, "The mapper returned a null Publisher")
            mapped as ItemPublisher<out U>
        } catch (ex: Throwable) {
            throwIfFatal(ex)
            s.onSubscribe(EmptySubscription.INSTANCE)
            s.onError(ex)
            return true
        }

        // If the mapped publisher is also a Callable, its single value is emitted through a
        // ScalarSubscription, which delivers it on request.
        if (p is Callable<*>) {
            val u: U? = try {
                (p as Callable<U>).call()
            } catch (ex: Throwable) {
                throwIfFatal(ex)
                s.onSubscribe(EmptySubscription.INSTANCE)
                s.onError(ex)
                return true
            }

            if (u == null) {
                s.onSubscribe(EmptySubscription.INSTANCE)
                s.onComplete()
                return true
            }
            s.onSubscribe(ScalarSubscription(s, u))
        } else {
            // Any other mapped publisher gets the subscriber directly.
            p.subscribe(s)
        }
        return true
    }
    return false
}
