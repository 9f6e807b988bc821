/*
 * Holds process-wide tracking state in one object. c registers the lifecycle callbacks once and
 * stores the application id in h. b reads the session GUID from the volatile f. a cancels and
 * clears the scheduled future c while holding lock d.
 */
package app.tracking2

import android.app.Activity
import android.app.Application
import billing.ActivityCallbacks
import com.facebook.internal.FeatureManager
import app.init.InitCallback
import app.features.FeatureRegistry
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

object ActivityLifecycleTracker {
    val a = ActivityLifecycleTracker::class.java.canonicalName ?: "com.facebook.appevents.internal.ActivityLifecycleTracker"
    val b = Executors.newSingleThreadScheduledExecutor()
    val d = Any()
    var h: String? = null
    val e = AtomicInteger(0)
    val g = AtomicBoolean(false)

    @Volatile
    var f: SessionInfo? = null

    var k: WeakReference<Activity>? = null
    var i: Long = 0
    var j = 0

    @Volatile
    var c: ScheduledFuture<*>? = null

    fun a() {
        // The lock makes cancel-and-clear one step for concurrent callers. cancel(false) lets an
        // already running task finish.
        synchronized(d) {
            if (c != null) {
                c?.cancel(false)
            }
            c = null
        }
    }

    fun b(): UUID? {
        // The safe call still yields null if f is cleared between the check and the read.
        return if (f != null) {
            f?.sessionGuid
        } else {
            null
        }
    }

    fun c(application: Application, applicationId: String?) {
        // Only the first caller gets past compareAndSet. Later calls return at once, even with a
        // different applicationId.
        if (!g.compareAndSet(false, true)) {
            return
        }

        FeatureRegistry.checkFeature(
            InitCallback(6),
            FeatureManager.Feature.CodelessEvents
        )

        h = applicationId
        application.registerActivityLifecycleCallbacks(ActivityCallbacks(1))
    }
}
