/*
 * Adapts four untyped constructor values to three unrelated callback interfaces. Each method casts
 * first to fourth to the types it expects, so an instance works only through the interface it was
 * built for.
 */
package app.runner

import android.database.sqlite.SQLiteDatabase
import android.util.Log
import android.view.View
import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat
import androidx.camera.core.impl.DeferrableSurface
import androidx.fragment.app.a2_2
import androidx.fragment.app.f_2
import androidx.fragment.app.k_2
import callbacks.CallbackBridge
import capture.CallbackHolder
import com.google.android.gms.internal.measurement.p4_2
import com.google.firebase.messaging.s_2
import futures.FutureCompleter
import futures.FutureResolver
import sessionconfig.CaptureConfig
import signals.CancelListener
import store.EventStore
import store.StoreFunction
import storedata.StoreMetrics
import util.Checks

class MultiTargetAdapter(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?
) : FutureResolver, CancelListener, StoreFunction {

    /**
     * Runs the query with no bind arguments and maps the cursor through a bridge built from the
     * store, metrics map and messaging callback.
     */
    override fun apply(sqLiteDatabase: Any?): Any? {
        val store = first as EventStore
        val query = second as String?
        val metricsByName = third as Map<*, *>?
        val messagingCallback = fourth as s_2?
        val database = sqLiteDatabase as SQLiteDatabase
        return EventStore.tryWithCursor(
            database.rawQuery(query, arrayOf<String?>()),
            CallbackBridge(store, metricsByName, messagingCallback, 8),
        ) as StoreMetrics?
    }

    /**
     * Clears the view's animation and ends its transition before marking the animation info done;
     * the cancel is logged only when verbose logging is enabled.
     */
    override fun onCancel() {
        val viewToAnimate = first as View
        val fragmentStateManagerOperationsHandler = second as k_2
        val animationInfo = third as f_2
        val operation = fourth as a2_2

        viewToAnimate.clearAnimation()
        fragmentStateManagerOperationsHandler.a.endViewTransition(viewToAnimate)
        animationInfo.a()
        if (Log.isLoggable("FragmentManager", 2)) {
            Log.v("FragmentManager", "Animation from operation $operation has been cancelled.")
        }
    }

    @Throws(CameraAccessExceptionCompat::class, DeferrableSurface.SurfaceClosedException::class)
    override fun attachCompleter(completer: FutureCompleter?): Any? {
        val session = first as CaptureSession
        val surfaces = second as List<*>?
        val holder = third as CallbackHolder
        val config = fourth as CaptureConfig?

        synchronized(session.lock) {
            session.setSurfaces(surfaces)
            Checks.checkState(
                "The openCaptureSessionCompleter can only set once!",
                session.openCompleter == null,
            )
            session.openCompleter = completer
            val future = holder.callbacks as p4_2
            future.l(config)
            return "openCaptureSession[session=$session]"
        }
    }
}
